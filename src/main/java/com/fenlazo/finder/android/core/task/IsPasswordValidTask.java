/*
 * Sends a password to the Finder API for validation. The result is always null, so the outcome
 * shows only in whether a FinderApiException reaches passError.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;

public class IsPasswordValidTask extends ApiTask<Void, Void, Void> {
    String password;

    public IsPasswordValidTask(String password, Callback<Void> callback) {
        super(callback);

        this.password = password;
    }

    @Override
    protected Void doInBackground(Void... params) {

        try {
            FinderApiFactory.getApi().
                    validatePassword(password);
        } catch (FinderApiException e) {
            passError(e);
        }

        return null;
    }
}
