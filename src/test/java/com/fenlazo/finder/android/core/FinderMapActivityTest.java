/*
 * Signs in with Session helpers, opens FinderMapActivity from the intent that sign in records, and
 * drives the map's controls, dialogs and notifications, checking what each one shows or starts.
 * Most tests begin from locatedMap, which waits until the first member's address is shown. Others
 * sign in with other phone numbers to get a member that cannot be located or no members at all.
 * Work that finishes after a click is polled with Session.await.
 */
package com.fenlazo.finder.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.amplitude.api.Amplitude;
import com.crashlytics.android.Crashlytics;
import com.fenlazo.finder.android.core.model.AssetStatus;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.LocatorSharedPreferences;
import com.fenlazo.gavfour.android.FenlaZoTracker;
import com.fenlazo.util.java.Conf;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import standin.FinderTestRunner;

/** The map and what hangs off it, against the stand-in (seed parent: Alex at 400 Broad St, Sam at 85 Pike St). */
@RunWith(FinderTestRunner.class)
public class FinderMapActivityTest {
    /**
     * Set again on each openMap call, so it holds only the latest map; one test uses it to take
     * window focus away.
     */
    private ActivityController<FinderMapActivity> controller;

    /** Runs the URL lookup the app's start asks for, signs in as a user does; returns the screen it opens. */
    private static Intent signIn(String phone) {
        Session.runUrlLookup();
        SignInActivity signIn = Session.signIn(phone, Session.PASSWORD);
        // Polls until sign in records a started screen, and returns that intent for openMap to
        // build from.
        return Session.await(() -> shadowOf(signIn).getNextStartedActivity());
    }

    /** Opens the map the sign-in leads to, through the interstitial when it shows, with window focus. */
    private FinderMapActivity openMap(Intent next) {
        controller = Session.toMap(next).windowFocusChanged(true);
        return controller.get();
    }

    /** The seed parent's map once its first member (Alex) is located. */
    private FinderMapActivity locatedMap() {
        FinderMapActivity map = openMap(signIn(Session.PHONE));
        TextView address = map.findViewById(R.id.tv_address);
        // The view must be both on screen and holding the first member's exact located address
        // before a test goes on.
        Session.await(() -> address.isShown() && "Near 400 Broad St, Seattle, WA 98109".contentEquals(address.getText()));
        return map;
    }

