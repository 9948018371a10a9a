package com.fenlazo.finder.android.core;

import static com.fenlazo.finder.android.core.Session.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenlazo.finder.android.core.manager.LandmarkManager;
import com.fenlazo.finder.android.core.manager.ScheduleCheckManager;
import com.fenlazo.finder.android.core.model.Address;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.util.android.api.Callback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import standin.FinderTestRunner;

@RunWith(FinderTestRunner.class)
public class PlaceScreenTest {

    /** Signs in and opens the map, where the sign-in leads. */
    static FinderMapActivity openMap() {
        Session.runUrlLookup();
        FinderMapActivity map = Session.toMap(Session.signIn()).get();
        // On start the map queues a locate of the selected member at each update of the member
        // list, about ten, each a second long (LOCATION_REQUEST_SLEEP_TIME), on the app's one task
        // queue; the next screens' tasks would wait behind them past the waits, so they end first.
        try {
            Session.settle();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return map;
    }

    /** Opens the places screen from the side menu of the map. */
    static PlaceScreen openPlaces() {
        Activity map = openMap();
        map.findViewById(R.id.slide_menu_places).performClick();
        return Robolectric.buildActivity(PlaceScreen.class, shadowOf(map).getNextStartedActivity()).setup().get();
    }

    /**
     * Names in adapter order; every item must be a Landmark.
     */
    static List<String> names(PlaceScreen screen) {
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.place_list_view)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((Landmark) adapter.getItem(i)).getName());
        }
        return names;
    }

    /** Adds a place at 1000 4th Ave as another screen would, which then tells the app by the broadcast. */
    static void addPlace(PlaceScreen screen, String name) {
        // Coordinates are in millionths of a degree: -122332500 is -122.3325 and 47606700 is
        // 47.6067, the point the detail test expects.
        LandmarkManager.addLandmark(new Landmark(0, name, new Address("1000 4th Ave", "Seattle", "WA", "98104", "USA"),
                new LongLat(-122332500L, 47606700L)), new Callback<Landmark>() {
            @Override
            public void success(Landmark landmark) {
                // The places screen reloads on this broadcast; without it the new place would not
                // show.
                ScheduleCheckManager.broadcastScheduleUpdate();
            }

            @Override
            public void failure(Exception e) {
                throw new AssertionError(e);
            }
        });
        // Returns only once the screen lists the place, so callers can look it up by name right
        // away.
        await(() -> names(screen).contains(name));
    }

    @Test
    public void listsThePlacesAndRefreshesOnTheScheduleBroadcast() {
        PlaceScreen screen = openPlaces();
        await(() -> names(screen).contains("Home"));
        addPlace(screen, "Gym " + System.nanoTime());
        // The container must stay visible once the list holds places.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.container).getVisibility());
    }
}
