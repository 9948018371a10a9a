package com.fenlazo.finder.android.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.viewpagerindicator.CirclePageIndicator;

/**
 * Page indicator that swallows touches so tapping it never changes the page.
 */
public class LLCirclePageIndicator extends CirclePageIndicator {
    public LLCirclePageIndicator(Context context) {
        super(context);
    }

    public LLCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LLCirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Consumes every touch event without passing it on to the indicator.
     *
     * @param event The motion event.
     * @return Always true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

}
