package com.fenlazo.util.android.api;

/**
 * Told when a task has finished, whatever its outcome.
 */
public interface ApiTaskListener {

    /**
     * ApiTaskLimiter frees its slot only here, so a limiter that is never told stays blocked.
     */
    void taskFinished(ApiTask task);
}
