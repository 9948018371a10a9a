package com.cydalix.finder.core.v1.api.exception;

/** Unchecked, so a Hessian fault of this type reaches callers of the service proxies as itself. */
public class AuthorizationException extends RuntimeException {
    /** The session is unknown or has expired; the client signs in again and retries. */
    public static class InvalidToken extends AuthorizationException {
    }

    public static class NotPermitted extends AuthorizationException {
    }

    /**
     * Not a subtype of AuthenticationException.AccountSuspended; catching one does not catch the
     * other.
     */
    public static class AccountSuspended extends AuthorizationException {
    }

    public static class DemoAccount extends AuthorizationException {
    }

    public static class TemporaryPassword extends AuthorizationException {
    }

    public static class UnprovisionedAccount extends AuthorizationException {
    }
}
