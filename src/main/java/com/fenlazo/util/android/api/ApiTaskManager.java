package com.fenlazo.util.android.api;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

/**
 * Runs the tasks of one class at most limit at a time; the others wait in order. Used from the UI
 * thread only, like ApiTask.taskManagers.
 */
class ApiTaskManager {

    /**
     * With a limit of 0 or less, no task ever starts.
     */
    private final int limit;
    private final Set<ApiTask> running = new HashSet<ApiTask>();
    private final Queue<ApiTask> waiting = new LinkedList<ApiTask>();

    ApiTaskManager(int limit) {
        this.limit = limit;
    }

    void startTask(ApiTask task) {
        waiting.add(task);
        startWaiting();
    }

    /**
     * Frees the slot of a task this manager started and starts the next waiting task.
     */
    void taskCompleted(ApiTask task) {
        // A task not in running, or one completed twice, starts nothing extra.
        if (running.remove(task)) {
            startWaiting();
        }
    }

    private void startWaiting() {
        while (running.size() < limit && !waiting.isEmpty()) {
            ApiTask task = waiting.poll();
            // Counted before reallyExecute, so the slot is held while the task starts.
            running.add(task);
            // null means the task did not start (cancelled) or already finished (no network).
            if (task.reallyExecute() == null) {
                // Frees the slot at once, so the loop goes on to the next waiting task.
                running.remove(task);
            }
        }
    }
}
