/*
 * Gives PersistentApiTask the asset-list call and a test of whether an old list and a fresh one
 * match. A failed call hands its error to passError and returns null.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.PersistentApiTask;
import com.fenlazo.util.android.api.Persister;

import java.util.List;

/**
 * Fetches the family members of the account; the cached list is delivered first.
 */
public class GetAssetsTask extends PersistentApiTask<Void, Void, List<Asset>> {

    public GetAssetsTask(int maxCacheAgeSec, Persister<List<Asset>> persister, Callback<List<Asset>> callback) {
        super(maxCacheAgeSec, persister, callback);
    }

    @Override
    protected List<Asset> doInBackground(Void... params) {
        try {
            return FinderApiFactory.getApi().getAssets();
        } catch (FinderApiException e) {
            passError(e);
        } catch (FinderAuthorizationException e) {
            passError(e);
        }
        return null;
    }

    @Override
    protected boolean resultsAreEqual(List<Asset> old, List<Asset> fresh) {
        // A null on either side, or a different size, counts as changed without looking at any
        // item.
        if (old == null || fresh == null || old.size() != fresh.size()) {
            return false;
        }
        // Compares items pairwise in order with checkAssetsEqulity, so the same members in another
        // order count as different; for example, [a, b] against [b, a] fails at index 0.
        for (int i = 0; i < old.size(); i++) {
            if (!old.get(i).checkAssetsEqulity(fresh.get(i))) {
                return false;
            }
        }
        return true;
    }
}
