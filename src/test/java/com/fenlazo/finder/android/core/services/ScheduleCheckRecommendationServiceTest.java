/*
 * Signs in to the map and relocates until the successful-location count reaches the configured
 * threshold. It then fires the next scheduled alarm by hand and runs the schedule-check
 * recommendation service it starts. It checks that the prompt shown afterwards opens the
 * create-schedule screen with the place Home* filled in.
 */
package com.fenlazo.finder.android.core.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.fenlazo.finder.android.core.CreateScheduleScreen;
import com.fenlazo.finder.android.core.FinderMapActivity;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.ScheduleScreenTest;
import com.fenlazo.finder.android.core.Session;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.util.java.Conf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.FinderTestRunner;

@RunWith(FinderTestRunner.class)
public class ScheduleCheckRecommendationServiceTest {

    @Test
    public void afterEnoughLocatesTheMapProposesAHomeCheck() throws PendingIntent.CanceledException {
        Application app = RuntimeEnvironment.getApplication();
        FinderMapActivity map = ScheduleScreenTest.signIn();
        // The map locates the member once as it opens; the user asks again until the threshold.
        while (DataStore.getSuccessfulLocationCount() < Conf.getInt("SCHEDULE_CHECK_LOCATION_COUNT_THRESHOLD")) {
            // The count is read before each click so the wait below ends only once that click has
            // added a success.
            int count = DataStore.getSuccessfulLocationCount();
            // The relocate action is clicked only while it is shown.
            Session.await(() -> map.findViewById(R.id.action_relocate).isShown());
            map.findViewById(R.id.action_relocate).performClick();
            Session.await(() -> DataStore.getSuccessfulLocationCount() > count);
        }

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Robolectric does not fire alarms by itself, so the pending intent of the next scheduled
        // alarm is sent by hand.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Other services may have started first; the loop skips them until it reaches the
        // recommendation service, and throws NullPointerException if that service never started.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(ScheduleCheckRecommendationService.class.getName()));
        // Robolectric records started services but does not run them, so the service is run by
        // hand to produce the prompt.
        Robolectric.buildIntentService(ScheduleCheckRecommendationService.class, started).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Accepting the prompt opens the create-schedule screen from the map.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CreateScheduleScreen create = Robolectric.buildActivity(CreateScheduleScreen.class,
                shadowOf(map).getNextStartedActivity()).setup().get();
        // The place field is read only after the screen has finished loading places, which hides
        // the spinner.
        Session.await(() -> create.findViewById(R.id.places_loading).getVisibility() == View.INVISIBLE);
        assertEquals("Home*", ((TextView) create.findViewById(R.id.schedule_place_textview)).getText().toString());
    }
}
