package com.fenlazo.finder.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlazo.finder.android.core.services.UpdateCommonApiUrlIntentService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/** Test helper: signs in through the sign-in screen as a user does, and waits for app work. */
public final class Session {
    public static final String PHONE = "5555550100";
    public static final String PASSWORD = "Passw0rd1";

    private Session() {
    }

    /** Idles the main looper until the condition holds (background tasks post their results to it). */
    public static <T> T await(Supplier<T> condition) {
        // Gives up after 15 seconds with an AssertionError. A result counts when it is non-null
        // and not Boolean.FALSE, so a Boolean condition waits for true and any other non-null
        // value ends the wait.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Results that background work posts to the main looper run only when the test idles
            // it, so idle before each check.
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            try {
                // The 20 ms pause lets background threads progress between checks; an interrupt
                // ends the wait with an unchecked exception.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out waiting");
    }

    /**
     * Lets the app's background tasks (run one after another) finish, so none reaches the next test:
     * until no result waits for the main looper, as each result can queue more tasks.
     */
    public static void settle() throws InterruptedException {
        // At most 30 rounds; if results keep queuing tasks past that, it returns without failing.
        for (int round = 0; round < 30; round++) {
            CountDownLatch done = new CountDownLatch(1);
            // The serial executor runs tasks one at a time in order, so this marker counts down
            // only once every task queued before it has finished; more than 60 seconds fails the
            // test.
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            assertTrue(done.await(60, TimeUnit.SECONDS));
            // An idle main looper right after the queue drained means no result is left to queue
            // further tasks.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the common API's URL lookup that the app's start asked for; the other started services are passed over. */
    public static void runUrlLookup() {
        // Drains the whole started-service queue: intents for other services are dropped here and
        // never reach runServices.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(UpdateCommonApiUrlIntentService.class.getName())) {
                Robolectric.buildIntentService(UpdateCommonApiUrlIntentService.class, i).create().handleIntent();
            }
        }
    }

    /** Opens the map that the sign-in leads to, through the interstitial where it shows; returns it set up. */
    public static ActivityController<FinderMapActivity> toMap(Intent next) {
        // The interstitial is opened only when the sign-in chose it; its back-to-map button starts
        // the map.
        if (next.getComponent().getClassName().equals(InterstitialActivity.class.getName())) {
            Activity interstitial = Robolectric.buildActivity(InterstitialActivity.class, next).setup().get();
            interstitial.findViewById(R.id.back_to_map).performClick();
            next = shadowOf(interstitial).getNextStartedActivity();
        }
        assertEquals(FinderMapActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(FinderMapActivity.class, next).setup();
    }

    /** Runs the services started so far, in order, as the system would (Robolectric runs none by itself). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void runServices() {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            try {
                // A raw Class, because the type comes from the intent's component name at run
                // time.
                Class c = Class.forName(i.getComponent().getClassName());
                if (IntentService.class.isAssignableFrom(c)) {
                    Robolectric.buildIntentService(c, i).create().handleIntent();
                } else {
                    // Start id 1 with no flags, as for a service's first start.
                    Robolectric.buildService(c, i).create().startCommand(0, 1);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A phone with Google Play services installed. */
    public static void installPlayServices() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
    }

    /** Waits for a showing dialog whose message holds the text. */
    public static AlertDialog dialogWith(String text) {
        return await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView message = d.findViewById(android.R.id.message);
                if (d.isShowing() && message != null && message.getText().toString().contains(text)) {
                    return (AlertDialog) d;
                }
            }
            return null;
        });
    }

    /** The text of an alert dialog. */
    public static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Signs in with the given credentials from the sign-in screen; returns the screen. */
    public static SignInActivity signIn(String phone, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class)
                .putExtra("com.fenlazo.finder.android.core.signup.FROM_LANDING_FLOW", true);
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.phone_edit_text)).setText(phone);
        ((EditText) activity.findViewById(R.id.password_edit_text)).setText(password);
        activity.findViewById(R.id.submit_button).performClick();
        return activity;
    }

    /** Signs in as the seed parent and returns the intent of the screen the sign-in opens. */
    public static Intent signIn() {
        Activity activity = signIn(PHONE, PASSWORD);
        // getNextStartedActivity removes the intent it returns, so the caller receives the only
        // copy.
        Intent next = await(() -> shadowOf(activity).getNextStartedActivity());
        assertNotNull(next);
        return next;
    }
}
