/*
 * Reason for a credential request: a password reset or a sign-up.
 */
package com.cydalix.finder.core.v1.dto;

public enum TCredentialRequestPurpose {
    RESET_PASSWORD, SIGNUP
}
