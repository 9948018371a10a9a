/*
 * Fragment-activity version of the same pattern: no transition animation on create and on pause,
 * an Analytics object created on first use for each instance, and a reflective call to
 * Activity.overridePendingTransition that becomes a no-op when the method cannot be found. Unlike
 * TrackedActivity, onResume does nothing beyond the superclass.
 */
package com.fenlazo.finder.android.core.ui;

import android.app.Activity;
import android.os.Bundle;

import com.fenlazo.gavfour.android.analytics.Analytics;

import java.lang.reflect.Method;

public abstract class TrackedFragmentActivity extends com.fenlazo.gavfour.android.analytics.TrackedFragmentActivity {
    public static final int NO_ANIMATION = 0;
    private Analytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(this, NO_ANIMATION, NO_ANIMATION);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Also runs on pause, so leaving this activity plays no animation either.
        overridePendingTransition(this, NO_ANIMATION, NO_ANIMATION);
    }

    @Override
    public Analytics getAnalytics() {
        if (analytics == null) {
            // Built on first use and kept for later calls.
            analytics = new Analytics(this);
        }
        return analytics;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private static Method overridePendingTransitionMethod = null;
    static {
        try {
            // Looked up once when the class loads; if the lookup fails, the field stays null.
            overridePendingTransitionMethod =
                    Activity.class.getMethod("overridePendingTransition", new Class[]{Integer.TYPE, Integer.TYPE});
        } catch (NoSuchMethodException e) {
            // Method does not exist. Ignore.
        }
    }

    /**
     * Calls Activity.overridePendingTransition through reflection, if that method exists.
     */
    public static void overridePendingTransition(Activity activity, int enterAnim, int exitAnim) {
        if (overridePendingTransitionMethod != null) {
            try {
                overridePendingTransitionMethod.invoke(activity, enterAnim, exitAnim);
            } catch (Exception e) {
                System.out.println("No method found with this name...");
            }
        }
    }
}
