package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.PersistentApiTask;
import com.fenlazo.util.android.api.Persister;

import java.util.List;

/**
 * Fetches the places of the account; the cached list is delivered first.
 */
public class GetLandmarksTask extends PersistentApiTask<Void, Void, List<Landmark>> {

    public GetLandmarksTask(int maxCacheAgeSec, Persister<List<Landmark>> persister, Callback<List<Landmark>> callback) {
        super(maxCacheAgeSec, persister, callback);
    }

    @Override
    protected List<Landmark> doInBackground(Void... params) {
        try {
            // On an error, passError hands the exception to the callback and the task returns
            // null.
            return FinderApiFactory.getApi().getLandmarks();
        } catch (FinderApiException e) {
            passError(e);
        } catch (FinderAuthorizationException e) {
            passError(e);
        }
        return null;
    }

    @Override
    protected boolean resultsAreEqual(List<Landmark> old, List<Landmark> fresh) {
        // Landmark has no value equality, so the fresh list is always stored
        return false;
    }
}
