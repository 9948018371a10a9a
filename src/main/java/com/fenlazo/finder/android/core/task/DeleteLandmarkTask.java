/*
 * Deletes one place by id on the server, then calls LandmarkManager.resetLandmarks. Errors go to
 * passError, and the result is always null.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.LandmarkManager;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;

/**
 * Deletes a place; the cached places are dropped so the next read fetches them again.
 */
public class DeleteLandmarkTask extends ApiTask<Void, Void, Void> {

    private long landmarkId;

    public DeleteLandmarkTask(long landmarkId, Callback<Void> callback) {
        super(callback);
        this.landmarkId = landmarkId;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            FinderApiFactory.getApi().deleteLandmark(landmarkId);
            // Runs only after the delete returned normally. Unlike add and update, no single place
            // is cached here; the whole cached set is reset.
            LandmarkManager.resetLandmarks();
        } catch (FinderApiException e) {
            passError(e);
        } catch (FinderAuthorizationException e) {
            passError(e);
        }
        return null;
    }
}
