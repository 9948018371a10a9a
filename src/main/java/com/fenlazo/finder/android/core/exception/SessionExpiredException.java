package com.fenlazo.finder.android.core.exception;

/**
 * The session token is no longer valid.
 */
public class SessionExpiredException extends FinderAuthorizationException {

    /**
     * A catch of FinderAuthorizationException also catches this, so any catch of this exception
     * must come before it.
     */
    public SessionExpiredException(String message, Throwable cause) {
        super(message, cause);
    }
}
