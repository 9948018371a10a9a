// Stand-in for Google Analytics v4 (com.google.android.gms.analytics; the served 8.4.0 cannot run beside the other Play services classes): records the hits, sends nothing.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps its parameters, and each hit sent (the tracker's parameters plus the hit's) in hits. */
public class Tracker {
    public final List<Map<String, String>> hits = new ArrayList<>();
    private final Map<String, String> params = new HashMap<>();

    public String get(String key) {
        return params.get(key);
    }

    public void set(String key, String value) {
        params.put(key, value);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    /** No advertising id here. */
    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    /** Uncaught exceptions go nowhere here. */
    public void enableExceptionReporting(boolean enabled) {
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(params);
        sent.putAll(hit);
        hits.add(sent);
    }
}
