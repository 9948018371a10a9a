/*
 * Fetches the image of one asset by id through the Finder API and wraps it, with that id, in a
 * BitmapHolder for the persistent task base class. Both checked API exceptions go to passError,
 * but a holder is still returned.
 */
package com.fenlazo.finder.android.core.task;

import android.graphics.Bitmap;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.BitmapHolder;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.PersistentApiTask;
import com.fenlazo.util.android.api.Persister;

public class GetAssetImageTask extends PersistentApiTask<Void, Void, BitmapHolder> {

    long assetId;

    public GetAssetImageTask(int constraint, long assetId, Persister<BitmapHolder> persister, Callback<BitmapHolder> callback) {
        super(constraint, persister, callback);

        this.assetId = assetId;
        // The task name embeds the asset id: asset 42 gives "getImage42".
        name = "getImage" + this.assetId;
    }

    @Override
    protected BitmapHolder doInBackground(Void... params) {
        Bitmap bitmap = null;
        try {
            bitmap = FinderApiFactory.getApi().getAssetImage(assetId);
        } catch (FinderApiException e) {
            passError(e);
        } catch (FinderAuthorizationException e) {
            passError(e);
        }
        // A holder is built even after a caught exception. It then has a null bitmap but keeps the
        // requested assetId, so the result can still be matched to its asset.
        return new BitmapHolder(bitmap, assetId);
    }

    @Override
    protected void onPostExecute(BitmapHolder bitmapHolder) {
        super.onPostExecute(bitmapHolder);
    }

    @Override
    protected boolean resultsAreEqual(BitmapHolder f1, BitmapHolder f2) {
        if (f1!= null && f2!=null && f1.assetId != f2.assetId) {
        }
        // Returns false for every pair, so no two results are ever reported equal.
        return false;
    }
}
