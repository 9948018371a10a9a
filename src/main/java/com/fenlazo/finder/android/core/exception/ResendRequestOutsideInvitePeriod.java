package com.fenlazo.finder.android.core.exception;

/**
 * An invite can no longer be resent: the invite period is over.
 */
public class ResendRequestOutsideInvitePeriod extends Exception {
}
