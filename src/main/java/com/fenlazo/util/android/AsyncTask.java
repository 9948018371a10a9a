/*
 * Runs doInBackground on a fresh thread for each execute call and hands the result back through
 * the Activity's runOnUiThread. On the UI thread, onPostExecute or onCancelled runs and status
 * becomes FINISHED. Cancellation is only a flag that the UI-thread step reads; the background work
 * itself is not interrupted. Static counters log how many worker threads were started and ended
 * and how many are live.
 */
package com.fenlazo.util.android;

import android.app.Activity;

import com.fenlazo.util.debug.Log;

public abstract class AsyncTask<Params, Progress, Result>
{
    private boolean cancelled = false;
    /**
     * Set by the worker once doInBackground returns; after that, cancel no longer sets the flag.
     */
    private volatile boolean backgroundDone = false;
    /**
     * Moves from PENDING to RUNNING in execute, and to FINISHED only inside the UI-thread
     * runnable.
     */
    private volatile Status status = Status.PENDING;

    public static enum Status
        {
        PENDING,
        RUNNING,
        FINISHED
    }

    private Activity activity;

    private static int liveThreads = 0;
    private static int createdThreads = 0;
    private static int destroyedThreads = 0;

    static void endThread() {
        recordThreadExit ();
    }

    protected abstract Result doInBackground (Params ... params);

    public AsyncTask () {
        Log.i ("creating AsyncTask");

        Log.i ("thread count/creates/destroys="+ liveThreads +"/"+ createdThreads +"/"+ destroyedThreads);
    }

    public AsyncTask (Activity act) {
        this ();
        this.activity = act;
    }

    public final Result get () {
        return null;
    }

    public final Status getStatus () {
        return status;
    }

    protected void onPreExecute () {
        Log.i ("onPreExecute");
    }

    protected void onPostExecute (Result result) {
        Log.i ("onPostExecute");
    }

    public final boolean cancel (boolean mayInterruptIfRunning) {
        Log.i ("cancel");

        // Before the result is ready the flag is set; afterwards the return value is just the
        // earlier flag, so a late cancel on an uncancelled task returns false.
        // mayInterruptIfRunning is not read.
        if (!backgroundDone) {
            cancelled = true;
        }

        return cancelled;
    }

    protected void onCancelled (Result result) {
        Log.i ("onCancelled(result)");
        onCancelled ();
    }

    protected void onCancelled () {
        Log.i ("onCancelled");
    }

    public final boolean isCancelled () {
        return cancelled;
    }

    /**
     * Runs doInBackground on a new thread and posts the result to the activity's UI thread.
     * Always returns null.
     */
    public final AsyncTask<Params, Progress, Result> execute (final Params ... params) {
        this.status = Status.RUNNING;

        onPreExecute ();

        Runnable worker = new Runnable () {
            @Override
            public void run () {
                Log.i ("bgthread: running");

                recordThreadStart ();
                final Result result = doInBackground (params);
                backgroundDone = true;

                Log.i ("bgthread: doInBackground done");

                Runnable onPostExecuteRunner = new Runnable () {
                    @Override
                    public void run () {
                        Log.i ("done="+ backgroundDone);
                        // A cancel that set the flag before doInBackground finished routes here,
                        // and onCancelled receives null instead of the computed result.
                        if (isCancelled ()) {
                            AsyncTask.this.onCancelled (null);
                        }
                        else {
                            AsyncTask.this.onPostExecute (result);
                        }

                        AsyncTask.this.status = Status.FINISHED;
                    }
                };

                // Without an activity nothing is posted, so neither callback runs and status stays
                // RUNNING.
                if (activity != null) {
                    //post on the UI thread, noting that the background task is done
                    activity.runOnUiThread (onPostExecuteRunner);

                    Log.i ("bgthread: scheduled onPostExecute");
                }
                else {
                    Log.e ("XXX no-arg constructor is unsupported");
                }

                // Runs on the worker thread once posting is done and balances recordThreadStart;
                // for example, after two tasks finish the log reads 0/2/2.
                AsyncTask.endThread ();
            }
        };

        final Thread thread = new Thread (worker);
        thread.start ();

        return null;
    }

    private static void recordThreadStart () {
        ++createdThreads;
        ++liveThreads;

        Log.i ("thread count/creates/destroys="+ liveThreads +"/"+ createdThreads +"/"+ destroyedThreads);
    }

    private static void recordThreadExit () {
        ++destroyedThreads;
        --liveThreads;

        Log.i ("thread count/creates/destroys="+ liveThreads +"/"+ createdThreads +"/"+ destroyedThreads);
    }
}
