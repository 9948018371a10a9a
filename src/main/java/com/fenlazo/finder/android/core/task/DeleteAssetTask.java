/*
 * Deletes one family member by id on the server, then marks AssetManager's cached data dirty.
 * Errors go to passError, and the result is always null.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.AssetManager;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;

/**
 * Removes a family member from the account.
 */
public class DeleteAssetTask extends ApiTask<Void, Void, Void> {

    private long assetId;

    public DeleteAssetTask(long assetId, Callback<Void> callback) {
        super(callback);
        this.assetId = assetId;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            FinderApiFactory.getApi().deleteAsset(assetId);
            // Skipped when deleteAsset throws, so the dirty flag is set only after a delete that
            // returned normally.
            AssetManager.touchDirty();
        } catch (FinderApiException e) {
            passError(e);
        } catch (FinderAuthorizationException e) {
            passError(e);
        }
        return null;
    }
}
