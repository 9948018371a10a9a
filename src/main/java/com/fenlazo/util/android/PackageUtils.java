/*
 * Wraps PackageManager and ActivityManager lookups and component enable/disable calls for a given
 * Context. Enabling and disabling can run inline or be queued on one lazily started background
 * HandlerThread, whose Handler is shared by every async call. Both paths end in setComponentState,
 * which serializes the PackageManager write on the class lock. Permission, install and label
 * lookups turn PackageManager results or NameNotFoundException into booleans or null instead of
 * throwing.
 */
package com.fenlazo.util.android;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.List;

/**
 * Utility methods for manipulating android packages
 * i.e. enabling/disabling application components
 */
public class PackageUtils {

    /**
     * Created together with workerHandler on the first async call and never stopped, so posted
     * tasks run one at a time in posting order on the same thread.
     */
    private static HandlerThread workerThread;
    private static Handler workerHandler;

    /**
     * The Handler is built only after start() because getLooper() needs the running thread; later
     * calls reuse the existing thread and handler.
     */
    private static void startWorker() {
        if (workerThread == null) {
            workerThread = new HandlerThread("package_util_worker_thread");
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        }
    }

    public static boolean hasPermission(Context context, String permission, String packageId) {
        return (context.getPackageManager().checkPermission(permission, packageId) == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean currentPackageHasPermission(Context context, String permission) {
        PackageManager pm = context.getPackageManager();
        // Checks against this app's own package name, so the answer reflects what the running app
        // itself was granted.
        return hasPermission(context, permission, context.getPackageName());
    }

    public static void asyncEnable(
        final Context context, final Class<?> className) {
        startWorker();
        // Returns at once and enable runs later on the worker thread, so the component's state may
        // not have changed yet when this method returns.
        workerHandler.post(new Runnable() {
            public void run() {
                enable(context, className);
            }
        });
    }

    public static void asyncDisable(
        final Context context, final Class<?> className) {
        startWorker();
        workerHandler.post(new Runnable() {
            public void run() {
                disable(context, className);
            }
        });
    }

    public static boolean isInstalled(
        Context context, String packageId) {
        PackageManager pm = context.getPackageManager();
        // Any package the PackageManager can describe counts as installed; the PackageInfo is
        // fetched only to provoke NameNotFoundException for a missing package.
        try {
            @SuppressWarnings("unused")
            PackageInfo info = pm.getPackageInfo(packageId, 0);
        } catch (NameNotFoundException e) {
            return false;
        }
        return true;
    }

    public static void enable(Context context, Class<?> className) {
        setComponentState(context, className, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    public static void disable(Context context, Class<?> className) {
        setComponentState(context, className, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    private static void setComponentState(Context context, Class<?> className, int state) {
        // The class lock keeps enable and disable calls from the worker and from callers' threads
        // from interleaving; DONT_KILL_APP keeps the app's process running after the change.
        synchronized (PackageUtils.class) {
            ComponentName name = new ComponentName(context, className);
            PackageManager pm = context.getPackageManager();
            pm.setComponentEnabledSetting(name, state, PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * Returns null when this app's own ApplicationInfo cannot be found, otherwise the
     * PackageManager label cast to String.
     */
    public static final String getApplicationName(final Context context) {

        final PackageManager pm = context.getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (final NameNotFoundException e) {
            ai = null;
        }
        final String applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : null);

        return applicationName;
    }

    /**
     * Looks only at the single top task: true means its top activity belongs to another package,
     * and an empty task list counts as foreground.
     */
    public static boolean isApplicationInBackground(final Context context) {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<RunningTaskInfo> taskList = am.getRunningTasks(1);
        if (!taskList.isEmpty()) {
            final ComponentName topActivity = taskList.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

}
