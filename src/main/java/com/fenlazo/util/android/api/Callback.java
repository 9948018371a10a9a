package com.fenlazo.util.android.api;

/**
 * Receives the outcome of an ApiTask on the UI thread.
 */
public abstract class Callback<T> {

    public abstract void success(T result);

    /**
     * Does nothing by default, so a failure is dropped unless this is overridden.
     */
    public void failure(Exception e) {
    }

    /**
     * Called instead of success or failure when the task was cancelled.
     */
    public void cancelled() {
    }

    /**
     * The task holds the callback through a WeakReference when this is true (the default), so a
     * callback that nothing else references may be dropped before the result arrives.
     */
    public boolean referenceWeakly() {
        // Return false to keep the callback alive, for example an anonymous one that nothing else
        // holds.
        return true;
    }

    /**
     * True tells a PersistentApiTask to store its fresh result even when it equals the cached one.
     */
    public boolean wasModified() {
        return false;
    }
}
