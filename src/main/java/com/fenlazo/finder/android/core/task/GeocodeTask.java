/*
 * Runs a geocode lookup of one Address through the Finder API and yields the list of matches. The
 * address is fixed at construction. If either checked API exception occurs, it is handed to
 * passError and the result stays null.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.model.Address;
import com.fenlazo.finder.android.core.model.GeocodeMatch;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;

import java.util.List;

public class GeocodeTask extends ApiTask<Void, Void, List<GeocodeMatch>> {

    Address address;

    public GeocodeTask(Address address, Callback<List<GeocodeMatch>> callback) {
        super(callback);

        this.address = address;
    }

    @Override
    protected List<GeocodeMatch> doInBackground(Void... params) {
        List<GeocodeMatch> result = null;
        try {
            result = FinderApiFactory.getApi().geocode(this.address);
        } catch (FinderApiException e) {
            passError(e);
        } catch (FinderAuthorizationException e) {
            passError(e);
        }
        // Null when either exception was caught; otherwise whatever geocode returned.
        return result;
    }
}
