/*
 * Covers safety checks of the seed parent's first member: creating one with days, notify mode and
 * email, editing its time, deleting it, failing on a check already gone from the server, and the
 * list dropping checks whose place no longer exists. signIn clears every check on the server
 * first, so each test starts from an empty list. Screens are built from the intents the previous
 * ones started; open pauses the list, and save or an explicit resume brings it back. The list is
 * read as the flattened text of its window and compared with expected strings.
 */
package com.fenlazo.finder.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule_ProvideFinderCommonApiFactory;
import com.fenlazo.finder.android.core.model.AlertDirection;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.model.Weekday;
import com.fenlazo.finder.android.core.util.LocatorTimePickerDialog;
import com.fenlazo.finder.android.finderapi.common.Util;
import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;
import com.fenlazo.finder.core.lv2.dto.alert.TScheduleCheck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.EnumSet;

import standin.FinderTestRunner;

/** Schedule checks of the seed parent's first member, Alex, at the seed place Home. */
@RunWith(FinderTestRunner.class)
public class ScheduleScreenTest {
    /**
     * The list's text when the member has no checks.
     */
    private static final String NONE = "Alex has no safety checks yet.";

    @Test
    public void aCheckSavedShowsInTheList() throws IOException {
        // signIn has already removed every check, so the empty text must show.
        ActivityController<ScheduleScreen> list = openSchedules(signIn());
        assertTrue(shown(list.get()).contains(NONE));

        CreateScheduleScreen create = open(list, list.get().findViewById(R.id.add_schedule_check_button));
        pickTime(create, 7, 45);
        create.findViewById(R.id.schedule_days_parent).performClick();
        AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
        // Ticking items 5 and 6 on top of the default weekdays gives every day, as the expected
        // list text shows.
        days.getListView().performItemClick(null, 5, 5);
        days.getListView().performItemClick(null, 6, 6);
        click(days, DialogInterface.BUTTON_POSITIVE);
        create.findViewById(R.id.when_to_notify_parent).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        create.findViewById(R.id.notification_settings_parent).performClick();
        // Notification settings start for a result; the settings screen is built from that intent
        // and its result is handed back by hand.
        Intent intent = shadowOf(create).getNextStartedActivityForResult().intent;
        Activity settings = Robolectric.buildActivity(ScheduleCheckNotificationSettingsActivity.class, intent).setup().get();
        ((CheckBox) settings.findViewById(R.id.notification_email)).setChecked(true);
        settings.findViewById(R.id.notification_settings_done).performClick();
        shadowOf(create).receiveResult(intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertEquals("App notification, Email", ((TextView) create.findViewById(R.id.tv_notification_settings)).getText().toString());
        save(list, create, "Safety check saved.");

        // Each check renders as its section title, then place, time, days and notify mode, one per
        // line, as print lays them out.
        awaitShown(list, "Every day\n  Home\n  7:45 am\n  Every day\n  Only if not at the place\n");
        // The email choice must reach the server, not only the screen.
        assertTrue(api().getScheduleChecks().execute().body().getItems().get(0).getNotifyParentViaEmail());
    }

    @Test
    public void anEditChangesTheCheck() {
        ActivityController<ScheduleScreen> list = openSchedules(signIn());
        CreateScheduleScreen edit = addAndOpenCheck(list);
        pickTime(edit, 6, 30);
        save(list, edit, "Safety check updated.");
        awaitShown(list, "Weekdays\n  Home\n  6:30 am\n  Weekdays\n  Always\n");
    }

    @Test
    public void aDeleteRemovesTheCheck() {
        ActivityController<ScheduleScreen> list = openSchedules(signIn());
        CreateScheduleScreen edit = addAndOpenCheck(list);
        edit.findViewById(R.id.btn_delete_setting).performClick();
        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Session.await(edit::isFinishing);
        assertEquals("Safety check deleted.", ShadowToast.getTextOfLatestToast());
        // The list was paused by open and must be resumed to reload.
        list.resume();
        awaitShown(list, NONE);
    }

    /** Another phone removed the check while it was open: saving or deleting it shows an error and hides the overlay. */
    @Test
    public void aCheckGoneFromTheServerCannotBeSavedOrDeleted() throws IOException {
        ActivityController<ScheduleScreen> list = openSchedules(signIn());
        CreateScheduleScreen edit = addAndOpenCheck(list);
        // Deleting the check through the API behind the open screen makes its save and its delete
        // both fail on the server.
        api().deleteScheduleCheck(api().getScheduleChecks().execute().body().getItems().get(0).getId()).execute();
        View overlay = edit.findViewById(R.id.places_loading);
        pickTime(edit, 6, 30);
        edit.findViewById(R.id.schedule_done_button).performClick();
        // The overlay turning INVISIBLE marks the end of the failed request.
        Session.await(() -> overlay.getVisibility() == View.INVISIBLE);
        assertEquals(edit.getString(R.string.exception_default), ShadowToast.getTextOfLatestToast());

        // The delete failure must add exactly one toast and leave the screen open.
        int toasts = ShadowToast.shownToastCount();
        edit.findViewById(R.id.btn_delete_setting).performClick();
        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Session.await(() -> overlay.getVisibility() == View.INVISIBLE);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void checksWhosePlaceIsGoneAreDeleted() throws IOException {
        FinderMapActivity map = signIn();
        ScheduleCheck check = new ScheduleCheck();
        check.setAssetId(AssetController.getAssets().get(0).getId());
        // Long.MAX_VALUE as place id, so the check points at a place that does not exist.
        check.setLandmarkId(Long.MAX_VALUE);
        check.setWeekDaysToFire(EnumSet.of(Weekday.MONDAY));
        // 9 × 3600 = 32400, nine hours counted in seconds.
        check.setTimeToFire(9 * 3600);
        check.setAlertDirection(AlertDirection.INSIDE_OUTSIDE);
        api().addScheduleCheck(Util.toTAddScheduleCheckRequest(check)).execute();

        // Opening the list must show no checks and leave none on the server.
        awaitShown(openSchedules(map), NONE);
        assertTrue(api().getScheduleChecks().execute().body().getItems().isEmpty());
    }

    /**
     * Starts the app as a launch does (running the common API URL lookup the application starts),
     * signs in as the seed parent, leaves the account with no schedule checks and opens the map.
     */
    public static FinderMapActivity signIn() {
        // The lookup runs before sign-in, as the application start would run it.
        Session.runUrlLookup();
        Intent next = Session.signIn();
        // Every check left from earlier tests is deleted, so each test starts with an empty list.
        try {
            for (TScheduleCheck check : api().getScheduleChecks().execute().body().getItems()) {
                api().deleteScheduleCheck(check.getId()).execute();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The map is reached only after the cleanup has finished.
        return Session.toMap(next).get();
    }

    /** The app's own common API client. */
    private static FinderCommonApis api() {
        // Builds a client through the app's module, a new one on each call.
        return FinderCommonApiModule_ProvideFinderCommonApiFactory
                .create(new FinderCommonApiModule(RuntimeEnvironment.getApplication())).get();
    }

    /**
     * Opens the schedule screen from the map's side menu and waits for its first load. The map's
     * first locate ends first: it holds the serial executor that the screen's place fetch waits on.
     */
    private static ActivityController<ScheduleScreen> openSchedules(FinderMapActivity map) {
        // Lets the map's queued work end before the schedule screen queues its own.
        try {
            Session.settle();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        map.findViewById(R.id.slide_menu_schedule).performClick();
        ActivityController<ScheduleScreen> list =
                Robolectric.buildActivity(ScheduleScreen.class, shadowOf(map).getNextStartedActivity()).setup();
        // schedule_loading turning GONE marks the end of the first load.
        Session.await(() -> list.get().findViewById(R.id.schedule_loading).getVisibility() == View.GONE);
        return list;
    }

    /** Saves a check at 8:00 am with the screen's defaults (Home, weekdays, always) and taps it in the list. */
    private static CreateScheduleScreen addAndOpenCheck(ActivityController<ScheduleScreen> list) {
        CreateScheduleScreen create = open(list, list.get().findViewById(R.id.add_schedule_check_button));
        pickTime(create, 8, 0);
        save(list, create, "Safety check saved.");
        awaitShown(list, "Weekdays\n  Home\n  8:00 am\n  Weekdays\n  Always\n");
        // list positions: the member's name, the section header, the check
        ((ListView) list.get().findViewById(R.id.list_schedule)).performItemClick(null, 2, 2);
        // The tap has already started the edit screen, so no button is passed.
        return open(list, null);
    }

    private static CreateScheduleScreen open(ActivityController<ScheduleScreen> list, View button) {
        // A null button means the start already happened.
        if (button != null) {
            button.performClick();
        }
        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        // Pausing the list mirrors it going behind the new screen; callers resume it afterwards.
        list.pause();
        CreateScheduleScreen screen = Robolectric.buildActivity(CreateScheduleScreen.class, intent).setup().get();
        // INVISIBLE overlay means the edit screen's place fetch has ended.
        Session.await(() -> screen.findViewById(R.id.places_loading).getVisibility() == View.INVISIBLE);
        return screen;
    }

    /**
     * Morning times only: outside touch mode the picker's focused hour field takes focus, and
     * clearing it on Set commits its 1-12 value, which drops pm.
     */
    private static void pickTime(CreateScheduleScreen screen, int hour, int minute) {
        screen.findViewById(R.id.schedule_time_parent).performClick();
        LocatorTimePickerDialog dialog = (LocatorTimePickerDialog) ShadowDialog.getLatestDialog();
        // Hours are in 24-hour form and kept below 12, so 7 with 45 shows as 7:45 am.
        dialog.updateTime(hour, minute);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /** Dialog buttons hand their clicks on through the main looper. */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the looper runs the button's click handling before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves, waits for the screen to close with its message, and goes back to the list. */
    private static void save(ActivityController<ScheduleScreen> list, CreateScheduleScreen screen, String message) {
        screen.findViewById(R.id.schedule_done_button).performClick();
        Session.await(screen::isFinishing);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // Resuming the list makes it reload with the saved change.
        list.resume();
    }

    private static void awaitShown(ActivityController<ScheduleScreen> list, String text) {
        // On timeout the AssertionError is replaced by an equality check, so the failure message
        // shows the whole screen text beside the expected text.
        try {
            Session.await(() -> shown(list.get()).contains(text));
        } catch (AssertionError e) {
            assertEquals(text, shown(list.get()));
        }
    }

    public static String shown(Activity activity) {
        StringBuilder out = new StringBuilder();
        // AppStartTest.print writes the decor view's tree as text into out.
        AppStartTest.print(activity.getWindow().getDecorView(), out);
        return out.toString();
    }
}
