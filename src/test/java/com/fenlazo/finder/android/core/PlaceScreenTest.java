package com.fenlazo.finder.android.core;

import static com.fenlazo.finder.android.core.Session.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenlazo.finder.android.core.manager.LandmarkManager;
import com.fenlazo.finder.android.core.manager.ScheduleCheckManager;
import com.fenlazo.finder.android.core.model.Address;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.services.UpdateCommonApiUrlIntentService;
import com.fenlazo.util.android.api.Callback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.FinderTestRunner;

@RunWith(FinderTestRunner.class)
public class PlaceScreenTest {

    /** Opens the places screen from the side menu of the map, where the sign-in leads. */
    static PlaceScreen openPlaces() {
        // the app starts this service at launch; under Robolectric it is run here
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(UpdateCommonApiUrlIntentService.class.getName())) {
                Robolectric.buildIntentService(UpdateCommonApiUrlIntentService.class, started).create().handleIntent();
            }
        }
        Intent next = Session.signIn();
        if (next.getComponent().getClassName().equals(InterstitialActivity.class.getName())) {
            Activity interstitial = Robolectric.buildActivity(InterstitialActivity.class, next).setup().get();
            interstitial.findViewById(R.id.back_to_map).performClick();
            next = shadowOf(interstitial).getNextStartedActivity();
        }
        Activity map = Robolectric.buildActivity(FinderMapActivity.class, next).setup().get();
        map.findViewById(R.id.slide_menu_places).performClick();
        return Robolectric.buildActivity(PlaceScreen.class, shadowOf(map).getNextStartedActivity()).setup().get();
    }

    static List<String> names(PlaceScreen screen) {
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.place_list_view)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((Landmark) adapter.getItem(i)).getName());
        }
        return names;
    }

    @Test
    public void listsThePlacesAndRefreshesOnTheScheduleBroadcast() {
        PlaceScreen screen = openPlaces();
        await(() -> names(screen).contains("Home"));

        String name = "Gym " + System.nanoTime();
        Address address = new Address();
        address.setStreetaddr("500 Oak Ave");
        address.setCity("Seattle");
        LandmarkManager.addLandmark(new Landmark(0, name, address, new LongLat(-122342000, 47661500)), new Callback<Landmark>() {
            @Override
            public void success(Landmark landmark) {
                ScheduleCheckManager.broadcastScheduleUpdate();
            }

            @Override
            public void failure(Exception e) {
                throw new AssertionError(e);
            }
        });
        await(() -> names(screen).contains(name));
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.container).getVisibility());
    }
}
