/*
 * Wraps an AsyncTask so subclasses implement doInBackground while the base class routes results to
 * a Callback held weakly or strongly. execute must run on the main looper; it either hands the
 * task to a per-class ApiTaskManager, shared through the static taskManagers map, or calls
 * reallyExecute, which checks connectivity and then runs the delegate on AsyncTask's default
 * executor, a new thread, or the thread pool chosen by Conf flags. The delegate forwards each
 * lifecycle hook back to this class, and the completion paths end in notifyCompleted so the
 * manager and listener learn the task is done.
 */
package com.fenlazo.util.android.api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public abstract class ApiTask<Params, Progress, Result> {
    // returning ApiTask supports chaining

    private static Method executeOnExecutorMethod;
    private static Executor threadPoolExecutor;
    static {
        // executeOnExecutor and THREAD_POOL_EXECUTOR are found by reflection; either stays null
        // when AsyncTask lacks it, and reallyExecute then falls back to plain execute.
        for(Method m : AsyncTask.class.getMethods()) {
            if(m.getName().equals("executeOnExecutor")) {
                executeOnExecutorMethod = m;
            }
        }
        try {
            threadPoolExecutor = (Executor) AsyncTask.class.getField("THREAD_POOL_EXECUTOR").get(null);
        } catch(NoSuchFieldException e) {
        } catch(IllegalAccessException e) {
        }

        if(Conf.getBool("USE_THREAD_PER_TASK", false)) {
            if(executeOnExecutorMethod == null) {
            }
        } else if(Conf.getBool("USE_THREAD_POOL_EXECUTOR", false) && threadPoolExecutor != null && executeOnExecutorMethod == null) {
        }
    }
    
    /**
     * Starts a fresh Thread for each runnable, so with USE_THREAD_PER_TASK set tasks never wait on
     * one another.
     */
    class ThreadExecutor implements Executor {

		public void execute(Runnable r) {
			new Thread(r).start();
		}
    	
    }

    /**
     * Each hook calls the matching ApiTask method, so subclasses override ApiTask's hooks rather
     * than AsyncTask's; myPublishProgress exposes the protected publishProgress to the outer
     * class.
     */
    public class DelegateAsyncTask extends AsyncTask<Params, Progress, Result> {

        protected DelegateAsyncTask() {

        }

        @Override
        protected void onPreExecute() {
            ApiTask.this.onPreExecute();
        }

        @Override
        protected Result doInBackground(Params... params) {
            return ApiTask.this.doInBackground(params);
        }

        @Override
        protected void onProgressUpdate(Progress... progress) {
            ApiTask.this.onProgressUpdate(progress);
        }

        protected void myPublishProgress(Progress... progress) {
            publishProgress(progress);
        }

        @Override
        protected void onPostExecute(Result result) {
            ApiTask.this.onPostExecute(result);
        }

        @Override
        protected void onCancelled(Result result) {
            ApiTask.this.onCancelled(result);
        }

        @Override
        protected void onCancelled() {
            ApiTask.this.onCancelled();
        }
    }

    protected DelegateAsyncTask delegateAsyncTask;

    /**
     * Keyed by concrete task class, so every instance of one subclass shares one manager and its
     * limit.
     */
    static Map<Class, ApiTaskManager> taskManagers = new HashMap<Class, ApiTaskManager>();

    protected ApiTaskListener listener;

    /**
     * getCallback reads the weak reference first when it is set, and uses strongCallback only
     * otherwise.
     */
    private WeakReference<Callback<Result>> weakCallback = null;
    private Callback<Result> strongCallback = null;

    protected String name;

    protected Exception errorToPass = null;

    /**
     * Records that a non-null callback was given, so a null from getCallback later means a weak
     * callback was collected rather than never set.
     */
    protected boolean assignedCallback = false;

    public void setListener(ApiTaskListener l) {
        this.listener = l;
    }

    public String getName() {
        return name;
    }

    public void setFinishIfNoNetwork(boolean finish) {
        this.finishIfNoNetwork = finish;
    }

    /**
     * A weakly held callback can be collected while the task runs, after which results are
     * dropped; passing null keeps any existing references but clears assignedCallback.
     */
    public void setCallback(Callback<Result> callback) {
        if( callback != null) {
            if(callback.referenceWeakly()) {
                this.weakCallback = new WeakReference<Callback<Result>>(callback);
            } else {
                this.strongCallback = callback;
                this.weakCallback = null;
            }
        }
        this.assignedCallback = callback != null;
    }

    public ApiTask(Callback<Result> callback) {
        this((Activity) null);
        setCallback(callback);
    }

    /**
     * A positive limit routes execute calls with no params through the class's shared
     * ApiTaskManager.
     */
    public ApiTask(Callback<Result> callback, int limit) {
        this(callback);
        managerLimit = limit;
        this.createTaskManager();
    }

    /**
     * The manager is created only if absent, so the first limit used for a class fixes it and
     * later limits are ignored.
     */
    protected void createTaskManager() {
       if(managerLimit > 0) {
           if(taskManagers.get(this.getClass()) == null) {
               taskManagers.put(this.getClass(), new ApiTaskManager(managerLimit));
           }
       }
    }

    /**
     * Reached from post-execute, cancellation and the no-network short-circuit, so the manager can
     * free a slot and the listener can react.
     */
    protected void notifyCompleted() {
        ApiTaskManager mgr = taskManagers.get(this.getClass());
        if(mgr != null) {
            mgr.taskCompleted(this);
        }
        if(listener != null) {
            listener.taskFinished(this);
        }
    }

    public Exception getNoNetworkConnection() {
        return new NoNetworkConnection();
    }

    protected WeakReference<Activity> exec_activity;

    /**
     * Held weakly so the activity can be collected while the task runs; the callback constructors
     * pass null, which makes showModalError do nothing.
     */
    public ApiTask(Activity activity) {
        this.exec_activity = new WeakReference<Activity>(activity);
        delegateAsyncTask = new DelegateAsyncTask();
    }

    public ApiTask(Activity activity, boolean finishIfNoNetwork) {
        this(activity);
        this.finishIfNoNetwork = finishIfNoNetwork;
    }

    /**
     * Stays -1 unless the limit constructor ran, so such tasks never use a manager.
     */
    int managerLimit = -1;

    // runs on the background thread
    protected abstract Result doInBackground(Params... params);

    public ApiTask<Params, Progress, Result> execute(Params... params) {
        if(Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("execute must be called from the UI thread");
        }
        // A managed task called with no params is only handed to the manager and this method
        // returns this; otherwise it returns whatever reallyExecute returns.
        if(managerLimit > 0 && params.length == 0) {
            ApiTaskManager mgr = taskManagers.get(this.getClass());
            if(mgr == null) {
                Log.e("we're missing an ApiTaskManager for type " + this.getClass());
            } else {
                mgr.startTask(this);
            }
        } else {
            return reallyExecute(params);
        }
       return this;
    }

    /**
     * Returns this when the delegate was started and null when the network check fails or the task
     * was already cancelled. Example: with USE_THREAD_PER_TASK true and executeOnExecutor found, a
     * ThreadExecutor is used; with both flags false, exec stays null and AsyncTask.execute picks
     * its default executor.
     */
    public ApiTask<Params, Progress, Result> reallyExecute(Params... params) {
        if(!Conf.getBool("API_TASK_IGNORE_NO_NETWORK", false) && !this.isNetworkAvailable(FenlaZoApplication.getAppContext())) {
            // No background work happens on this path; the failure is delivered synchronously on
            // the calling thread.
            this.deliverFailure(getNoNetworkConnection());
            this.notifyCompleted();
        } else {
			Executor exec = null;
			if (Conf.getBool("USE_THREAD_PER_TASK", false)) {
				if (executeOnExecutorMethod != null) {
					exec = new ThreadExecutor();
				}
			} else if (Conf.getBool("USE_THREAD_POOL_EXECUTOR", false)
					&& threadPoolExecutor != null
					&& executeOnExecutorMethod != null) {
				exec = threadPoolExecutor;
			}
			if (!isCancelled()) {
			    if (exec == null) {
				    this.delegateAsyncTask.execute(params);
			    } else {
			    	try {
						// The cast spreads params as the varargs of executeOnExecutor.
						executeOnExecutorMethod.invoke(this.delegateAsyncTask, exec, (Object[])params);
					} catch (IllegalAccessException e) {
					} catch (InvocationTargetException e) {
					}
			    }
			    return this;
			}
        }
        return null;
    }


    protected void onPreExecute() {

    }

    /**
     * Both cancel hooks end here, so the callback hears cancelled and the manager is notified even
     * though onPostExecute does not run.
     */
    protected void onCancelled(Result result) {

        Callback<Result> callback = this.getCallback();
        if(callback != null) {
            callback.cancelled();
        }

        notifyCompleted();

    }

    protected void onCancelled() {
        onCancelled(null);
    }

    protected void onProgressUpdate(Progress... progress) {

    }

    /**
     * An error stored by passError turns the result into a failure. The catches drop only
     * callbacks to a detached view or to a window without a valid token, recognized by exception
     * message; any other such exception is rethrown and notifyCompleted is skipped.
     */
    protected void onPostExecute(Result result) {
        try {
            if(errorToPass == null) {
                this.passSuccess(result);
            } else {
                this.deliverFailure(errorToPass);
            }
        } catch (IllegalArgumentException e) {

            if("View not attached to window manager".equals(e.getMessage())) {
                Log.w("dropping callback to detached view: " + e);
            }
            else {
                throw e;
            }
        } catch(WindowManager.BadTokenException e) {
            if(e.getMessage().contains("Unable to add window -- token")) {
                // this activity has no window associated with it
                // we can safely drop this callback
                Log.w("dropping callback to bad window: " + e);
            } else {
                throw e;
            }
        }

        notifyCompleted();
    }

    /**
     * These delegate to the wrapped AsyncTask, so the state they report and change is the
     * delegate's.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        return delegateAsyncTask.cancel(mayInterruptIfRunning);
    }

    public final boolean isCancelled() {
        return delegateAsyncTask.isCancelled();
    }

    public final boolean isFinished() {
        return (getStatus() == AsyncTask.Status.FINISHED);
    }

    public final Result get()
        throws InterruptedException, ExecutionException {
        return delegateAsyncTask.get();
    }

    public final AsyncTask.Status getStatus() {
        return delegateAsyncTask.getStatus();
    }

    public final void publishProgress(Progress... p) {
        delegateAsyncTask.myPublishProgress(p);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }


    protected Callback<Result> getCallback() {
        Callback<Result> callback = null;
        if(weakCallback != null) {
            callback = weakCallback.get();
        } else if(strongCallback != null) {
            callback = strongCallback;
        }
        return callback;
    }

    protected void passSuccess(Result result) {
        Callback<Result> callback = this.getCallback();
        if(callback != null) {
            callback.success(result);
        } else if(this.assignedCallback) {
            // dropping your results on the floor. it's okay.
        }
    }

    /**
     * Only stores the error; it is delivered in onPostExecute on the main thread, and the result
     * doInBackground then returns is not passed on.
     */
    protected void passError(Exception e) {
        errorToPass = e;
    }

    private void deliverFailure(Exception e) {
        // The activity's modal error is shown before the callback's failure runs.
        showModalError(e);
        Callback<Result> callback = this.getCallback();
        if(callback != null) {
            callback.failure(e);
        } else if(this.assignedCallback) {
            // dropping your failure on the floor. it's okay.
        }

    }

    private boolean finishIfNoNetwork = false;

    /**
     * Calls a public showModalError(Exception, View.OnClickListener) on the activity when its
     * class has one, passing the finishing listener only when finishIfNoNetwork is set, for any
     * error delivered here. Reflection failures are swallowed, so activities without the method
     * just get the callback.
     */
    private void showModalError(Exception error) {
        View.OnClickListener listener = null;
        if(exec_activity.get() != null) {
            if(finishIfNoNetwork) {
                listener = finishActivityListener;
            }
            try {
                Method method = exec_activity.get().getClass().getMethod("showModalError", Exception.class, View.OnClickListener.class);
                method.invoke(exec_activity.get(), error, listener);
            } catch (NoSuchMethodException e) {
                // the activity has no showModalError method
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    /**
     * The weak reference is read again at click time, since the activity may have been collected
     * by then.
     */
    private final View.OnClickListener finishActivityListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(exec_activity.get() != null) {
                exec_activity.get().finish();
            }
        }
    };

}
