package com.fenlazo.finder.android.core.exception;

/**
 * The asset's number is already present.
 */
public class DuplicateNumberException extends Exception {
}
