package com.fenlazo.finder.android.core.exception;

/**
 * The account type does not allow this service.
 */
public class InvalidAccountTypeException extends Exception {
}
