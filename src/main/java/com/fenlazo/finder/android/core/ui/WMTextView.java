package com.fenlazo.finder.android.core.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * Tracked text view that can take its typeface from a font file in the assets.
 */
public class WMTextView extends TrackedTextView {

    public WMTextView(Context context) {
        super(context);
    }

    public WMTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WMTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Uses the font at the given assets path, keeping the current style (bold, italic). A font
     * missing from the assets leaves the typeface unchanged.
     */
    public void setFont(String assetPath) {
        try {
            // With a style argument, the text view fakes bold or italic when the font file lacks
            // that style. A null typeface counts as NORMAL.
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), assetPath), getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle());
        } catch (RuntimeException e) {
            //font not in the assets, keep the current one
        }
    }
}
