package com.fenlazo.finder.android.core.exception;

/**
 * The password has expired and must be changed.
 */
public class PasswordExpiredException extends Exception {

    public PasswordExpiredException(String message) {
        super(message);
    }

    /**
     * Cause comes first, the reverse of Exception's own order.
     */
    public PasswordExpiredException(Throwable cause, String message) {
        super(message, cause);
    }
}
