/*
 * Sends one place to the server and puts the copy the server returns into LandmarkManager's cache.
 * Both checked errors go to passError.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.LandmarkManager;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;

/**
 * Adds a place; the result is the place as the server stored it, which is also cached.
 */
public class AddLandmarkTask extends ApiTask<Void, Void, Landmark> {

    private Landmark landmark;

    public AddLandmarkTask(Landmark landmark, Callback<Landmark> callback) {
        super(callback);
        this.landmark = landmark;
    }

    @Override
    protected Landmark doInBackground(Void... params) {
        // Stays null if addLandmark throws, so a failed add returns null rather than the place
        // passed in.
        Landmark added = null;
        try {
            added = FinderApiFactory.getApi().addLandmark(landmark);
            // Caches the returned copy, not the field, and is skipped when the call throws.
            LandmarkManager.cacheLandmark(added);
        } catch (FinderApiException e) {
            passError(e);
        } catch (FinderAuthorizationException e) {
            passError(e);
        }
        return added;
    }
}
