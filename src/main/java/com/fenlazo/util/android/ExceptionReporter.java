package com.fenlazo.util.android;

/**
 * Provides an interface that may be used when you need to report an exception that can be handled,
 * but no action is needed.
 *
 */
public interface ExceptionReporter
{
    /**
     * Report that there is a throwable.
     *
     * @param throwable Throwable that was caught.
     */
    void reportException (Throwable throwable, String tag);

    /**
     * Report that there is an assertion failure.
     *
     * @param message message describing the assertion failure.
     */
    void reportAssertionFailure (String message);
}
