/*
 * Asks the Finder API whether the account is a trial account.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;

public class IsTrialAccountTask extends ApiTask<Void, Void, Boolean> {

    public IsTrialAccountTask(Callback<Boolean> callback) {
        super(callback);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
          return FinderApiFactory.getApi().isTrialAccount();
        } catch (FinderApiException e) {
            passError(e);
        } catch (FinderAuthorizationException e) {
            passError(e);
        }
        // Reached only after one of the two exceptions was caught and passed to passError. A
        // failed check therefore reads as false, meaning not a trial.
        return false;
    }
}
