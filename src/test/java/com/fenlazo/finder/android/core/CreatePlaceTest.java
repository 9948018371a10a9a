/*
 * Creates a place through CreatePlaceActivity from three entry points: the places list's add
 * button, a long press and marker tap on the map, and the place picker of a new schedule. Each
 * path reads the intent the opening screen recorded, builds CreatePlaceActivity from it by hand,
 * and fills the address-and-name prompt that ShadowDialog reports. Success means the activity
 * finishes with RESULT_OK, a toast names the place, and the name reaches the calling screen.
 * Another test checks that an unknown address is refused. Each name carries System.nanoTime, so
 * places made by earlier runs do not clash.
 */
package com.fenlazo.finder.android.core;

import static com.fenlazo.finder.android.core.Session.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.FinderTestRunner;

@RunWith(FinderTestRunner.class)
public class CreatePlaceTest {

    @Test
    public void createsAPlaceFromTheListWithASuggestedAddress() {
        // Waiting for the Home entry makes sure the list has loaded before the add button is used.
        PlaceScreen places = PlaceScreenTest.openPlaces();
        await(() -> PlaceScreenTest.names(places).contains("Home"));
        places.findViewById(R.id.add_place_button).performClick();
        // The screen must be started for a result, and the same request code 2005 is expected from
        // the map and schedule paths too.
        ShadowActivity.IntentForResult started = shadowOf(places).getNextStartedActivityForResult();
        assertEquals(2005, started.requestCode);
        // The controller is kept rather than the activity, because get() is read again after the
        // activity finishes.
        ActivityController<CreatePlaceActivity> create = Robolectric.buildActivity(CreatePlaceActivity.class, started.intent).setup();

        // setup shows the prompt at once, so the latest dialog is the address-and-name prompt.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        AutoCompleteTextView address = (AutoCompleteTextView) prompt.findViewById(R.id.autocomplete);
        address.requestFocus();
        address.setText("1000 4th");
        // Focus plus text start the autocomplete filtering; polling goes on until the adapter
        // holds at least one suggestion.
        await(() -> address.getAdapter().getCount() > 0);
        address.showDropDown();
        // Idling lets the drop-down lay out before row 0 is selected, and performCompletion then
        // copies that row, the full formatted address, into the field.
        shadowOf(Looper.getMainLooper()).idle();
        address.setListSelection(0);
        address.performCompletion();
        assertEquals("1000 4th Ave, Seattle, WA, USA", address.getText().toString());
        // The name field is still empty, so OK should raise the please-enter-name error rather
        // than save.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The supplier gives null while the prompt is still the latest dialog, so await yields
        // only a dialog shown after it.
        AlertDialog error = await(() -> ShadowDialog.getLatestDialog() != prompt ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        assertEquals(places.getString(R.string.please_enter_name), Session.message(error));

        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dismissing the error and idling returns to the same prompt, which keeps the completed
        // address, so only the name has to be filled.
        shadowOf(Looper.getMainLooper()).idle();
        String name = "Office " + System.nanoTime();
        ((EditText) prompt.findViewById(R.id.name_edit_text)).setText(name);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Completion is polled through isFinishing; the toast is the create message formatted with
        // the new name.
        await(() -> create.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(create.get()).getResultCode());
        assertEquals(places.getString(R.string.map_home_create_message, name), ShadowToast.getTextOfLatestToast());
        // The new name must turn up in the list, which shows the result reached the places screen.
        await(() -> PlaceScreenTest.names(places).contains(name));
    }

    @Test
    public void anAddressThatCannotBeFoundIsRefused() {
        PlaceScreen places = PlaceScreenTest.openPlaces();
        await(() -> PlaceScreenTest.names(places).contains("Home"));
        places.findViewById(R.id.add_place_button).performClick();
        CreatePlaceActivity create = Robolectric.buildActivity(CreatePlaceActivity.class,
                shadowOf(places).getNextStartedActivity()).setup().get();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.autocomplete)).setText("nowhere street");
        // The address is typed, never completed, and the name is left empty, yet the error shown
        // is the address one, so the address is checked first.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog error = await(() -> ShadowDialog.getLatestDialog() != prompt ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        assertEquals(create.getString(R.string.invalid_address), Session.message(error));

