/*
 * Base activity that turns off the transition animation when it is created and when it pauses,
 * logs its class name to crash reporting on each resume, and creates one Analytics object per
 * instance on first request. The transition call goes through reflection: the method is looked up
 * once when the class loads, and if it is absent the calls become no-ops.
 */
package com.fenlazo.finder.android.core.ui;

import android.app.Activity;
import android.os.Bundle;

import com.fenlazo.finder.android.core.util.CrashlyticsLoggingWrapper;
import com.fenlazo.gavfour.android.analytics.Analytics;
import com.fenlazo.gavfour.android.analytics.TrackedAppCompatActivity;

import java.lang.reflect.Method;

public abstract class TrackedActivity extends TrackedAppCompatActivity {

    public static final int NO_ANIMATION = 0;
    private Analytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 for both animations means no transition animation is played.
        overridePendingTransition(this, NO_ANIMATION, NO_ANIMATION);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getClass() gives the concrete subclass, so the logged name is the subclass's simple name
        // rather than TrackedActivity.
        CrashlyticsLoggingWrapper.logActivity(getClass().getSimpleName());
    }

    @Override
    public Analytics getAnalytics() {
        // Created on the first call and cached for the life of this activity.
        if (analytics == null) {
            analytics = new Analytics(this);
        }
        return analytics;
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(this, NO_ANIMATION, NO_ANIMATION);
    }

    private static Method overridePendingTransitionMethod = null;
    static {
        try {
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
                // Any failure from invoke is caught and printed, so the caller never sees it.
                overridePendingTransitionMethod.invoke(activity, enterAnim, exitAnim);
            } catch (Exception e) {
                System.out.println("No method found with this name...");
            }
        }
    }
}
