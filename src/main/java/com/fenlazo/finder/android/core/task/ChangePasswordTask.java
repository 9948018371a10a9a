/*
 * Passes the old and the new password to the server and, once that call returns normally, stores
 * the new one through DataStore.setPassword. Errors go to passError, and the result is always
 * null.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;

/**
 * Changes the account password and stores the new one, which the automatic sign-in uses.
 */
public class ChangePasswordTask extends ApiTask<Void, Void, Void> {

    private String oldPassword;
    private String newPassword;

    public ChangePasswordTask(String oldPassword, String newPassword, Callback<Void> callback) {
        super(callback);
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            FinderApiFactory.getApi().changePassword(oldPassword, newPassword);
            // Skipped when changePassword throws, so a rejected change leaves the stored password
            // as it was.
            DataStore.setPassword(newPassword);
        } catch (FinderApiException e) {
            passError(e);
        } catch (FinderAuthorizationException e) {
            passError(e);
        }
        return null;
    }
}
