/*
 * Background task that sends one asset to the API and then marks the asset data dirty. Each of its
 * three API exceptions is handed to passError rather than thrown.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.DuplicateNumberException;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.AssetManager;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;

/**
 * Adds one family member; the result is the asset that was sent.
 */
public class AddAssetTask extends ApiTask<Void, Void, Asset> {

    private Asset asset;

    public AddAssetTask(Asset asset, Callback<Asset> callback) {
        super(callback);
        this.asset = asset;
    }

    @Override
    protected Asset doInBackground(Void... params) {
        try {
            FinderApiFactory.getApi().addAsset(asset);
            // Reached only when addAsset returns normally, so a failed add leaves the dirty flag
            // untouched.
            AssetManager.touchDirty();
        } catch (FinderApiException e) {
            passError(e);
        } catch (FinderAuthorizationException e) {
            passError(e);
        } catch (DuplicateNumberException e) {
            passError(e);
        }
        // Returned unchanged whether or not an error was passed on.
        return asset;
    }
}
