/*
 * Fetches the position of the account holder's zip code from the server, writes it through the
 * LongLatPersister and returns it. Errors go to passError.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.model.persister.LongLatPersister;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;

/**
 * Fetches the position of the account holder's zip code and keeps it in the persister.
 */
public class GetParentZipcodeLocationTask extends ApiTask<Void, Void, LongLat> {

    private LongLatPersister persister;

    public GetParentZipcodeLocationTask(LongLatPersister persister, Callback<LongLat> callback) {
        super(callback);
        this.persister = persister;
    }

    @Override
    protected LongLat doInBackground(Void... params) {
        LongLat longLat = null;
        try {
            longLat = FinderApiFactory.getApi().getParentZipcodeLocation();
            // Runs only when the call returned normally, and persists whatever came back,
            // including null.
            persister.persist(longLat);
        } catch (FinderApiException e) {
            passError(e);
        } catch (FinderAuthorizationException e) {
            passError(e);
        }
        // Still null after an error, because the assignment never ran.
        return longLat;
    }
}
