package com.fenlazo.finder.android.core.exception;

/**
 * The primary account holder is not valid for this service.
 */
public class InvalidPAHException extends Exception {
}
