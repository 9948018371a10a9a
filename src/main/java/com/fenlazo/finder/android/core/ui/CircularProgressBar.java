/*
 * Draws a ring-shaped progress indicator: a full background circle in one stroke paint, then an
 * arc in the progress paint that starts at the top and runs clockwise in proportion to a stored
 * percentage, with filled dots at both ends of the arc. Colors, stroke width, starting progress
 * and maximum come from XML attributes in initAttributes, and onSizeChanged fits the arc inside
 * the padded view. setProgress converts a raw value to the stored percentage when a maximum is
 * set. Clicks are logged with the view's resource entry name before normal click handling runs.
 */
package com.fenlazo.finder.android.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.util.CrashlyticsLoggingWrapper;

public class CircularProgressBar extends View {

    private int viewWidth = 0;
    private int viewHeight = 0;

    private RectF arcBounds;
    private Paint backgroundPaint;
    private Paint progressPaint;
    private int progressColor;
    private int backgroundColor;
    /**
     * Percentage that onDraw maps to degrees; setProgress scales raw values into it when max is
     * set, but the XML value is stored as given.
     */
    private int progress;
    private int progressBarWidth;
    /**
     * -1, the default, means no maximum, so setProgress stores its argument unchanged as the
     * percentage.
     */
    private int max;

    /**
     * Built from code alone, the view takes the defaults that initAttributes falls back to.
     */
    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * A null attributeSet gives every default below; the styled attributes are read by index, so
     * the order of the styleable entries must not change.
     */
    void initAttributes(Context context, AttributeSet attributeSet) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attributeSet,
            R.styleable.CircularProgressBar, 0, 0);
        try {
            backgroundColor = a.getColor(2,
                ContextCompat.getColor(getContext(), android.R.color.darker_gray));
            progressColor = a.getColor(1,
                ContextCompat.getColor(getContext(), android.R.color.holo_red_light));

            progress = a.getInt(0, 0);
            progressBarWidth = a.getDimensionPixelSize(3, 20);
            max = a.getInt(4, -1);
        } finally {
            // Recycling in finally returns the TypedArray to the framework even if a read throws.
            a.recycle();
        }

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(progressBarWidth);
        backgroundPaint.setColor(backgroundColor);


        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressBarWidth);
        progressPaint.setColor(progressColor);

        arcBounds = new RectF();
    }

    /**
     * Called during layout when the size of this view has changed. If you were just added to the
     * view
     * hierarchy, you're called with the old values of 0.
     *
     * @param w the current width of this view
     * @param h the current height of this view
     * @see ViewGroup #addViewInLayout
     * @see ViewGroup #attachViewToParent
     * @see ViewGroup #removeDetachedView
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The arc's bounding box is the view minus its padding, and the stroke is centred on the
        // edge of this box.
        arcBounds.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(),
            h - getPaddingBottom());
        // Kept so onDraw can place the end dots around the view's centre.
        viewWidth = w;
        viewHeight = h;
        invalidate();
    }

    /**
     * Implement this to do your drawing.
     *
     * @param canvas the canvas on which the background will be drawn
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The same paint is switched to FILL further down for the end dots, so it is reset to
        // STROKE before each arc; otherwise every draw after the first would fill the arc's area
        // instead of stroking it.
        progressPaint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(arcBounds, 0, 360, false, backgroundPaint);

        // Example: progress 25 gives 25 * 360 / 100 = 90 degrees; integer division drops any
        // fraction.
        int angle = progress * 360 / 100;
        // 270 degrees is the top of the circle in Android's angle system, so the arc starts at
        // twelve o'clock and a positive sweep runs clockwise.
        canvas.drawArc(arcBounds, 270, angle, false, progressPaint);

        // Radius of the dot path, which assumes a square view with equal padding on every side: a
        // height of 200 with padding 10 gives (200 - 20) / 2 = 90.
        int margin = (getHeight() - (getPaddingLeft() * 2)) / 2;

        progressPaint.setStyle(Paint.Style.FILL);
        // -π/2 points straight up, so the start dot lands at (0, -margin) from the centre, over
        // the start of the arc.
        double radian = -Math.PI / 2;
        int progressStartXPosition = (int) (margin * Math.cos(radian));
        int progressStartYPosition = (int) (margin * Math.sin(radian));
        // The dot's radius is half the stroke width, so it rounds off the stroke at full
        // thickness.
        canvas.drawCircle(progressStartXPosition + (viewWidth / 2),
            progressStartYPosition + (viewHeight / 2), progressBarWidth / 2.0F, progressPaint);

        // Shifted by -90 degrees to match the arc's start at the top: an angle of 90 gives 0
        // radians, which puts the end dot at (margin, 0), the three o'clock end of the arc.
        radian = (angle - 90) * (Math.PI / 180);
        int progressEndXPosition = (int) (margin * Math.cos(radian));
        int progressEndPosition = (int) (margin * Math.sin(radian));

        canvas.drawCircle(progressEndXPosition + (viewWidth / 2),
            progressEndPosition + (viewHeight / 2), progressBarWidth / 2.0F, progressPaint);
    }

    public void setProgressColor(@ColorRes int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    @Override
    public void setBackgroundColor(@ColorRes int backgroundColor) {
        this.backgroundColor = backgroundColor;
        invalidate();
    }

    public void setProgressBarWidth(int progressBarWidth) {
        this.progressBarWidth = progressBarWidth;
        invalidate();
    }

    public void setProgress(int progress) {
        if (max != -1) {
            // Example: max 200 and progress 50 store 50 * 100 / 200 = 25 percent.
            this.progress = progress * 100 / max;
        } else {
            this.progress = progress;
        }
        invalidate();
    }

    public int getProgressColor() {
        return progressColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getProgressBarWidth() {
        return progressBarWidth;
    }

    public int getProgress() {
        return progress;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    @Override
    public boolean performClick() {
        // Logs the click with the view's resource entry name, or "No ID" when the id is -1, then
        // runs the normal click handling.
        CrashlyticsLoggingWrapper
            .logTextViewClick(getId() == -1 ? "No ID" : getResources().getResourceEntryName(getId()));
        return super.performClick();
    }

}
