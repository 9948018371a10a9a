package com.fenlazo.finder.android.core.analytics;

import android.app.Activity;

import com.fenlazo.amplitude.AmplitudeUtil;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.util.debug.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Amplitude set-up for the app: the user id, and the locate ids that tie a locate request event to
 * its result event.
 */
public class AmplitudeAnalytics {

    /**
     * Asset id to the locate id of the latest locate request sent for it.
     */
    private static final Map<Long, Long> locateIdsByAsset = new HashMap<>();

    public static void initAmplitude(Activity activity) {
        AmplitudeUtil.initAmplitude(activity);
    }

    public static void setUserAccountId(Long accountId) {
        try {
            // A null account id is passed on as null.
            AmplitudeUtil.setUserId(accountId == null ? null : accountId.toString());
        } catch (AmplitudeUtil.NotInitializedException e) {
            // Setting the id before initAmplitude is only logged, not thrown.
            Log.w(e.getMessage());
        }
    }

    /**
     * A new id on every call; the counter is kept in DataStore across runs.
     */
    public static synchronized long getUniqueLocateId() {
        // Increment and read happen inside one synchronized method, so two callers in this process
        // never get the same id.
        DataStore.incrementUniqueLocateId();
        return DataStore.getUniqueLocateId();
    }

    /**
     * @return the locate id of the latest locate request for the asset, or null if none was sent
     */
    public static synchronized Long getLocateIdForAsset(long assetId) {
        // The map lives only in memory; after a restart nothing is found until a new request is
        // sent.
        return locateIdsByAsset.get(assetId);
    }

    /**
     * Written by TrackerBuilder.send, the only writer.
     */
    static synchronized void putLocateIdForAsset(long assetId, long locateId) {
        locateIdsByAsset.put(assetId, locateId);
    }
}
