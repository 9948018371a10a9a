package com.fenlazo.finder.android.core.exception;

/**
 * The invite has already been resent.
 */
public class ResendRequestAlreadySent extends Exception {
}
