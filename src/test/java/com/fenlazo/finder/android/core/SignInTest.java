/*
 * Tests sign-in under Robolectric, against the server FinderTestRunner exposes. Each test first
 * sets up the phone with device and, where needed, the DataStore values an earlier sign-in leaves.
 * It then drives SignInActivity and the screens it starts, reading field errors, dialogs, started
 * intents and stored values. Robolectric starts no screen by itself, so each next activity is
 * built from the intent the previous one queued. After dialog clicks, press idles the main looper
 * so the click's effect has run before the test checks it.
 */
package com.fenlazo.finder.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.LocatorSharedPreferences;
import com.fenlazo.util.java.Conf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.FinderTestRunner;

/** Sign-in: the form, auto sign-in, the permission prompt, suspension, forgotten passwords, expired sessions. */
@RunWith(FinderTestRunner.class)
public class SignInTest {
    /**
     * The Robolectric application, used for strings, granted permissions, preferences and the
     * launcher intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A phone with Play services; granted: the permission prompt was answered on an earlier run. */
    private void device(boolean granted) {
        // With granted false the two permissions stay ungranted, which is what makes
        // SignInActivity show its permission prompt.
        Session.installPlayServices();
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /** What an earlier sign-in of the seed parent left on the phone. */
    private void signedInBefore(int promptOption) {
        // The prompt option decides whether a later launch signs in by itself with the recorded
        // phone and password.
        DataStore.putPasswordPromptOption(promptOption);
        DataStore.recordLogin(Session.PHONE, Session.PASSWORD);
    }

    /**
     * Uses the launcher intent, as the home screen would, without the FROM_LANDING_FLOW extra that
     * Session.signIn adds.
     */
    private SignInActivity launch() {
        return Robolectric.buildActivity(SignInActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    private static AlertDialog dialog() {
        // Returns the latest dialog as soon as there is one, without checking that it is showing.
        return Session.await(() -> (AlertDialog) ShadowDialog.getLatestDialog());
    }

    /** The dialog hands the click on through the main looper. */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null when the field has no error.
     */
    private static CharSequence error(SignInActivity activity, int container) {
        return ((TextInputLayout) activity.findViewById(container)).getError();
    }

    @Test
    public void signInWithPhoneAndPasswordOpensTheMap() {
        device(true);
        // Session.signIn signs in with the seed parent's credentials and waits for the screen the
        // sign-in opens.
        Intent next = Session.signIn();
        // the first sign-in shows the interstitial, which leads on to the map
        assertEquals(InterstitialActivity.class.getName(), next.getComponent().getClassName());
        InterstitialActivity interstitial = Robolectric.buildActivity(InterstitialActivity.class, next).setup().get();
        interstitial.findViewById(R.id.back_to_map).performClick();
        Intent map = shadowOf(interstitial).getNextStartedActivity();
        assertEquals(FinderMapActivity.class.getName(), map.getComponent().getClassName());
        // A successful sign-in turns auto-locate on and stores the phone number.
        assertTrue(DataStore.shouldAutoLocate());
        assertEquals(Session.PHONE, DataStore.getPhoneNumber());
    }

    @Test
    public void fieldErrorsAndTheServersRefusal() {
        device(true);
        // An empty phone and a malformed one ("555-123") both give the phone error. An empty
        // password gives the password error and clears the phone error. None of these shows a
        // dialog.
        SignInActivity activity = Session.signIn("", Session.PASSWORD);
        assertEquals(app.getString(R.string.check_your_mob_no), error(activity, R.id.phone_container));
        activity = Session.signIn("555-123", Session.PASSWORD);
        assertEquals(app.getString(R.string.check_your_mob_no), error(activity, R.id.phone_container));
        activity = Session.signIn(Session.PHONE, "");
        assertNull(error(activity, R.id.phone_container));
        assertEquals(app.getString(R.string.enter_password), error(activity, R.id.password_container));
        assertNull(ShadowDialog.getLatestDialog());

        // A well-formed but wrong password reaches the server. The refusal dialog follows, the
        // password field is emptied, the wrong password is not stored and the submit button works
        // again.
        activity = Session.signIn(Session.PHONE, "Wrong0ne");
        assertEquals(app.getString(R.string.exception_authentication_bad_credentials), Session.message(dialog()));
        assertEquals("", ((EditText) activity.findViewById(R.id.password_edit_text)).getText().toString());
        assertNotEquals("Wrong0ne", DataStore.getPassword());
        assertTrue(activity.findViewById(R.id.submit_button).isEnabled());
    }

    @Test
    public void autoSignInFollowsThePasswordPromptOption() {
        device(true);
        // With a prompt on every sign-in, launch shows the form at once and hides the splash.
        signedInBefore(Conf.getInt("OPTION_EVERY_SIGN_IN"));
        SignInActivity activity = launch();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scroll_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.splash_screen).getVisibility());

        // never: the splash stays while the stored credentials sign in; a returning user goes to the map
        signedInBefore(Conf.getInt("OPTION_NEVER"));
        // These three flags mark a returning user who has seen the interstitials. The auto sign-in
        // therefore goes straight to the map, where a first sign-in goes to the interstitial.
        for (int name : new int[] {R.string.have_logged_in_before, R.string.interstitial_fired_april, R.string.interstitial_fired_july}) {
            LocatorSharedPreferences.putBoolean(app, app.getString(name), true);
        }
        SignInActivity auto = launch();
        assertEquals(View.VISIBLE, auto.findViewById(R.id.splash_screen).getVisibility());
        Intent next = Session.await(() -> shadowOf(auto).getNextStartedActivity());
        assertEquals(FinderMapActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void permissionPromptComesBeforeAutoSignIn() {
        device(false);
        signedInBefore(Conf.getInt("OPTION_NEVER"));
        SignInActivity activity = launch();
        // Without the permissions, launch asks for them before any auto sign-in.
        AlertDialog prompt = dialog();
        assertEquals(app.getString(R.string.dialog_m_permission_generic_body), Session.message(prompt));
        press(prompt, DialogInterface.BUTTON_POSITIVE);
        // Positive on the prompt starts the system's permission request screen.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());

        // the user allows both; the answer starts the auto sign-in
        String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};
        shadowOf(app).grantPermissions(permissions);
        // Robolectric does not answer the request, so the test grants both permissions and calls
        // the result callback itself.
        activity.onRequestPermissionsResult(1002, permissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent next = Session.await(() -> shadowOf(activity).getNextStartedActivity());
        // The returning-user flags are unset here, so the auto sign-in goes to the interstitial.
        assertEquals(InterstitialActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void suspendedAccountIsReactivatedAndSignedIn() {
        device(true);
        // This seed account is suspended. Signing in shows the reactivation dialog, and accepting
        // it reactivates the account and finishes the sign-in.
        SignInActivity activity = Session.signIn("5555550200", "Suspend3d");
        AlertDialog reactivate = dialog();
        assertEquals(app.getString(R.string.message_reactivation_dialog), Session.message(reactivate));
        press(reactivate, DialogInterface.BUTTON_POSITIVE);
        Intent next = Session.await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(InterstitialActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void forgotPasswordSendsATemporaryPasswordToSignInWith() {
        device(true);
        // Built with the same extra as Session.signIn, so the forgot-password link is on the form
        // that shows.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, new Intent(app, SignInActivity.class)
                .putExtra("com.fenlazo.finder.android.core.signup.FROM_LANDING_FLOW", true)).setup().get();
        signIn.findViewById(R.id.forgot_password_text_view).performClick();
        Intent forgot = shadowOf(signIn).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), forgot.getComponent().getClassName());

        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class, forgot).setup().get();
        ((EditText) activity.findViewById(R.id.phone_number_edit_text)).setText("5555550300");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream(); // the stand-in prints the SMS
        // Output printed while the request runs is captured, with autoflush on, until the
        // confirmation dialog shows. The real System.out is then put back.
        System.setOut(new PrintStream(printed, true));
        activity.findViewById(R.id.submit_button).performClick();
        AlertDialog sent = dialog();
        System.setOut(out);
        assertEquals(app.getString(R.string.complete_recover_password), Session.message(sent));
        press(sent, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());

        // The temporary password is the run of non-space characters after "is". Signing in with it
        // must open the interstitial.
        Matcher sms = Pattern.compile("SMS to 5555550300: your new password is (\\S+)").matcher(printed.toString());
        assertTrue(printed.toString(), sms.find());
        SignInActivity again = Session.signIn("5555550300", sms.group(1));
        Intent next = Session.await(() -> shadowOf(again).getNextStartedActivity());
        assertEquals(InterstitialActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void expiredSessionIsRenewedSilentlyElseSignInAgain() {
        device(true);
        Session.runUrlLookup();
        Session.signIn();
        // Keeps the token object itself; the wait below compares by identity.
        Object token = DataStore.getAuthToken();
        FinderTestRunner.server().expireSessions();
        ActivityController<FinderMapActivity> map = Robolectric.buildActivity(FinderMapActivity.class,
                new Intent(app, FinderMapActivity.class)).setup();
        // Opening the map after the server expired every session must bring a new token.
        Session.await(() -> DataStore.getAuthToken() != token);
        shadowOf(Looper.getMainLooper()).idle();
        // No screen is started, so the renewal was silent. The map is then closed down so it does
        // no more work during the second half.
        assertNull(shadowOf(map.get()).getNextStartedActivity());
        map.pause().stop().destroy();

        // the password was changed on another phone: the one kept here no longer signs in
        DataStore.setPassword("Stale0ne1");
        FinderTestRunner.server().expireSessions();
        FinderMapActivity again = Robolectric.buildActivity(FinderMapActivity.class, new Intent(app, FinderMapActivity.class)).setup().get();
        Intent next = Session.await(() -> shadowOf(again).getNextStartedActivity());
        // The map sends the user to sign-in, marking the intent with AUTH_TOKEN_EXPIRED.
        assertTrue(next.getBooleanExtra("AUTH_TOKEN_EXPIRED", false));
        // The sign-in screen built from that intent tries the stored credentials and shows the
        // bad-credentials dialog.
        Robolectric.buildActivity(SignInActivity.class, next).setup();
        assertEquals(app.getString(R.string.exception_authentication_bad_credentials), Session.message(dialog()));
    }
}
