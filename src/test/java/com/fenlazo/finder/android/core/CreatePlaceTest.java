package com.fenlazo.finder.android.core;

import static com.fenlazo.finder.android.core.Session.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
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

import standin.FinderTestRunner;

@RunWith(FinderTestRunner.class)
public class CreatePlaceTest {

    @Test
    public void createsAPlaceFromTheListWithASuggestedAddress() {
        PlaceScreen places = PlaceScreenTest.openPlaces();
        await(() -> PlaceScreenTest.names(places).contains("Home"));
        places.findViewById(R.id.add_place_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(places).getNextStartedActivityForResult();
        assertEquals(2005, started.requestCode);
        ActivityController<CreatePlaceActivity> create = Robolectric.buildActivity(CreatePlaceActivity.class, started.intent).setup();

        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        AutoCompleteTextView address = (AutoCompleteTextView) prompt.findViewById(R.id.autocomplete);
        address.requestFocus();
        address.setText("1000 4th");
        await(() -> address.getAdapter().getCount() > 0);
        address.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        address.setListSelection(0);
        address.performCompletion();
        assertEquals("1000 4th Ave, Seattle, WA, USA", address.getText().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog error = await(() -> ShadowDialog.getLatestDialog() != prompt ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        assertEquals(places.getString(R.string.please_enter_name), message(error));

        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String name = "Office " + System.nanoTime();
        ((EditText) prompt.findViewById(R.id.name_edit_text)).setText(name);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(() -> create.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(create.get()).getResultCode());
        assertEquals(places.getString(R.string.map_home_create_message, name), ShadowToast.getTextOfLatestToast());
        await(() -> PlaceScreenTest.names(places).contains(name));
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void anUnknownAddressIsRefusedAndATypedOneOffersSuggestions() {
        PlaceScreen places = PlaceScreenTest.openPlaces();
        await(() -> PlaceScreenTest.names(places).contains("Home"));
        places.findViewById(R.id.add_place_button).performClick();
        CreatePlaceActivity create = Robolectric.buildActivity(CreatePlaceActivity.class,
                shadowOf(places).getNextStartedActivity()).setup().get();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.autocomplete)).setText("nowhere street");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog error = await(() -> ShadowDialog.getLatestDialog() != prompt ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        assertEquals(create.getString(R.string.invalid_address), message(error));

        // back in the prompt, a typed address that is known offers its suggestions
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prompt.isShowing());
        ((EditText) prompt.findViewById(R.id.autocomplete)).setText("500 Oak");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog suggestions = await(() -> ShadowDialog.getLatestDialog() != prompt ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        ListView list = (ListView) suggestions.findViewById(R.id.listview);
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prompt.isShowing());
        assertEquals("500 Oak Ave, Seattle, WA, USA", ((EditText) prompt.findViewById(R.id.autocomplete)).getText().toString());
    }
}
