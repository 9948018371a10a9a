package com.fenlazo.finder.android.core.task;

import android.graphics.Bitmap;

import com.fenlazo.finder.android.core.model.persister.AssetStockImagesPersister;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.PersistentApiTask;

import java.util.List;

/**
 * Fetches the stock member pictures offered at sign-up; the cached files are delivered first.
 */
public class GetSignupStockImageTask extends PersistentApiTask<Void, Void, List<Bitmap>> {

    public GetSignupStockImageTask(int maxCacheAgeSec, AssetStockImagesPersister persister, Callback<List<Bitmap>> callback) {
        super(maxCacheAgeSec, persister, callback);
    }

    @Override
    protected List<Bitmap> doInBackground(Void... params) {
        // No exception is caught here. The call declares no checked exception, so any failure
        // surfaces unchecked and not through passError.
        return FinderApiFactory.getApi().getSignUpAssetAvatarList();
    }

    @Override
    protected boolean resultsAreEqual(List<Bitmap> old, List<Bitmap> fresh) {
        // bitmaps are not compared, so the fresh list is always stored
        return false;
    }
}
