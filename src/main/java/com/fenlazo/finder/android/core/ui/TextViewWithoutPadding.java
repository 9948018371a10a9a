package com.fenlazo.finder.android.core.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Text view without the extra font padding above and below the glyphs, so large digits line up
 * with the text beside them.
 */
public class TextViewWithoutPadding extends TrackedTextView {

    public TextViewWithoutPadding(Context context) {
        super(context);
        // Every constructor sets this, since layouts inflate through the two- and three-argument
        // ones and code may use the first.
        setIncludeFontPadding(false);
    }

    public TextViewWithoutPadding(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIncludeFontPadding(false);
    }

    public TextViewWithoutPadding(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setIncludeFontPadding(false);
    }
}
