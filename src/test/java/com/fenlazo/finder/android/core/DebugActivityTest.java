package com.fenlazo.finder.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.crashlytics.android.Crashlytics;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.LocatorSharedPreferences;
import com.fenlazo.util.android.LLUncaughtExceptionHandler;
import com.fenlazo.util.java.Conf;
import com.jakewharton.processphoenix.ProcessPhoenix;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.Permission;
import java.util.Date;

import standin.FinderTestRunner;

/** The debug screen, its restart through ProcessPhoenix, and crash reporting. */
@RunWith(FinderTestRunner.class)
public class DebugActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static class Exit extends SecurityException {
        final int status;

        Exit(int status) {
            this.status = status;
        }
    }

    /** Runs the action, which must end the VM; the exit is turned into an exception and its status returned. */
    private static int exitStatus(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exit(status);
            }
        });
        try {
            action.run();
        } catch (Exit e) {
            return e.status;
        } finally {
            System.setSecurityManager(before);
        }
        throw new AssertionError("the VM was not ended");
    }

    private DebugActivity debugScreen() {
        DebugActivity.startInstance(app);
        return Robolectric.buildActivity(DebugActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Taps the view as a user would: ButterKnife takes the next tap only after the main looper ran. */
    private static void tap(DebugActivity debug, int id) {
        debug.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The build and phone details and the upgrade prompt reset (bound by number); clear cache restarts the app signed out. */
    @Test
    public void detailsAndClearCacheWithRestart() {
        Session.signIn();
        DebugActivity debug = debugScreen();
        tap(debug, R.id.build_details);
        String details = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(details, details.contains("[Carrier] " + Conf.getStr("carrier")));
        tap(debug, R.id.phone_details);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("[Model] "));
        LocatorSharedPreferences.putGengeralUpgradeMessageAlertDate(debug, new Date());
        tap(debug, R.id.reset_upgrade_message_prompt_time);
        assertNull(LocatorSharedPreferences.getGengeralUpgradeMessageAlertDate(debug));

        assertEquals(0, exitStatus(() -> debug.findViewById(R.id.clear_cache_button).performClick()));
        assertNull(DataStore.getPhoneNumber());
        Intent phoenix = shadowOf(app).getNextStartedActivity();
        assertNotNull(app.getPackageManager().resolveActivity(phoenix, 0));
        assertEquals(0, exitStatus(() -> Robolectric.buildActivity(ProcessPhoenix.class, phoenix).setup()));
        assertEquals(SignInActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The crash button's exception goes through the app's uncaught-exception handler to Crashlytics, and the VM ends. */
    @Test
    public void crashIsReportedToCrashlytics() {
        DebugActivity debug = debugScreen();
        RuntimeException crash = null;
        try {
            debug.findViewById(R.id.crash_now_button).performClick();
        } catch (RuntimeException e) {
            crash = e;
        }
        Throwable thrown = crash;
        assertEquals(-1, exitStatus(() -> Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), thrown)));
        assertSame(crash, Crashlytics.getInstance().core.exceptions.get(Crashlytics.getInstance().core.exceptions.size() - 1));
    }

    /** A crash report in JSON form reads back whole: a message with quotes, the stack trace's line breaks, no message as null. */
    @Test
    public void aJsonCrashReportReadsBack() throws JSONException {
        NumberFormatException crash = new NumberFormatException("For input string: \"12a\"");
        JSONObject report = new JSONObject(LLUncaughtExceptionHandler.formatExceptionAsJson("UNCAUGHT EXCEPTION", Thread.currentThread(), crash));
        assertEquals(crash.getMessage(), report.getString("exceptionMessage_"));
        assertEquals(LLUncaughtExceptionHandler.getStackTrace(crash), report.getString("stacktrace_"));
        report = new JSONObject(LLUncaughtExceptionHandler.formatExceptionAsJson("UNCAUGHT EXCEPTION", Thread.currentThread(), new NullPointerException()));
        assertTrue(report.isNull("exceptionMessage_"));
    }
}
