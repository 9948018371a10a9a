package com.fenlazo.finder.android.core.exception;

/**
 * The phone number already belongs to an account.
 */
public class AlreadyRegisteredAccountException extends Exception {

    /**
     * Cause comes first, the reverse of Exception's own order.
     */
    public AlreadyRegisteredAccountException(Throwable cause, String message) {
        super(message, cause);
    }
}
