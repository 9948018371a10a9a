package com.fenlazo.finder.android.core.exception;

/**
 * The account has not finished registration, so sign-in leads to sign-up.
 */
public class RegistrationAccountException extends Exception {
}