    /**
     * A new user's tap on the onboarding progress bar goes to Google Analytics and to Amplitude (on
     * for this test, offline) and opens the checklist; the resumed map is in the crash report's log.
     */
    @Test
    public void progressBarTapIsTrackedAndTheScreenLogged() {
        Conf.putProperty("AMPLITUDE_API_KEY", "test");
        // A test key turns Amplitude on, and offline mode keeps events in its local database
        // rather than sending them, where amplitudeEvents reads them.
        Amplitude.getInstance().setOffline(true);
        Context app = RuntimeEnvironment.getApplication();
        LocatorSharedPreferences.putBoolean(app, app.getString(R.string.onboarding_new_user_key), true);
        List<String> crashLog = Crashlytics.getInstance().core.logs;
        // Recording the size first means only log lines written during this test are checked.
        int logged = crashLog.size();
        try {
            FinderMapActivity map = openMap(signIn(Session.PHONE));
            assertTrue(crashLog.subList(logged, crashLog.size()).contains("Activity: FinderMapActivity"));
            map.findViewById(R.id.onboarding_progress_map_view).performClick();
            List<Map<String, String>> hits = FenlaZoTracker.getTracker().hits;
            // &el is the event label field of a Google Analytics hit; the last hit must carry the
            // progress bar's label.
            assertEquals("Map Progress Bar", hits.get(hits.size() - 1).get("&el"));
            // Amplitude stores events in the background, so the stored JSON is polled until the
            // tap event appears.
            Session.await(() -> amplitudeEvents(app).contains("\"event_type\":\"onboardingProgressBarTap\""));
            assertEquals(OnboardingProgressActivity.class.getName(),
                    shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        } finally {
            Amplitude.getInstance().setOptOut(true); // it stays set up in this process: later events are dropped
        }
    }

    /** The events Amplitude has stored to send. */
    private static String amplitudeEvents(Context app) {
        StringBuilder events = new StringBuilder();
        // try-with-resources closes both the cursor and the database. A missing database or table
        // counts as no events, so the empty string keeps await polling.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("com.amplitude.api").getPath(), null,
                SQLiteDatabase.OPEN_READONLY); Cursor rows = db.rawQuery("SELECT event FROM events", null)) {
            while (rows.moveToNext()) {
                events.append(rows.getString(0));
            }
        } catch (SQLiteException notYet) {
            // not created yet
        }
        return events.toString();
    }

    @Test
    public void locateShowsTheMembersAddressAutoLocatesAllAndTheFamilyBarPicksAnother() {
        FinderMapActivity map = locatedMap();
        assertEquals("Alex", map.getSelectedAsset().getName());
        assertEquals("Accurate to 54 yards", ((TextView) map.findViewById(R.id.tv_accuracy)).getText().toString());
        double[] center = new double[1];
        ((MapView) map.findViewById(R.id.map_view)).getMapAsync(m -> center[0] = m.getCameraPosition().target.latitude);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(47.6205, center[0], 1e-6); // Alex's halo is centred
        // Every member, not just the selected one, must reach LOCATED with locate data, which
        // shows the map locates all of them unasked.
        Session.await(() -> AssetController.getAssets().stream()
                .allMatch(a -> a.getStatus() == AssetStatus.LOCATED && a.getLocateData() != null));

        // Sam, picked in the family bar
        map.findViewById(R.id.singal_child_view).performClick();
        // The family bar opens a dialog of member rows, and the loop clicks the row by its name
        // rather than by its position.
        TableLayout rows = ShadowDialog.getLatestDialog().findViewById(R.id.tl_navigation_options);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("Sam".contentEquals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText())) {
                rows.getChildAt(i).performClick();
            }
        }
        TextView address = map.findViewById(R.id.tv_address);
        // The address view must switch to the picked member's address.
        Session.await(() -> "Near 85 Pike St, Seattle, WA 98101".contentEquals(address.getText()));
    }

    @Test
    public void failedLocateShowsTheFailedViewWhichLeadsToTheLocationTips() {
        // the seed's Robin has never reported a position, so the stand-in cannot locate it
        FinderMapActivity map = openMap(signIn("5555550410"));
        View failed = map.findViewById(R.id.locate_failed_view);
        Session.await(failed::isShown);
        assertEquals("Robin could not be located",
                ((TextView) failed.findViewById(R.id.locate_failed_text_view)).getText().toString());
        // Once the failed view shows, the locating view must be gone.
        assertFalse(map.findViewById(R.id.locating_view).isShown());

        failed.findViewById(R.id.tv_improve_location).performClick();
        Intent tips = shadowOf(map).getNextStartedActivity();
        assertEquals(ImproveLocationActivity.class.getName(), tips.getComponent().getClassName());
        Robolectric.buildActivity(ImproveLocationActivity.class, tips).setup();
        // Opening the tips screen must record in DataStore that the results were viewed.
        assertTrue(DataStore.hasViewedImproveLocationResults());
    }

    @Test
    public void locateWhileTheMapIsAwayNotifiesTheUser() {
        FinderMapActivity map = locatedMap();
        // With window focus taken away the map is not in front, and the relocate result is
        // expected as a notification.
        controller.windowFocusChanged(false);
        map.findViewById(R.id.action_relocate).performClick();
        NotificationManager manager = (NotificationManager) map.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls until a notification is active and returns its extras, where the android.title and
        // android.text keys hold its title and text.
        Bundle shown = Session.await(() -> manager.getActiveNotifications().length == 0 ? null
                : manager.getActiveNotifications()[0].getNotification().extras);
        assertEquals("Alex was located", shown.getString("android.title"));
        assertTrue(shown.getString("android.text"), shown.getString("android.text").startsWith("Alex is near 400 Broad St, Seattle"));
    }

    @Test
    public void toolbarCallsTextsAndRelocatesTheMember() {
        FinderMapActivity map = locatedMap();
        map.findViewById(R.id.action_call).performClick();
        // Call and message must start tel and smsto URIs with the selected member's number.
        assertEquals("tel:5555550101", shadowOf(map).getNextStartedActivity().getDataString());
        map.findViewById(R.id.action_msg).performClick();
        assertEquals("smsto:5555550101", shadowOf(map).getNextStartedActivity().getDataString());
        map.findViewById(R.id.action_relocate).performClick();
        // Relocate changes the selected member's status at once and confirms it with a toast.
        assertEquals(AssetStatus.RELOCATING, map.getSelectedAsset().getStatus());
        assertEquals(map.getString(R.string.relocate_child_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapInfoDialogTurnsOnSatellite() {
        FinderMapActivity map = locatedMap();
        map.findViewById(R.id.map_layer).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The test expects the first item in the layer list to be satellite. OK applies it, and
        // the map type is read back through getMapAsync until it matches.
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(0), 0, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        int[] type = new int[1];
        ((MapView) map.findViewById(R.id.map_view)).getMapAsync(googleMap -> type[0] = googleMap.getMapType());
        Session.await(() -> type[0] == GoogleMap.MAP_TYPE_SATELLITE);
    }

    @Test
    public void iphonePromptOpensTheInstructionsOnce() {
        FinderMapActivity map = locatedMap();
        // OK on the prompt must open Conf's provisioning URL in a view intent and mark it seen in
        // DataStore, so it is not offered again.
        Session.dialogWith("Alex uses an iPhone").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(Conf.needStr("IPHONE_PROVISIONING_URL"), next.getDataString());
        assertTrue(DataStore.getIPhoneProvisioningSeen());
    }

    @Test
    public void rateAppPromptAfterALocateOnceItIsDue() {
        Intent next = signIn(Session.PHONE);
        // Setting the due time one millisecond in the past before the map opens makes the rating
        // prompt due on the first locate.
        DataStore.setShowRatedMyAppDate(System.currentTimeMillis() - 1);
        openMap(next);
        Session.dialogWith("rate it").getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The neutral button postpones the prompt. Its new due time must be over six days away: 6
        // * 24 * 3600 * 1000 = 518,400,000 ms past now.
        assertTrue(DataStore.getShowRatedMyAppDate() > System.currentTimeMillis() + 6 * 24 * 3600 * 1000L);
    }

    @Test
    public void interstitialShowsOnTheFirstSignInOnly() {
        // The first sign in leads to the interstitial; once the map has been opened from it, a
        // second sign in goes straight to the map.
        Intent first = signIn(Session.PHONE);
        assertEquals(InterstitialActivity.class.getName(), first.getComponent().getClassName());
        openMap(first);
        assertEquals(FinderMapActivity.class.getName(), signIn(Session.PHONE).getComponent().getClassName());
    }

    @Test
    public void withNoMembersTheMapSendsTheUserToAddThem() {
        // The account for this number has no members, so the empty view and its add button take
        // the place of a located member.
        FinderMapActivity map = openMap(signIn("5555550400"));
        View add = map.findViewById(R.id.add_family_members_button);
        Session.await(add::isShown);
        assertTrue(map.findViewById(R.id.no_asset_viewStub).isShown());
        add.performClick();
        assertEquals(AddFamilyMembersActivity.class.getName(),
                shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }
}
