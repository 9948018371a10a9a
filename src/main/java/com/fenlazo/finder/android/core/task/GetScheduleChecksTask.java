/*
 * Plugs the schedule-check call into PersistentApiTask, which receives the cache time and the
 * persister. A failed call hands its error to passError and returns null. Two lists count as equal
 * only through List.equals.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.model.persister.ScheduleCheckPersister;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.PersistentApiTask;

import java.util.List;

/**
 * Fetches the schedule checks of all members; the cached list is delivered first.
 */
public class GetScheduleChecksTask extends PersistentApiTask<Void, Void, List<ScheduleCheck>> {

    public GetScheduleChecksTask(int cacheTimeSec, ScheduleCheckPersister persister, Callback<List<ScheduleCheck>> callback) {
        super(cacheTimeSec, persister, callback);
    }

    @Override
    protected List<ScheduleCheck> doInBackground(Void... params) {
        try {
            return FinderApiFactory.getApi().getScheduleChecks();
        } catch (FinderApiException e) {
            passError(e);
        } catch (FinderAuthorizationException e) {
            passError(e);
        }
        return null;
    }

    @Override
    protected boolean resultsAreEqual(List<ScheduleCheck> old, List<ScheduleCheck> fresh) {
        // Compares items in order with ScheduleCheck.equals. A null old list always counts as
        // changed, and a null fresh list makes equals return false.
        return old != null && old.equals(fresh);
    }
}
