package com.fenlazo.finder.android.core.exception;

import com.fenlazo.finder.android.core.model.LocateError;

/**
 * A locate request ended without a location; the message is the locate error code.
 */
public class LocateFailedException extends Exception {

    public LocateFailedException(LocateError locateError) {
        // String.valueOf turns a null error into the text "null" instead of throwing.
        super(String.valueOf(locateError));
    }
}
