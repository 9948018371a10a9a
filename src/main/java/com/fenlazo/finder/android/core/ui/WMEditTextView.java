package com.fenlazo.finder.android.core.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Edit-text styled field of the member screens; the screens show its value and react to a tap on
 * it.
 */
public class WMEditTextView extends TrackedEditText {

    /**
     * Adds nothing to TrackedEditText. The constructors pass through so layouts can inflate the
     * field.
     */
    public WMEditTextView(Context context) {
        super(context);
    }

    public WMEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WMEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
