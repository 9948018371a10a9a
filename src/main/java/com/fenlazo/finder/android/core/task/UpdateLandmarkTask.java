/*
 * Sends a changed place to the server and, once the call returns normally, caches that same object
 * through LandmarkManager. Errors go to passError.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.LandmarkManager;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;

/**
 * Stores a changed place on the server and in the cached list; the result is the place sent.
 */
public class UpdateLandmarkTask extends ApiTask<Void, Void, Landmark> {

    private Landmark landmark;

    public UpdateLandmarkTask(Landmark landmark, Callback<Landmark> callback) {
        super(callback);
        this.landmark = landmark;
    }

    @Override
    protected Landmark doInBackground(Void... params) {
        try {
            FinderApiFactory.getApi().updateLandmark(landmark);
            // Caches the local object that was sent, since updateLandmark returns nothing used
            // here. Skipped if the call throws.
            LandmarkManager.cacheLandmark(landmark);
        } catch (FinderApiException e) {
            passError(e);
        } catch (FinderAuthorizationException e) {
            passError(e);
        }
        // Returned even after an error, so the result alone does not tell success from failure.
        return landmark;
    }
}
