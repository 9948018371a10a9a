/*
 * Sends a list of family members to the server in one call and, once it returns normally, marks
 * the asset cache dirty through AssetManager.touchDirty. Any of the three checked errors goes to
 * passError.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.DuplicateNumberException;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.AssetManager;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;

import java.util.List;

/**
 * Adds several family members; the result is the list sent, with the ids the server gave them.
 */
public class AddAssetsTask extends ApiTask<Void, Void, List<Asset>> {

    private List<Asset> assets;

    public AddAssetsTask(List<Asset> assets, Callback<List<Asset>> callback) {
        super(callback);
        this.assets = assets;
    }

    @Override
    protected List<Asset> doInBackground(Void... params) {
        try {
            FinderApiFactory.getApi().addAssets(assets);
            // Runs only after addAssets returned normally, so a failed add leaves the dirty flag
            // as it was.
            AssetManager.touchDirty();
        } catch (FinderApiException e) {
            passError(e);
        } catch (FinderAuthorizationException e) {
            passError(e);
        } catch (DuplicateNumberException e) {
            passError(e);
        }
        // The same list object comes back even after an error, so the result alone does not show
        // whether the add worked.
        return assets;
    }
}
