/*
 * Fetches one member's location records between from and to through PersistentApiTask, which
 * receives the cache age and the persister. Each task's name includes the asset id.
 * resultsAreEqual decides whether the fresh list matches the old one.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.model.LocationHistory;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.PersistentApiTask;
import com.fenlazo.util.android.api.Persister;

import java.util.Date;
import java.util.List;

/**
 * Fetches the location history of one member between two times; the cached history is delivered
 * first.
 */
public class GetHistoryTask extends PersistentApiTask<Void, Void, List<LocationHistory>> {

    private long assetId;
    private Date from;
    private Date to;

    public GetHistoryTask(int maxCacheAgeSec, long assetId, Date from, Date to,
            Persister<List<LocationHistory>> persister, Callback<List<LocationHistory>> callback) {
        super(maxCacheAgeSec, persister, callback);
        this.assetId = assetId;
        this.from = from;
        this.to = to;
        // name is a field of PersistentApiTask; appending the id gives each member its own value,
        // for example "getHistory42" for asset 42.
        name = "getHistory" + assetId;
    }

    @Override
    protected List<LocationHistory> doInBackground(Void... params) {
        try {
            // the time range alone bounds the records
            return FinderApiFactory.getApi().getHistoryRecord(assetId, from, to, Integer.MAX_VALUE);
        } catch (FinderApiException e) {
            passError(e);
        } catch (FinderAuthorizationException e) {
            passError(e);
        }
        return null;
    }

    @Override
    protected boolean resultsAreEqual(List<LocationHistory> old, List<LocationHistory> fresh) {
        // Relies on List.equals, which compares the items in order with LocationHistory.equals. A
        // null old list always counts as different, and a null fresh list makes equals return
        // false.
        return old != null && old.equals(fresh);
    }
}
