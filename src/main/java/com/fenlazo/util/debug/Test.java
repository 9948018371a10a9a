package com.fenlazo.util.debug;

import com.fenlazo.util.android.FenlaZoApplication;

/**
 * Reports failed self-checks.
 */
public class Test {

    /**
     * Logs the failed check and passes it to the registered ExceptionReporter, if any.
     */
    public static void fail(String message) {
        Log.e("Assertion failed: " + message);
        // Logged first so the failure shows even when no reporter is registered.
        FenlaZoApplication.reportAssertionFailure(message);
    }
}
