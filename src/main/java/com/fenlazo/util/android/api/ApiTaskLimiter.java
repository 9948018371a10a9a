package com.fenlazo.util.android.api;

/**
 * Keeps a kind of request from running twice at once: a task given while an earlier one from this
 * limiter is still running is skipped, and its callback is not called.
 */
public class ApiTaskLimiter implements ApiTaskListener {

    private ApiTask running = null;

    public void maybeExecute(ApiTask<Void, ?, ?> task) {
        // A task given while another is running is dropped: its listener is not set and it never
        // executes.
        if (running == null) {
            running = task;
            task.setListener(this);
            task.execute();
        }
    }

    @Override
    public void taskFinished(ApiTask task) {
        // Only the running task clears the slot, so a finish from any other task is ignored.
        if (task == running) {
            running = null;
        }
    }
}
