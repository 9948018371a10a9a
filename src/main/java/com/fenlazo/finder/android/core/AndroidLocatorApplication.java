/*
 * Starts the application process. It clears a stored map data file once, registers a
 * Crashlytics-based exception reporter and then runs the base setup. After that it starts
 * Crashlytics, runs InitTask, builds the Dagger component, starts Adjust tracking, applies the
 * "prod" environment and launches the service that updates the common API URL from Conf values.
 */
package com.fenlazo.finder.android.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.fenlazo.finder.android.core.attribution.AdjustEventTracker;
import com.fenlazo.finder.android.core.injection.component.ApplicationComponent;
import com.fenlazo.finder.android.core.injection.component.DaggerApplicationComponent;
import com.fenlazo.finder.android.core.injection.module.ApplicationModule;
import com.fenlazo.finder.android.core.injection.module.OptimizelyModule;
import com.fenlazo.finder.android.core.services.UpdateCommonApiUrlIntentService;
import com.fenlazo.finder.android.core.task.InitTask;
import com.fenlazo.finder.android.core.util.Environments;
import com.fenlazo.gavfour.android.FenlaZoGAApplication;
import com.fenlazo.util.android.ExceptionReporter;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import io.fabric.sdk.android.Fabric;

import java.io.File;

/**
 * This Application class sets up crash reporting, dependency injection and the environment settings.
 *
 * <p/>
 * this Class extends from {@link FenlaZoGAApplication}, which provides the analytics tracker
 *
 */
public class AndroidLocatorApplication extends FenlaZoGAApplication {

    /**
     * Set in onCreate, so get returns null until the application has been created.
     */
    private static AndroidLocatorApplication instance = null;
    private ApplicationComponent applicationComponent;

    @Override
    public void onCreate() {
        //one time workaround: delete the ZoomTables.data file and remember that it was done
        try {
            // A flag in a private preferences file makes the ZoomTables.data deletion run only on
            // the first launch; any error here is logged and start-up carries on.
            SharedPreferences prefs = getSharedPreferences("google_bug_154855417", Context.MODE_PRIVATE);
            boolean fixed = prefs.contains("fixed");
            if (!fixed) {
                File corruptedZoomTables = new File(getFilesDir(), "ZoomTables.data");
                corruptedZoomTables.delete();
                prefs.edit().putBoolean("fixed", true).apply();
            }
        } catch (Exception e) {
            // log but don't fail
            Log.e(e);
        }
        try {
            // The reporter is added before super.onCreate; if adding is not supported, the
            // exception is swallowed and start-up continues.
            addExceptionReporter(new CrashlyticsExceptionReporter());
        } catch (UnsupportedOperationException uoe) {
            // ignored
        }

        super.onCreate();

        instance = this;

        initCrashlytics();
        // Turns off the analytics tracker's own exception reporting, leaving Crashlytics, started
        // on the line above, to handle crash reports.
        getTracker().enableExceptionReporting(false);

        InitTask.init();
        initDependencyInjection();

        AdjustEventTracker.initialize(this);
        // update any environment settings
        if (!"production".equals("mock")) {
        }
        // Applies the environment before the service call below reads server_url, carrier and
        // common_api_version from Conf.
        Environments.applyEnv("prod");

        // run common api update
        UpdateCommonApiUrlIntentService.startActionUpdateCommonApiUrl(this, Conf.needStr("server_url"),
                Conf.needStr("carrier"), Conf.needStr("common_api_version"), false);
    }

    private void initDependencyInjection() {
        // Builds the component from the application and Optimizely modules, then injects this
        // instance; getApplicationComponent returns null before this runs.
        applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .optimizelyModule(new OptimizelyModule())
                .build();
        applicationComponent.inject(this);
    }

    public static AndroidLocatorApplication get() {
        return instance;
    }

    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }

    private void initCrashlytics() {

        Fabric.with(this, new Crashlytics.Builder().core(new CrashlyticsCore.Builder().build()).build());
        // Tag crash reports with the app version and the git revision
        Crashlytics.getInstance().core.setString("App Install Id", FenlaZoApplication.getVersion());
        Crashlytics.getInstance().core.setString("Git Revision", FenlaZoApplication.getProjectGitRev());
    }

    static class CrashlyticsExceptionReporter implements ExceptionReporter {
        private CrashlyticsExceptionReporter() {
        }

        @Override
        public void reportException(Throwable t, String message) {
            // Only the throwable is logged; the message argument is not used.
            Crashlytics.logException(t);
        }

        @Override
        public void reportAssertionFailure(String tag) {
        }
    }

}
