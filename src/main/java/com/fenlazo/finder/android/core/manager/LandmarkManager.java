/*
 * Static entry point for the account's saved places. Reads go through a task that may use a cached
 * list up to 60 seconds old. The shared persister holds that list: cacheLandmark swaps one place
 * into it, and resetLandmarks clears it so the next read asks the server. convert turns a list
 * into a map by id, which getLandmark uses to pick one place.
 */
package com.fenlazo.finder.android.core.manager;

import com.fenlazo.finder.android.core.model.GoogleLandmark;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.model.persister.LandmarkPersister;
import com.fenlazo.finder.android.core.task.AddLandmarkTask;
import com.fenlazo.finder.android.core.task.DeleteLandmarkTask;
import com.fenlazo.finder.android.core.task.GetGooglePlaceLongLatTask;
import com.fenlazo.finder.android.core.task.GetLandmarksTask;
import com.fenlazo.finder.android.core.task.GetPlaceSuggestionsTask;
import com.fenlazo.finder.android.core.task.UpdateLandmarkTask;
import com.fenlazo.util.android.api.Cached;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.DerivedCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LandmarkManager {

    public static final int MAX_CACHE_AGE_SEC = 60;
    /**
     * The place-list cache shared by the reading task and by the methods that edit the cache.
     */
    public static LandmarkPersister persister = new LandmarkPersister();

    public static void getLandmarks(Callback<List<Landmark>> callback) {
        new GetLandmarksTask(MAX_CACHE_AGE_SEC, persister, callback).execute();
    }

    /**
     * The callback gets the place with this id, or null when the account has none.
     */
    public static void getLandmark(final long id, Callback<Landmark> landmarkCallback) {
        // Reads the whole list, which may come from the cache, and picks the place out of it.
        getLandmarks(new DerivedCallback<List<Landmark>, Landmark>(landmarkCallback) {
            @Override
            public void success(List<Landmark> landmarks) {
                // Nothing is delivered when callback.get() returns null.
                if (callback.get() != null) {
                    // An id that is not in the list yields null.
                    callback.get().success(convert(landmarks).get(id));
                }
            }
        });
    }

    public static void addLandmark(Landmark landmark, Callback<Landmark> callback) {
        new AddLandmarkTask(landmark, callback).execute();
    }

    public static void updateLandmark(Landmark landmark, Callback<Landmark> callback) {
        new UpdateLandmarkTask(landmark, callback).execute();
    }

    public static void deleteLandmark(Landmark landmark, Callback<Void> callback) {
        new DeleteLandmarkTask(landmark.getId(), callback).execute();
    }

    /**
     * Drops the cached places, so the next read asks the server.
     */
    public static void resetLandmarks() {
        // Empties the cache that getLandmarks and cacheLandmark use.
        persister.clear();
    }

    /**
     * Puts the place into the cached list, in place of the one with the same id; nothing is
     * cached when no list is.
     */
    public static void cacheLandmark(Landmark landmark) {
        Cached<List<Landmark>> cached = persister.load();
        // With no cached list, or no place given, nothing is written and the next read fetches the
        // list.
        if (cached == null || cached.record == null || landmark == null) {
            return;
        }
        List<Landmark> landmarks = new ArrayList<Landmark>();
        // Locks on the list object, as convert does, while the list is copied.
        synchronized (cached.record) {
            for (Landmark each : cached.record) {
                // Example: a cached list of ids [1,2,3] with place 2 becomes [1,3,2], and the new
                // place 2 goes last.
                if (each.getId() != landmark.getId()) {
                    landmarks.add(each);
                }
            }
        }
        landmarks.add(landmark);
        // A new list is stored; the cached list object is left as it was.
        persister.persist(landmarks);
    }

    /**
     * @return the places by id; null for a null list
     */
    public static HashMap<Long, Landmark> convert(List<Landmark> landmarks) {
        HashMap<Long, Landmark> map = null;
        if (landmarks != null) {
            // If two places share an id, the later one in the list is kept.
            map = new HashMap<Long, Landmark>(landmarks.size());
            // Locks on the list while reading it, as cacheLandmark does.
            synchronized (landmarks) {
                for (Landmark landmark : landmarks) {
                    map.put(landmark.getId(), landmark);
                }
            }
        }
        return map;
    }

    public static void getSuggestions(String query, Callback<ArrayList<GoogleLandmark>> callback) {
        new GetPlaceSuggestionsTask(query, callback).execute();
    }

    public static void getGooglePlaceLongLat(String placeDetailReference, Callback<LongLat> callback) {
        new GetGooglePlaceLongLatTask(placeDetailReference, callback).execute();
    }
}
