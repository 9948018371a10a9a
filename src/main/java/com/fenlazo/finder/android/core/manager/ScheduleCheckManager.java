/*
 * Fetches and caches the schedule check list for all assets, and offers helpers that narrow it to
 * one asset or index it by id. Every fetch goes through one shared ApiTaskLimiter with a 60-second
 * cache age; touchDirty sets a static flag so that the next getScheduleChecks passes -1 instead
 * and then clears the flag. The persister holds the cached list that the cached* methods read
 * synchronously and that resetScheduleChecks clears. broadcastScheduleUpdate sends a local
 * broadcast whose action string comes from configuration.
 */
package com.fenlazo.finder.android.core.manager;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.model.persister.ScheduleCheckPersister;
import com.fenlazo.finder.android.core.task.GetScheduleChecksTask;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.android.api.ApiTaskLimiter;
import com.fenlazo.util.android.api.Cached;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.java.Conf;

import java.util.HashMap;
import java.util.List;

public class ScheduleCheckManager{

    public static final int MAX_SCHEDULECHECK_CACHE_AGE_SEC = 60;
    /**
     * Set by touchDirty and reset by the next getScheduleChecks, so it affects exactly one
     * request.
     */
    public static boolean dirty = false;
    public static ScheduleCheckPersister persister = new ScheduleCheckPersister();
    public static ApiTaskLimiter taskLimiter = new ApiTaskLimiter();

    public static void touchDirty() {
        ScheduleCheckManager.dirty = true;
    }

    /**
     * Get schedule checks for all assets. If marked dirty, the cache age limit is ignored once.
     */
    public static void getScheduleChecks(Callback<List<ScheduleCheck>> callback) {
        int cacheTimeSec = MAX_SCHEDULECHECK_CACHE_AGE_SEC;
        if (dirty){
            // -1 is the same value AccountDataManager passes to fetch regardless of cache age; the
            // flag is cleared at request time, so a second call right after uses the normal
            // 60-second limit.
            cacheTimeSec = -1;
            dirty = false;
        }
        GetScheduleChecksTask task = new GetScheduleChecksTask(cacheTimeSec, persister, callback);
        taskLimiter.maybeExecute(task);
    }

    public static List<ScheduleCheck> cachedScheduleChecks() {
        Cached<List<ScheduleCheck>> cached = persister.load();
        return (cached == null) ? null : cached.record;
    }

    /**
     * Get schedule checks for a particular asset
     */
    public static void getScheduleChecksForAsset(long assetId, Callback<List<ScheduleCheck>> callback) {
        // Still requests the full list through getScheduleChecks, so the dirty flag and the task
        // limiter apply; the wrapper is given the asset id and the caller's callback.
        Callback<List<ScheduleCheck>> myCallback = new ScheduleCheckFetcher(assetId, callback);
        getScheduleChecks(myCallback);
    }

    public static List<ScheduleCheck> cachedScheduleChecksForAsset(long assetId) {
        Cached<List<ScheduleCheck>> cached = persister.load();
        if (cached == null) {
            return null;
        }
        // Uses the same static filter as the asynchronous path, so both return the same subset for
        // an asset.
        return ScheduleCheckFetcher.filterForAssetId(assetId, cached.record);
    }

    public static void resetScheduleChecks() {
        persister.clear();
    }

    public static HashMap<Long, ScheduleCheck> convert(List<ScheduleCheck> checks) {
        // Returns null for null input; a duplicate id keeps the last check in list order, and
        // iteration holds the list's monitor.
        HashMap<Long, ScheduleCheck> map = null;
        if (checks != null) {
            map = new HashMap<Long, ScheduleCheck>(checks.size());
            synchronized (checks) {
                for (ScheduleCheck check : checks) {
                    map.put(check.getId(), check);
                }
            }
        }
        return map;
    }

    public static void broadcastScheduleUpdate() {
        // Conf.needStr supplies the action string, so the broadcast is sent under whatever
        // REFRESH_SCHEDULE is configured to.
        Intent i = new Intent(Conf.needStr("REFRESH_SCHEDULE"));
        LocalBroadcastManager.getInstance(FenlaZoApplication.getAppContext()).sendBroadcast(i);
    }
}
