package com.fenlazo.finder.android.core.util;

import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>An AsyncTask-like implementation that runs tasks on a shared thread pool
 * and delivers results through a shared handler.</p>
 *
 */
public abstract class WMAsyncTask<Params, Progress, Result> {
    private static final BlockingQueue<Runnable> workQueue;
    private static final ThreadFactory threadFactory;
    private static final ThreadPoolExecutor executor;
    private static final ResultHandler handler;

    private volatile Status status = Status.PENDING;

    static {
        // Up to 5 core threads are used; extra threads up to 128 are created only once 10 tasks
        // are queued, and beyond that execute is rejected.
        workQueue = new LinkedBlockingQueue<>(10);

        threadFactory = new ThreadFactory() {
            private final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            @NonNull
            public Thread newThread(@NonNull Runnable runnable) {
                return new Thread(runnable, "FMAsyncTask #" + threadNumber.getAndIncrement());
            }
        };
        // Core size 5, at most 128 threads, and idle threads above the core count end after 10
        // seconds.
        executor = new ThreadPoolExecutor(5, 128, 10L, TimeUnit.SECONDS, workQueue, threadFactory);
        // The handler is built without a Looper, so it binds to the thread that first loads this
        // class, which must have a Looper.
        handler = new ResultHandler();
    }

    private final WMAsyncTask.WorkerCallable<Params, Result> worker;
    private final FutureTask<Result> future;

    public WMAsyncTask() {
        worker = new WMAsyncTask.WorkerCallable<Params, Result>() {
            @Override
            public Result call() throws Exception {
                // Background priority keeps pool threads from competing with the handler's thread.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                return doInBackground(params);
            }
        };

        future = new FutureTask<Result>(worker) {
            @Override
            protected void done() {
                Object result = null;

                try {
                    result = get();
                } catch (InterruptedException e) {
                    Log.w("FMAsyncTask", e);
                } catch (ExecutionException e) {
                    // A failure in doInBackground is rethrown inside the pool thread and no
                    // message is posted, so status stays RUNNING.
                    throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
                } catch (CancellationException e) {
                    // What 3 means: the task was cancelled, so onCancelled runs instead of
                    // onPostExecute.
                    handler.obtainMessage(3, new TaskMessage(WMAsyncTask.this, (Object[]) null)).sendToTarget();
                    return;
                } catch (Throwable e) {
                    throw new RuntimeException("An error occured while executing doInBackground()", e);
                }

                // What 1 means: deliver the result to finishTask on the handler's thread.
                handler.obtainMessage(1, new TaskMessage(WMAsyncTask.this, result)).sendToTarget();
            }
        };
    }

    public final Status getStatus() {
        return status;
    }

    /**
     * Override this method to perform a computation on a background thread.
     *
     * @see #onPreExecute()
     * @see #onPostExecute
     * @see #publishProgress
     */
    protected abstract Result doInBackground(Params... params);

    /**
     * Runs on the calling thread of {@link #execute} before {@link #doInBackground}.
     */
    protected void onPreExecute() {
    }

    /**
     * <p>Runs on the handler's thread after {@link #doInBackground}. The
     * specified result is the value returned by {@link #doInBackground},
     * or null if the task was cancelled.</p>
     *
     * @param result The result of the operation computed by {@link #doInBackground}.
     */
    protected void onPostExecute(Result result) {
    }

    /**
     * Runs on the handler's thread after {@link #publishProgress} is invoked.
     * The specified values are the values passed to {@link #publishProgress}
     *
     * @param values The values indicating progress.
     *
     * @see #publishProgress
     */
    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * Runs on the handler's thread after the task has been cancelled.
     */
    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return future.isCancelled();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    public final Result get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    public final Result get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException,
            TimeoutException {
        return future.get(timeout, unit);
    }

    public final WMAsyncTask<Params, Progress, Result> execute(Params... params) {
        // Each instance runs once; a second call to execute throws.
        if (status != WMAsyncTask.Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed "
                            + "(a task can be executed only once)");
            }
        }

        // Status is set before onPreExecute, so a nested execute call from it throws.
        status = WMAsyncTask.Status.RUNNING;

        onPreExecute();

        // Params are set before the future is submitted so the worker sees them when it runs.
        worker.params = params;
        executor.execute(future);

        return this;
    }

    /**
     * This method can be invoked from {@link #doInBackground} to
     * publish updates while the background computation is
     * still running. Each call to this method will trigger the execution of
     * {@link #onProgressUpdate} on the handler's thread.
     *
     * @param values The progress values to update the UI with.
     *
     * @see #onProgressUpdate
     */
    protected final void publishProgress(Progress... values) {
        // What 2 means: each call posts one progress message to the handler.
        handler.obtainMessage(2, new TaskMessage(this, values)).sendToTarget();
    }

    private void finishTask(Result result) {
        // A task cancelled after it finished still reports null here.
        onPostExecute(isCancelled() ? null : result);
        status = WMAsyncTask.Status.FINISHED;
    }

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED
    }

    static class TaskMessage<Data> {
        final WMAsyncTask task;
        final Data[] data;

        TaskMessage(WMAsyncTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    abstract static class WorkerCallable<Params, Result> implements Callable<Result> {
        Params[] params;

        private WorkerCallable() {
        }
    }

    static class ResultHandler extends Handler {
        private ResultHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            WMAsyncTask.TaskMessage result = (WMAsyncTask.TaskMessage) msg.obj;
            switch (msg.what) {
                case 1:
                    result.task.finishTask(result.data[0]);
                    break;
                case 2:
                    if (result.task != null) {
                        result.task.onProgressUpdate(result.data);
                    }
                    break;
                case 3:
                    // After cancellation status is never set to FINISHED.
                    result.task.onCancelled();
            }

        }
    }
}
