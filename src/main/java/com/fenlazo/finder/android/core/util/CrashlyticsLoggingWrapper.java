package com.fenlazo.finder.android.core.util;

import com.crashlytics.android.Crashlytics;

/**
 * Breadcrumbs that Crashlytics sends with the next crash report.
 */
public class CrashlyticsLoggingWrapper {

    public static void logActivity(String screen) {
        // The prefixes tell screen changes from clicks in the crash log.
        Crashlytics.log("Activity: " + screen);
    }

    public static void logTextViewClick(String viewId) {
        // All tracked views log through this, not only text views.
        Crashlytics.log("Click: " + viewId);
    }
}
