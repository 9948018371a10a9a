/*
 * Sets a live-config message on the server, lets the app's services fetch it, and checks the
 * upgrade screen it leads to. A suggested upgrade appears only once the map is open, and its
 * Upgrade button opens the store listing; after pause and resume the map also shows an upgrade
 * banner. A forced upgrade hides the later and close buttons and stops sign-in from moving on.
 * Each test resets the server's config in a finally block so the message cannot reach later tests.
 */
package com.fenlazo.finder.android.core.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.fenlazo.finder.android.core.FinderMapActivity;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.Session;
import com.fenlazo.finder.android.core.SignInActivity;
import com.fenlazo.finder.android.core.activities.UpgradeActivity;

import standin.FinderTestRunner;

/** Live-config messages, fetched from the server by LiveConfigService when a screen resumes. */
@RunWith(FinderTestRunner.class)
public class LiveConfigServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a config with one message whose id and behaviour are both the given value. The text
     * goes into the JSON unescaped, so it must not contain quotes or backslashes.
     */
    private static String message(String behavior, String text) {
        return "{\"messages\":[{\"id\":\"" + behavior + "\",\"message\":\"" + text + "\",\"messageBehavior\":\"" + behavior + "\"}]}";
    }

    /** Shows the upgrade screen the service started and returns its dialog. */
    private Dialog upgradeDialog(String title, String text) {
        // The service starts the upgrade screen through the application, so the start is read from
        // the application's shadow rather than from an activity.
        Intent upgrade = shadowOf(app).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
        Robolectric.buildActivity(UpgradeActivity.class, upgrade).setup();
        // The upgrade screen shows its content in a dialog, so its views are read from the latest
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.upgrade_now_text)).getText().toString());
        assertEquals(text, ((TextView) dialog.findViewById(R.id.upgrade_message)).getText().toString());
        return dialog;
    }

    /** A suggested upgrade shows on the map only; Upgrade opens the store, and the side menu then offers the new version. */
    @Test
    public void suggestedUpgradeShowsOnTheMapAndInTheMenu() {
        FinderTestRunner.server().setLiveConfig(message("SUGGESTED_UPGRADE", "Version 11 is out"));
        try {
            Intent next = Session.signIn();
            Session.runServices();
            // Sign-in alone starts no upgrade screen, even with the message set on the server.
            assertNull(shadowOf(app).getNextStartedActivity());
            ActivityController<FinderMapActivity> map = Session.toMap(next);
            // Running services again after the map is open is what starts the upgrade screen.
            Session.runServices();

            Dialog dialog = upgradeDialog("Update available", "Version 11 is out");
            dialog.findViewById(R.id.upgrade).performClick();
            // The store is opened with a market URI for this package, and the dialog closes.
            assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
            assertFalse(dialog.isShowing());

            shadowOf(Looper.getMainLooper()).idle();
            // Pausing and resuming triggers another fetch, and the map then shows the banner for
            // the new version.
            map.pause().resume();
            View banner = map.get().findViewById(R.id.shell_upgrade_app);
            assertEquals(View.VISIBLE, banner.getVisibility());
            banner.findViewById(R.id.get_it).performClick();
            assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        } finally {
            // Clearing the config keeps the message from reaching other tests.
            FinderTestRunner.server().setLiveConfig(null);
        }
    }

    /** A forced upgrade leaves only the Upgrade button, and the sign-in screen then sends no sign-in. */
    @Test
    public void forcedUpgradeBlocksSignIn() throws InterruptedException {
        FinderTestRunner.server().setLiveConfig(message("FORCED_UPGRADE", "Please update"));
        try {
            // The sign-in screen is opened as if it came from the landing flow, so it shows its
            // form instead of forwarding elsewhere.
            SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, new Intent(app, SignInActivity.class)
                    .putExtra("com.fenlazo.finder.android.core.signup.FROM_LANDING_FLOW", true)).setup().get();
            Session.runServices();
            Dialog dialog = upgradeDialog("Update required", "Please update");
            // With a forced upgrade, only the Upgrade button stays visible.
            assertEquals(View.GONE, dialog.findViewById(R.id.upgrade_later).getVisibility());
            assertEquals(View.GONE, dialog.findViewById(R.id.upgrade_client_close).getVisibility());

            ((EditText) signIn.findViewById(R.id.phone_edit_text)).setText(Session.PHONE);
            ((EditText) signIn.findViewById(R.id.password_edit_text)).setText(Session.PASSWORD);
            signIn.findViewById(R.id.submit_button).performClick();
            Session.settle();
            // Once the pending work has settled, the submit has started no activity, so sign-in
            // did not go ahead.
            assertNull(shadowOf(signIn).getNextStartedActivity());
        } finally {
            FinderTestRunner.server().setLiveConfig(null);
        }
    }
}
