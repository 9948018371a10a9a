package com.fenlazo.util.android;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * This watches as a user enters a phone number and applies the specified template.
 * <p/>
 * The formatting is applied to an EditText via its constructors:
 *
 * @see #PhoneNumTextWatcher(android.widget.EditText)
 * @see #PhoneNumTextWatcher(android.widget.EditText, int)
 * <p/>
 * There is parens, and dashes format.
 */
public class PhoneNumTextWatcher implements TextWatcher {
    private static final int PARENS_FORMAT = 0;
    private static final int DASHES_FORMAT = 1;

    protected EditText watched;
    protected int format;
    protected boolean needToUpdate = false;
    protected int selection = -1;

    public PhoneNumTextWatcher(EditText view, int format) {
        applyFormat(view, format);
    }

    public PhoneNumTextWatcher(EditText view) {
        applyFormat(view, PhoneNumTextWatcher.PARENS_FORMAT);
    }

    private void applyFormat(EditText selected, int format) {
        this.watched = selected;
        this.format = format;
        // set maximum size of the formatted number, including separators
        int max = format == PARENS_FORMAT ? 14 : 12;
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(max);
        watched.setFilters(FilterArray);
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Any format other than the two constants leaves the text untouched.
     */
    public void afterTextChanged(Editable editable) {
        if (format == DASHES_FORMAT) {
            afterTextChangedDashes(editable);
        } else {
            if (format == PARENS_FORMAT) {
                afterTextChangedParens(editable);
            }
        }
    }

    /**
     * setText re-enters this method, so needToUpdate splits the work into two passes. The first
     * pass formats the text, and the re-entrant call only restores the cursor.
     */
    protected void afterTextChangedDashes(Editable editable) {
        // A leading country code 1 is stripped. The replace also edits the buffer, which triggers
        // another pass.
        if (editable.toString().startsWith("1")) {
            watched.setText(editable.replace(0, 1, ""));
        } else if (needToUpdate) {
            needToUpdate = false;

            // reset cursor position
            if (selection > editable.length()) {
                watched.setSelection(editable.length());
            } else if (selection + 1 >= editable.length()
                       // after padding, move forward a character
                       && (selection == 4 || selection == 8)
                       // if it looks like you just added a character
                ) {
                watched.setSelection(selection + 1);
            } else {
                watched.setSelection(selection);
            }

        } else {
            needToUpdate = true;
            selection = watched.getSelectionStart();
            // Only dashes are stripped here, so other characters stay and count toward the
            // positions. For example, "5551234" becomes "555-123-4".
            StringBuilder value = new StringBuilder(editable.toString()
                                                            .replaceAll("-", ""));
            if (value.length() > 3) {
                value.insert(3, "-");
            }
            if (value.length() > 7) {
                value.insert(7, "-");
            }

            watched.setText(value.toString());
        }
    }

    public void afterTextChangedParens(Editable editable) {
        if (editable.toString().startsWith("1")) {
            watched.setText(editable.replace(0, 1, ""));
        } else if (needToUpdate) {
            needToUpdate = false;

            // reset cursor position
            if (selection > editable.length()) {
                // fix cursor position if we're doing something weird
                watched.setSelection(editable.length());
            } else if (selection + 1 >= editable.length()
                       // after padding, move forward a character
                       && (selection == 1 || selection == 10)
                       // if it looks like you just added a character
                ) {
                watched.setSelection(selection + 1);
            } else if (selection + 2 >= editable.length()
                       // after padding, move forward a character
                       && (selection == 5)
                ) {
                watched.setSelection(selection + 2);
            } else {
                watched.setSelection(selection);
            }

        } else {
            needToUpdate = true;
            selection = watched.getSelectionStart();
            // Inserts are applied in order on the growing buffer. For example, "5551234567"
            // becomes "(555) 123-4567".
            StringBuilder value = new StringBuilder(editable.toString()
                                                            .replaceAll("[^\\p{L}\\p{N}]", "")); // keep only letters and digits
            int length = value.length();
            if (value.length() > 0) {
                value.insert(0, "(");
            }
            if (value.length() > 4) {
                value.insert(4, ")");
            }
            if (value.length() > 5) {
                value.insert(5, " ");
            }
            if (value.length() > 9) {
                value.insert(9, "-");
            }

            watched.setText(value.toString());
        }
    }
}
