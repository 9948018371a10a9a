// Stand-in for the Optimizely classic Android SDK (com.optimizely.fragment), not served.
package com.optimizely.fragment;

/** A fragment whose views Optimizely tracks. */
public interface OptimizelyTargetable {
    /** The id its view goal is tracked under; null for the default. */
    String getViewId();
}
