package com.fenlazo.finder.android.core.exception;

/**
 * A network or special login was refused.
 */
public class UnauthorizedException extends Exception {

    /**
     * The message stays null.
     */
    public UnauthorizedException() {
    }

    public UnauthorizedException(String message) {
        super(message);
    }
}
