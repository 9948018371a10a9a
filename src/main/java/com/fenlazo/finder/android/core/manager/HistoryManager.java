package com.fenlazo.finder.android.core.manager;

import com.fenlazo.finder.android.core.model.LocationHistory;
import com.fenlazo.finder.android.core.model.persister.HistoryPersister;
import com.fenlazo.finder.android.core.task.GetHistoryTask;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.PersistentApiTask;
import com.fenlazo.util.java.Conf;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HistoryManager {

    /**
     * A member's history is served from cache when it is at most 60 seconds old.
     */
    public static final int MAX_CACHE_AGE_SEC = 60;
    /**
     * Members located since their history was last fetched.
     */
    private static Set<Long> dirtyAssetIds = new HashSet<Long>();

    /**
     * Synchronized with getHistory, which reads and removes from the same set.
     */
    public static synchronized void touchDirty(long assetId) {
        dirtyAssetIds.add(assetId);
    }

    /**
     * Gets the member's history of the last N_DAYS_TO_COVER days; after a locate of the member the
     * server is asked even when the cached history is fresh.
     */
    public static void getHistory(long assetId, Callback<List<LocationHistory>> callback) {
        int maxCacheAgeSec;
        synchronized (HistoryManager.class) {
            // remove is true only for a marked id, so one read spends the mark.
            maxCacheAgeSec = dirtyAssetIds.remove(assetId) ? PersistentApiTask.NEVER : MAX_CACHE_AGE_SEC;
        }
        Date to = new Date();
        // 24L keeps the product in long. For example, 7 days gives 7*24*60*60*1000 = 604,800,000
        // ms, and an int product would overflow past about 24 days.
        Date from = new Date(to.getTime() - Conf.getInt("N_DAYS_TO_COVER") * 24L * 60 * 60 * 1000);
        new GetHistoryTask(maxCacheAgeSec, assetId, from, to, new HistoryPersister(assetId, from, to), callback).execute();
    }
}
