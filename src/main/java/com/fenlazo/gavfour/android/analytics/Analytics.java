/*
 * Wraps a TrackedActivityDelegate built for one activity and forwards events to it.
 */
package com.fenlazo.gavfour.android.analytics;

import android.app.Activity;

/**
 * The event tracking that activities reach through getAnalytics().
 */
public class Analytics
{
    private final TrackedActivityDelegate delegate;

    public Analytics (Activity activity) {

        delegate = new TrackedActivityDelegate (activity);
    }

    public void trackEvent (String category, String action, String label, long value) {

        // The long value is boxed to a non-null Long, so events sent this way always carry a
        // value.
        delegate.trackEvent (category, action, label, value);
    }
}
