/*
 * Drives the History flow end to end under Robolectric: it signs in, reaches the map and waits for
 * its address, then opens History from the side menu and opens one entry in the detail screen.
 * Each screen is built from the intent the previous one started, so the clicks and builds must run
 * in this order. The list is checked by entry type and address, and the detail by its texts, its
 * map camera and its OK button.
 */
package com.fenlazo.finder.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import com.fenlazo.finder.android.core.model.HistoryAssetName;
import com.fenlazo.finder.android.core.model.HistoryHeader;
import com.fenlazo.finder.android.core.model.LocationHistory;
import com.fenlazo.finder.android.core.ui.WMMapView;

import standin.FinderTestRunner;

@RunWith(FinderTestRunner.class)
public class HistoryScreenTest {

    /** The map's locate of a member (kept by the server in its history) shows in History and opens in the detail. */
    @Test
    public void locateShowsInHistoryAndOpensInTheDetail() {
        Session.runUrlLookup();
        FinderMapActivity map = Session.toMap(Session.signIn()).get();
        // The map gets window focus by hand before the wait below, which passes only once the
        // address text is non-empty.
        map.onWindowFocusChanged(true);
        TextView mapAddress = map.findViewById(R.id.tv_address);
        Session.await(() -> mapAddress.getText().length() > 0);

        // The side-menu item starts History; its intent is taken as the map's next started
        // activity.
        map.findViewById(R.id.slide_menu_history).performClick();
        HistoryScreen history = Robolectric.buildActivity(HistoryScreen.class,
                shadowOf(map).getNextStartedActivity()).setup().get();
        ListView list = history.findViewById(R.id.history_list);
        // More than two entries are needed before positions 0, 1 and 2 are read: a name entry, a
        // header and the first location.
        Session.await(() -> list.getCount() > 2);
        assertEquals("Alex", ((HistoryAssetName) list.getItemAtPosition(0)).getAssetName());
        assertTrue(list.getItemAtPosition(1) instanceof HistoryHeader);
        assertTrue(list.getItemAtPosition(2) instanceof LocationHistory);
        // getView is given no recycled view, so the adapter builds a fresh row for position 2
        // whose address text is read.
        assertEquals("Near 400 Broad St, Seattle, WA 98109", ((TextView) list.getAdapter().getView(2, null, list)
                .findViewById(R.id.history_item_address)).getText().toString());

        // Position 2 is the first location entry; the click starts the detail screen built next
        // from History's started intent.
        list.performItemClick(null, 2, 2);
        HistoryDetailScreen detail = Robolectric.buildActivity(HistoryDetailScreen.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        detail.onWindowFocusChanged(true);
        assertEquals("Near 400 Broad St, Seattle, WA 98109", detail.addressTextView.getText().toString());
        assertEquals("Accurate to 54 yards", detail.accuracyTextView.getText().toString());
        assertEquals("0 minutes ago", detail.elapsedTimeTextView.getText().toString());
        // A one-element array lets the lambda hand the camera latitude out, since a lambda may
        // only capture effectively final locals.
        double[] pin = new double[1];
        ((WMMapView) detail.findViewById(R.id.map_view)).getMapAsync(m -> pin[0] = m.getCameraPosition().target.latitude);
        // getMapAsync delivers its callback through the main looper, so idling it runs the
        // callback before pin[0] is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(47.6205, pin[0], 1e-6);
        // OK is expected to finish the detail screen.
        detail.okButton.performClick();
        assertTrue(detail.isFinishing());
    }
}
