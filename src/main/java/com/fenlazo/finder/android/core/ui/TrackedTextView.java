/*
 * Text view that records the id name of a clicked view in crash logging before the normal click
 * handling. It can also fill itself from a string resource, with clickable spans and a font loaded
 * from the app's assets. setupText lets URLSpanNoUnderline.spanText set the spanned text, then
 * lays a CustomTypefaceSpan over the whole text. The span loads its typeface from the activity's
 * assets whenever the text is measured or drawn.
 */
package com.fenlazo.finder.android.core.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.View;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.util.CrashlyticsLoggingWrapper;
import com.fenlazo.finder.android.core.util.URLSpanNoUnderline;

/**
 * Text view that logs the ids of clicked views.
 */
public class TrackedTextView extends AppCompatTextView {

    public TrackedTextView(Context context) {
        super(context);
    }

    public TrackedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean performClick() {
        String id;
        // A view without an id has no resource name to look up, so a fixed label is logged
        // instead.
        if (getId() == View.NO_ID) {
            //failure case so not translated
            id = "No ID";
        } else {
            id = getResources().getResourceEntryName(getId());
        }
        CrashlyticsLoggingWrapper.logTextViewClick(id);

        return super.performClick();
    }

    /**
     * Setups the TextView attributes based on the passed params
     */
    public void setupText(Activity context, int stringId, ClickableSpan[] linkSpans) {
        // Same as the four-argument form with flag 0.
        setupText(context, stringId, linkSpans, 0);
    }

    /**
     * Setups the TextView attributes based on the passed params
     */
    public void setupText(Activity context, int stringId, ClickableSpan[] linkSpans, int flag) {
        String text = context.getResources().getString(stringId);
        SpannableStringBuilder formattedText = new SpannableStringBuilder();
        formattedText.append(text);
        // flag is passed through unchanged to spanText.
        URLSpanNoUnderline.spanText(this, formattedText.toString(), null, context, linkSpans, flag);
        // The cast assumes spanText left this view's text as a SpannableStringBuilder.
        SpannableStringBuilder text1 = (SpannableStringBuilder) getText();
        String defaultFontName = context.getString(R.string.font_name_default);
        CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("sans-serif", defaultFontName);
        typefaceSpan.activity = context;
        // The span runs from 0 to the full length of the text, so every character gets the font.
        text1.setSpan(typefaceSpan, 0, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Span that applies a typeface loaded from the assets.
     */
    public static class CustomTypefaceSpan extends TypefaceSpan {

        /**
         * Set by setupText; applyTypeface reads the font from its assets.
         */
        Activity activity;
        String typefacePath;

        public CustomTypefaceSpan(String family, String typefacePath) {
            super(family);
            this.typefacePath = typefacePath;
        }


        @Override
        public void updateDrawState(TextPaint ds) {
            // With no path, the paint is left as it is.
            if(typefacePath != null) {
                applyTypeface(ds, typefacePath);
            }
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            if(typefacePath != null) {
                applyTypeface(paint, typefacePath);
            }
        }

        private void applyTypeface(Paint paint, String path) {
            Typeface old = paint.getTypeface();
            int oldStyle = old == null ? 0 : old.getStyle();

            //this requires the fonts to be stored on the assets dirs
            Typeface newTf = null;
            try {
                // A new Typeface is created from the assets on every measure and draw call. Any
                // error, including a null activity, leaves newTf null and the paint unchanged.
                newTf = Typeface.createFromAsset(activity.getAssets(), path);
            } catch (Exception e) {
                //catch any exception while looking for the typeface
            }

            if (newTf != null) {
                // Style bits the old typeface had but the new one lacks are faked. For example, an
                // old BOLD_ITALIC style with a BOLD font leaves only ITALIC, so only the skew is
                // applied.
                int fake = oldStyle & ~newTf.getStyle();
                if ((fake & Typeface.BOLD) != 0) {
                    paint.setFakeBoldText(true);
                }

                if ((fake & Typeface.ITALIC) != 0) {
                    // A negative skew slants the glyphs to the right, imitating italic.
                    paint.setTextSkewX(-0.25f);
                }

                paint.setTypeface(newTf);
            }
        }
    }
}
