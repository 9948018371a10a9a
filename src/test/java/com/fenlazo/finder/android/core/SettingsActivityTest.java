/*
 * Drives the Settings screen end to end under Robolectric. Each test signs in through the real
 * sign-in form via Session, then opens Settings with the intent FinderUtils.mappedIntent builds.
 * It then clicks rows and checks the views, DataStore values, dialogs and toasts that follow.
 * Every wait goes through Session.await, which idles the main looper so results from background
 * work reach the screen. Tests that change the trial account on the server put the old value back
 * in a finally block, so later tests find the seed data again.
 */
package com.fenlazo.finder.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.fenlazo.finder.android.core.task.FinderApiFactory;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;

import standin.FinderTestRunner;

@RunWith(FinderTestRunner.class)
public class SettingsActivityTest {

    /** The seed's trial account: these tests change its password, e-mail and time zone (and put them back). */
    public static final String PHONE = "5555550500";
    public static final String PASSWORD = "Tr1alPass";

    /** Signs in (the app's start has run the common API's URL service) and opens Settings as the side menu does. */
    public static SettingsActivity settings() {
        // Uses the trial account, the one whose password, e-mail and time zone the tests below
        // change and restore.
        return settings(PHONE, PASSWORD);
    }

    static SettingsActivity settings(String phone, String password) {
        Session.runUrlLookup();
        SignInActivity signIn = Session.signIn(phone, password);
        // The first activity the sign-in starts shows that it has finished and stored the session.
        // Its intent is taken off the queue but never built, so no interstitial or map runs during
        // these tests.
        Session.await(() -> shadowOf(signIn).getNextStartedActivity());
        signIn.finish();
        return Robolectric.buildActivity(SettingsActivity.class,
                FinderUtils.mappedIntent(signIn, SettingsActivity.class)).setup().get();
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
     * activity has no view with that id.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts a view tree shows, one per line. */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** The first text field in a view tree. */
    static EditText field(View view) {
        // Searches depth first, children before the node itself, and returns the first EditText
        // met in child order. It returns null when the tree has none. An EditText is not a
        // ViewGroup, so for one the loop is skipped and the last line returns it.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof EditText ? (EditText) view : null;
    }

    /** Runs the action and returns the dialog it brings up. */
    static AlertDialog after(Runnable action) {
        // Compares by identity against the dialog that was latest before the action. The same
        // dialog shown again therefore never counts; only a different instance that is showing
        // does. If none appears, Session.await fails after its 15 s limit. A new dialog that is
        // not an AlertDialog throws ClassCastException.
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        return Session.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != before && d.isShowing() ? (AlertDialog) d : null;
        });
    }

    /** Settings shows the account's e-mail, members and time zone; the two switches are stored. */
    @Test
    public void showsTheAccountAndStoresTheSwitches() {
        SettingsActivity settings = settings();
        // The account data arrives from the server after Settings opens, so the rows are empty
        // until the e-mail text fills in.
        Session.await(() -> text(settings, R.id.email_text_view).length() > 0);
        assertEquals("terry@example.com", text(settings, R.id.email_text_view));
        assertEquals("Jo, Kim", text(settings, R.id.members_text_view));
        assertEquals("Eastern Time (ET)", text(settings, R.id.timezone_text_view));

        CheckBox autoLocate = settings.findViewById(R.id.checkbox_locate_all);
        // The test starts from whatever state is stored, so it holds either way. A click on the
        // row, not the box, must flip the box and both stored getters.
        boolean was = autoLocate.isChecked();
        settings.findViewById(R.id.locate_all_settings_item).performClick();
        assertEquals(!was, autoLocate.isChecked());
        assertEquals(!was, DataStore.getAutoLocateAll());
        assertEquals(!was, DataStore.shouldAutoLocate());

        CheckBox notify = settings.findViewById(R.id.checkbox_notification_settings);
        boolean notified = notify.isChecked();
        settings.findViewById(R.id.notification_settings_item).performClick();
        assertEquals(!notified, DataStore.isStatusBarNotification());
        // A click on the box itself must also store the change. It flips the flag back to its
        // starting value.
        notify.performClick();
        assertEquals(notified, DataStore.isStatusBarNotification());
    }

    /** Types the three passwords, taps OK and returns the message of the error dialog that follows (OK on it goes back). */
    static String submit(ChangePasswordActivity screen, String current, String fresh, String confirm) {
        screen.mCurrentPasswordEditText.setText(current);
        screen.mNewPasswordEditText.setText(fresh);
        screen.mConfirmPasswordEditText.setText(confirm);
        // The OK click runs the password checks, which may involve a server call. after() then
        // waits until an error dialog other than the previous one shows.
        AlertDialog error = after(screen.mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE)::performClick);
        // Robolectric prepares a managed dialog only when creating it: read the text onPrepareDialog sets
        String message = ChangePasswordActivity.m_cInfoMessage;
        // OK on the error dialog returns to the change-password dialog. Idling lets the dismissal
        // run before checking that the form is still showing.
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.mAlertDialog.isShowing());
        return message;
    }

    /** Change password: the local checks, the server's answer to a wrong current password, then success. */
    @Test
    public void changesThePassword() throws Exception {
        SettingsActivity settings = settings();
        settings.findViewById(R.id.password_settings_item).performClick();
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        String rules = settings.getString(R.string.password_msg);
        // All three weak new passwords get the same rules message. Only the mismatched
        // confirmation and the wrong current password get their own messages.
        assertEquals(rules, submit(screen, PASSWORD, "ab1", "ab1"));
        assertEquals(rules, submit(screen, PASSWORD, "abcdefgh", "abcdefgh"));
        assertEquals(rules, submit(screen, PASSWORD, "12345678", "12345678"));
        assertEquals(settings.getString(R.string.password_not_match), submit(screen, PASSWORD, "N3wPassw0rd", "N3wPassw0rx"));
        // A short wrong current password ("abc") and a well-formed one ("Wr0ngPass") must give the
        // same message.
        assertEquals(settings.getString(R.string.old_password_not_matched), submit(screen, "abc", "N3wPassw0rd", "N3wPassw0rd"));
        assertEquals(settings.getString(R.string.old_password_not_matched), submit(screen, "Wr0ngPass", "N3wPassw0rd", "N3wPassw0rd"));

        screen.mCurrentPasswordEditText.setText(PASSWORD);
        screen.mNewPasswordEditText.setText("N3wPassw0rd");
        screen.mConfirmPasswordEditText.setText("N3wPassw0rd");
        screen.mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        try {
            // On success the screen finishes itself, and the toast carries the confirmation.
            Session.await(screen::isFinishing);
            assertEquals(settings.getString(R.string.password_changed_message), ShadowToast.getTextOfLatestToast());
        } finally {
            // Runs even when an assertion fails, changing the server password from "N3wPassw0rd"
            // back to PASSWORD so the next sign-in with the seed credentials works.
            FinderApiFactory.getApi().changePassword("N3wPassw0rd", PASSWORD);
        }
    }

    /** The e-mail row's dialog sends the new address; the row then shows the server's account data. */
    @Test
    public void changesTheEmail() throws Exception {
        SettingsActivity settings = settings();
        Session.await(() -> text(settings, R.id.email_text_view).length() > 0);
        AlertDialog input = after(settings.findViewById(R.id.email_settings_item)::performClick);
        // The dialog's field is found by walking its window's view tree, and it must come
        // prefilled with the current e-mail.
        EditText email = field(input.getWindow().getDecorView());
        assertEquals("terry@example.com", email.getText().toString());
        email.setText("terry.new@example.com");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        try {
            // The row changes only once the server's account data comes back with the new address.
            Session.await(() -> text(settings, R.id.email_text_view).equals("terry.new@example.com"));
            assertEquals(settings.getString(R.string.email_update_success), ShadowToast.getTextOfLatestToast());
        } finally {
            // Restores the seed e-mail through the API whether or not the checks passed.
            FinderApiFactory.getApi().changeAccountEmail("terry@example.com");
        }
    }

    /** A zone picked from the list and confirmed goes to the common API; the row then shows the fresh account data. */
    @Test
    public void changesTheTimeZone() {
        SettingsActivity settings = settings();
        Session.await(() -> text(settings, R.id.timezone_text_view).length() > 0);
        AlertDialog picker = after(settings.findViewById(R.id.timezone_item)::performClick);
        // The picker opens with position 3 checked, the entry for the zone the row showed.
        // Clicking position 2 must then bring up a confirmation naming Central Time.
        assertEquals(3, picker.getListView().getCheckedItemPosition());
        AlertDialog confirm = after(() -> picker.getListView().performItemClick(null, 2, 2));
        // The dialog's texts serve as the failure message, so a failing run shows what the dialog
        // said.
        assertTrue(texts(confirm.getWindow().getDecorView()), texts(confirm.getWindow().getDecorView()).contains("Central Time (CT)"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        try {
            Session.await(() -> text(settings, R.id.timezone_text_view).equals("Central Time (CT)"));
            assertEquals(settings.getString(R.string.timezone_update_success_message), ShadowToast.getTextOfLatestToast());
        } finally {
            // The zone is restored through the screen, and the wait keeps that change from still
            // running when the next test starts.
            settings.changeTimezone("US/Eastern");
            Session.await(() -> text(settings, R.id.timezone_text_view).equals("Eastern Time (ET)"));
        }
    }

    /** Cancel account asks the server whether the account is a trial one and shows the trial's or the paid account's dialog. */
    @Test
    public void cancelShowsTheDialogOfTheAccountsKind() {
        // Row k of accounts pairs with row k of kinds. The trial account must show the trial title
        // and text, and Session's seed parent the paid account's.
        String[][] accounts = {{PHONE, PASSWORD}, {Session.PHONE, Session.PASSWORD}};
        int[][] kinds = {{R.string.cancel_account_title_trial, R.string.cancel_account_text_trial},
                {R.string.cancel_account_title, R.string.cancel_account_text}};
        for (int k = 0; k < 2; k++) {
            SettingsActivity settings = settings(accounts[k][0], accounts[k][1]);
            AlertDialog cancel = after(settings.findViewById(R.id.cancel_account_item)::performClick);
            // By the time the dialog shows, the server check has ended and its loading view is
            // hidden again.
            assertEquals(View.GONE, settings.findViewById(R.id.setting_loading).getVisibility());
            String shown = texts(cancel.getWindow().getDecorView());
            for (int text : kinds[k]) {
                assertTrue(shown, shown.contains(settings.getString(text)));
            }
            // Neutral closes the dialog, and idling lets the dismissal run before the next account
            // signs in.
            cancel.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(cancel.isShowing());
        }
    }
}
