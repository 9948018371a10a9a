/*
 * Fetches the last known locate data of all assets as a map keyed by string asset id. Only
 * FinderAuthorizationException is handed to passError. Any other exception is dropped and the
 * empty starting map is returned.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;

import java.util.HashMap;
import java.util.Map;

public class GetAssetsLastKnownLocationTask extends ApiTask<Void, Void, Map<String, LocateData>> {

    public GetAssetsLastKnownLocationTask(Callback<Map<String, LocateData>> callback) {
        super(callback);
    }

    @Override
    protected Map<String, LocateData> doInBackground(Void... params) {
        // Starts as an empty map, so a caught exception still yields a non-null result, because
        // the assignment below never happens.
        Map<String, LocateData> assetLocates = new HashMap<>();
        try {
            assetLocates = FinderApiFactory.getApi().getAssetsLastKnownLocation();
        } catch (FinderApiException e) {
        } catch (FinderAuthorizationException e) {
            passError(e);
        } catch (Exception e) {
            // Do nothing. Map will be empty which is OK in this case
        }
        return assetLocates;
    }
}
