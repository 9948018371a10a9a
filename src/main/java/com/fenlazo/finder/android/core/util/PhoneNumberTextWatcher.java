package com.fenlazo.finder.android.core.util;

import android.widget.EditText;

import com.fenlazo.util.android.PhoneNumTextWatcher;

/**
 * Formats a phone number field as "(555) 123-4567" while the user types.
 */
public class PhoneNumberTextWatcher extends PhoneNumTextWatcher {

    /**
     * Adds no behaviour of its own; all formatting comes from PhoneNumTextWatcher.
     */
    public PhoneNumberTextWatcher(EditText view) {
        super(view);
    }
}
