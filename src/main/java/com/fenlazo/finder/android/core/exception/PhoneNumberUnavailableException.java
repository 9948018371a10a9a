package com.fenlazo.finder.android.core.exception;

/**
 * The device does not report its own phone number.
 */
public class PhoneNumberUnavailableException extends Exception {
}
