package com.fenlazo.finder.android.core.exception;

/**
 * The primary account holder already has this service.
 */
public class PAHAlreadyException extends Exception {
}
