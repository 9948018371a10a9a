/*
 * Reads the per-account child limit from the Finder API. When the API gives zero or less, it falls
 * back to the MAX_ASSET_LIMIT configuration value. The chosen value is stored in DataStore before
 * it is returned.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.java.Conf;

public class GetMaxNumberOfChildrenPerAccountTask extends ApiTask<Void, Void, Integer> {

    public GetMaxNumberOfChildrenPerAccountTask(Callback<Integer> callback) {
        super(callback);
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int result =0;
        try {
            result = FinderApiFactory.getApi().getMaxNumberOfChildrenPerAccount();
            // An API answer of 0 or -1 becomes the configured limit; an answer of 5 is kept as is.
            if (result<=0) {
                result = Conf.getInt("MAX_ASSET_LIMIT");
            }
            DataStore.putMaxNumberOfChildren(result);
        } catch (FinderApiException e) {
            passError(e);
        }
        // Stays 0 if the API call threw, and in that case nothing is stored in DataStore.
        return result;
    }
}
