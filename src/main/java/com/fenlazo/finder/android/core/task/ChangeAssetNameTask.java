/*
 * Plugs a rename into AbstractUpdateListTask, which is given the asset, the list persister and the
 * callback; doAction is the step run on the asset.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.Persister;

import java.util.List;

/**
 * Renames a family member on the server, then in the asset and the cached asset list.
 */
public class ChangeAssetNameTask extends AbstractUpdateListTask<Asset> {

    private String newName;

    public ChangeAssetNameTask(String newName, Asset asset, Persister<List<Asset>> listPersister, Callback<Asset> callback) {
        super(asset, listPersister, callback);
        this.newName = newName;
    }

    @Override
    public boolean doAction(Asset asset) throws FinderApiException, FinderAuthorizationException {
        FinderApiFactory.getApi().changeAssetName(newName, asset.getId());
        asset.setName(newName);
        return true;
    }
}
