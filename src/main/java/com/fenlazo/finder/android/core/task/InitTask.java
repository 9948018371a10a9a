package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.util.DataStore;

/**
 * One-time start-up work, run from AndroidLocatorApplication.onCreate.
 */
public class InitTask {

    /**
     * Called once at start-up, before any task runs.
     */
    public static void init() {
        // initializes DataStore's static cache keys before any screen or task reads them
        DataStore.init();
    }
}
