/*
 * Checks the place detail screen reached from the places list: a newly added place opens with the
 * map centred on its coordinates, a rename shows on both the detail and the list, and a delete
 * closes the detail with a toast and drops the place from the list. The shows helper searches the
 * whole view tree for visible text, so the checks do not depend on which view holds the name.
 */
package com.fenlazo.finder.android.core;

import static com.fenlazo.finder.android.core.Session.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.FinderTestRunner;

@RunWith(FinderTestRunner.class)
public class PlaceDetailScreenTest {

    /**
     * Depth-first search for a TextView with exactly this text; it returns true at the first
     * visible match, and a hidden match is passed over so the search goes on.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.isShown();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void showsAPlaceOnTheMapRenamesAndDeletesIt() {
        PlaceScreen places = PlaceScreenTest.openPlaces();
        await(() -> PlaceScreenTest.names(places).contains("Home"));
        // The nanoTime suffix gives a name no other place on the server shares.
        String name = "Park " + System.nanoTime();
        PlaceScreenTest.addPlace(places, name);
        ListView list = (ListView) places.findViewById(R.id.place_list_view);
        // The list's item positions follow the adapter order that names reads.
        list.performItemClick(null, PlaceScreenTest.names(places).indexOf(name), 0);
        PlaceDetailScreen detail = Robolectric.buildActivity(PlaceDetailScreen.class, shadowOf(places).getNextStartedActivity()).setup().get();
        await(() -> shows(detail.getWindow().getDecorView(), name));
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) detail.findViewById(R.id.map_view)).getMapAsync(m -> map[0] = m);
        // The map callback runs only when the main looper idles, so map[0] is set after this line.
        shadowOf(Looper.getMainLooper()).idle();
        LatLng shown = map[0].getCameraPosition().target;
        // Matches the LongLat that addPlace stores, scaled by a million: 47606700 gives 47.6067
        // and -122332500 gives -122.3325.
        assertEquals(47.6067, shown.latitude, 1e-6);
        assertEquals(-122.3325, shown.longitude, 1e-6);

        String renamed = "Big " + name;
        detail.findViewById(R.id.btn_rename).performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.name_view)).setText(renamed);
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shows(detail.getWindow().getDecorView(), renamed));
        // The places list behind the detail screen must pick up the new name too.
        await(() -> PlaceScreenTest.names(places).contains(renamed));

        detail.findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> detail.isFinishing());
        // The toast names the place by its renamed title.
        assertEquals(detail.getString(R.string.place_removed, renamed), ShadowToast.getTextOfLatestToast());
        await(() -> !PlaceScreenTest.names(places).contains(renamed));
        // Neither the new name nor the old one is left in the list.
        assertFalse(PlaceScreenTest.names(places).contains(name));
    }
}
