package com.fenlazo.finder.android.core.exception;

/**
 * The server refused the session or the account; callers log out or sign in again.
 */
public class FinderAuthorizationException extends Exception {

    public FinderAuthorizationException(String message) {
        super(message);
    }

    /**
     * Message comes first and cause second, unlike the cause-first constructors beside it.
     */
    public FinderAuthorizationException(String message, Throwable cause) {
        super(message, cause);
    }
}
