package com.fenlazo.finder.android.core.exception;

/**
 * The account is corporate liable and cannot sign up.
 */
public class CorporateLiableException extends Exception {

    public CorporateLiableException(String message) {
        super(message);
    }

    /**
     * Cause comes first, the reverse of Exception's own order.
     */
    public CorporateLiableException(Throwable cause, String message) {
        super(message, cause);
    }
}
