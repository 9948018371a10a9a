// Stand-in for the Optimizely classic Android SDK (com.optimizely), not served: no experiments run, so every live variable answers its default.
package com.optimizely;

import android.app.Application;
import android.view.View;

import com.optimizely.Variable.LiveVariable;

/** With no project to fetch experiments from, starting, tagging and tracking have no effect. */
public final class Optimizely {
    private Optimizely() {
    }

    public static void startOptimizelyWithAPIToken(String apiToken, Application application) {
    }

    public static void setOptimizelyId(String id, View view) {
    }

    public static void setCustomTag(String tag, String value) {
    }

    public static void refreshExperiments() {
    }

    public static void trackEvent(String event) {
    }

    public static void trackViewGoal(String viewId) {
    }

    public static LiveVariable<Boolean> booleanForKey(String key, Boolean defaultValue) {
        return new LiveVariable<>(defaultValue);
    }
}