        // OK takes the user back to the prompt
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After OK the prompt must still be open, so the user can correct the address.
        assertTrue(prompt.isShowing());
    }

    @Test
    public void createsAPlaceFromALongPressOnTheMap() {
        FinderMapActivity map = PlaceScreenTest.openMap();
        View mapView = map.findViewById(R.id.map_view);
        shadowOf(Looper.getMainLooper()).idle();
        // The press goes at the centre of the map view, whose size is known only after idling lets
        // layout run.
        float x = mapView.getWidth() / 2f, y = mapView.getHeight() / 2f;
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down at time 0 and up at 1000 ms, with a second of idling between them, makes a long
        // press rather than a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, x, y, 0));
        // a tap on the marker put at the pressed point
        mapView.dispatchTouchEvent(MotionEvent.obtain(2000, 2000, MotionEvent.ACTION_DOWN, x, y, 0));
        // A 50 ms down and up at the same point reads as a short tap.
        mapView.dispatchTouchEvent(MotionEvent.obtain(2000, 2050, MotionEvent.ACTION_UP, x, y, 0));
        // the screens started on the way here are passed over
        ShadowActivity.IntentForResult started = await(() -> {
            // Each poll removes one recorded start. A start of any other screen gives null and is
            // dropped, and an empty queue also gives null, so polling goes on until the
            // CreatePlaceActivity intent is drained.
            ShadowActivity.IntentForResult next = shadowOf(map).getNextStartedActivityForResult();
            return next == null || next.intent.getComponent().getClassName().equals(CreatePlaceActivity.class.getName()) ? next : null;
        });
        assertEquals(2005, started.requestCode);

        CreatePlaceActivity create = Robolectric.buildActivity(CreatePlaceActivity.class, started.intent).setup().get();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // Unlike the list path, this prompt opens with its address already filled in.
        assertFalse(((EditText) prompt.findViewById(R.id.autocomplete)).getText().toString().isEmpty());
        String name = "Corner " + System.nanoTime();
        ((EditText) prompt.findViewById(R.id.name_edit_text)).setText(name);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> create.isFinishing());
        assertEquals(map.getString(R.string.map_home_create_message, name), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createsAPlaceFromANewScheduleAndSelectsIt() {
        FinderMapActivity map = PlaceScreenTest.openMap();
        // The schedule item in the map's slide menu opens ScheduleScreen, and each screen down the
        // chain is built from the intent its parent recorded.
        map.findViewById(R.id.slide_menu_schedule).performClick();
        ScheduleScreen schedules = Robolectric.buildActivity(ScheduleScreen.class, shadowOf(map).getNextStartedActivity()).setup().get();
        View add = schedules.findViewById(R.id.add_schedule_check_button);
        await(() -> add.isShown());
        add.performClick();
        CreateScheduleScreen schedule = Robolectric.buildActivity(CreateScheduleScreen.class, shadowOf(schedules).getNextStartedActivity()).setup().get();
        View place = schedule.findViewById(R.id.schedule_place_parent);
        TextView placeText = (TextView) schedule.findViewById(R.id.schedule_place_textview);
        // Waiting until the place text is filled means the schedule has its places before the
        // picker is opened.
        await(() -> !placeText.getText().toString().isEmpty());
        place.performClick();
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = pick.getListView();
        // The test expects the picker's last row to be the entry that leads to
        // CreatePlaceActivity.
        items.performItemClick(null, items.getCount() - 1, 0);
        ShadowActivity.IntentForResult started = shadowOf(schedule).getNextStartedActivityForResult();
        assertEquals(2005, started.requestCode);

        ActivityController<CreatePlaceActivity> create = Robolectric.buildActivity(CreatePlaceActivity.class, started.intent).setup();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        String name = "School " + System.nanoTime();
        ((EditText) prompt.findViewById(R.id.name_edit_text)).setText(name);
        ((EditText) prompt.findViewById(R.id.autocomplete)).setText("85 Pike");
        // The address is typed, not completed, so OK first brings up a suggestions dialog; picking
        // its first row fills the address, and the second OK saves.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog suggestions = await(() -> ShadowDialog.getLatestDialog() != prompt ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        ((ListView) suggestions.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> create.get().isFinishing());

        // The create screen's result code and data are handed to the schedule screen with
        // receiveResult, after which its place text must show the new name.
        shadowOf(schedule).receiveResult(started.intent, shadowOf(create.get()).getResultCode(), shadowOf(create.get()).getResultIntent());
        assertEquals(name, placeText.getText().toString());
    }
}
