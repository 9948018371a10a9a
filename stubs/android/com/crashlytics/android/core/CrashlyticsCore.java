// Stand-in for Crashlytics (com.crashlytics.android.core), not served: keeps what is logged, reports nothing.
package com.crashlytics.android.core;

import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps the keys set, the lines logged and the exceptions logged. */
public class CrashlyticsCore extends Kit {
    public final Map<String, String> keys = new HashMap<>();
    public final List<String> logs = new ArrayList<>();
    public final List<Throwable> exceptions = new ArrayList<>();

    private CrashlyticsCore() {
    }

    public synchronized void setString(String key, String value) {
        keys.put(key, value);
    }

    public synchronized void log(String message) {
        logs.add(message);
    }

    public synchronized void logException(Throwable throwable) {
        exceptions.add(throwable);
    }

    public static class Builder {
        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
