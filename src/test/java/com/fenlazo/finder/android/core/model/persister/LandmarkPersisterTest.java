/*
 * Saves one landmark with LandmarkPersister, waits until it reaches shared preferences, then
 * empties WMCache's in-memory map by reflection. The next load() therefore has to read the disk
 * copy, and the test checks that the record and its timestamp match what was stored.
 */
package com.fenlazo.finder.android.core.model.persister;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.fenlazo.finder.android.core.Session;
import com.fenlazo.finder.android.core.model.Address;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.util.WMCache;
import com.fenlazo.util.android.api.Cached;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.FinderTestRunner;

@RunWith(FinderTestRunner.class)
public class LandmarkPersisterTest {

    @Test
    public void landmarksComeBackFromDiskAfterARestart() throws Exception {
        Address address = new Address("1 Main St", "Springfield", "IL", "62701", "US");
        LongLat location = new LongLat(-89.65, 39.78);
        LandmarkPersister persister = new LandmarkPersister("t4_landmarks");
        persister.persist(Collections.singletonList(new Landmark(42L, "School", address, location)));
        // The timestamp comes from the first load, which is served from memory, so the assertion
        // below checks that the disk round trip keeps it.
        long saved = persister.load().timestamp;
        // The shared-preferences write may finish after persist returns, so the test waits for the
        // key before clearing memory.
        Session.await(() -> RuntimeEnvironment.getApplication()
                .getSharedPreferences(WMCache.SHARED_PREFERENCES, Context.MODE_PRIVATE).contains("t4_landmarks"));

        // memoryCache is a private static field of WMCache's nested holder class, so reflection is
        // the only way to reach and empty it.
        Map<?, ?> memory = ReflectionHelpers.getStaticField(
                Class.forName(WMCache.class.getName() + "$SingletonHolder"), "memoryCache");
        memory.clear();
        Cached<List<Landmark>> loaded = persister.load();
        Landmark landmark = loaded.record.get(0);
        assertEquals(saved, loaded.timestamp);
        assertEquals(42L, landmark.getId());
        assertEquals("School", landmark.getName());
        assertEquals(address, landmark.getAddress());
        assertEquals(location, landmark.getLocation());
    }
}
