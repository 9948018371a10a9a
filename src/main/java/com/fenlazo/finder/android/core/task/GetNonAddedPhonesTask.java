/*
 * Asks the server for the account's phone lines that are not yet family members and returns them
 * without caching. Errors go to passError and give null.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;

import java.util.List;

/**
 * Fetches the lines of the account that are not yet family members.
 */
public class GetNonAddedPhonesTask extends ApiTask<Void, Void, List<Asset>> {

    public GetNonAddedPhonesTask(Callback<List<Asset>> callback) {
        super(callback);
    }

    @Override
    protected List<Asset> doInBackground(Void... params) {
        try {
            // The single argument is fixed at false. The list is returned exactly as the server
            // gave it.
            return FinderApiFactory.getApi().getNonAddedPhones(false);
        } catch (FinderApiException e) {
            passError(e);
        } catch (FinderAuthorizationException e) {
            passError(e);
        }
        return null;
    }
}
