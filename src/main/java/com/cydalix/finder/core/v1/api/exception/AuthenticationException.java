/*
 * Unchecked sign-in failures as nested subtypes, so one catch of AuthenticationException handles
 * every case, while RejectedPassword groups the reasons a password is refused.
 * MissingRequiredCharacterType is the only subtype holding data, the character type the password
 * lacks. Each other subtype has no message and is told apart by its type alone.
 */
package com.cydalix.finder.core.v1.api.exception;

import com.cydalix.finder.core.v1.dto.TRequiredCharacterType;

/** Unchecked, so a Hessian fault of this type reaches callers of the service proxies as itself. */
public class AuthenticationException extends RuntimeException {
    public static class AccountBlocked extends AuthenticationException {
    }

    /**
     * Separate from AuthorizationException.AccountSuspended; a handler for one of them does not
     * catch the other.
     */
    public static class AccountSuspended extends AuthenticationException {
    }

    public static class PasswordExpired extends AuthenticationException {
    }

    public static class BadCredentials extends AuthenticationException {
    }

    public static class NoSuchAccount extends AuthenticationException {
    }

    public static class PendingAccount extends AuthenticationException {
    }

    public static class ServiceNotAvailable extends AuthenticationException {
    }

    public static class CannotChangeOwnPassword extends AuthenticationException {
    }

    /** A password the server refuses; the subtype says why. */
    public static class RejectedPassword extends AuthenticationException {
        public static class TooShort extends RejectedPassword {
        }

        public static class TooLong extends RejectedPassword {
        }

        public static class InsecurePassword extends RejectedPassword {
        }

        public static class IllegalCharactersInPassword extends RejectedPassword {
        }

        /**
         * A catch of RejectedPassword also takes this one, so catch it first when the missing
         * character type matters.
         */
        public static class MissingRequiredCharacterType extends RejectedPassword {
            private TRequiredCharacterType type;

            public MissingRequiredCharacterType(TRequiredCharacterType type) {
                this.type = type;
            }

            /** The kind of character the password lacks. */
            public TRequiredCharacterType getType() {
                return type;
            }
        }
    }
}
