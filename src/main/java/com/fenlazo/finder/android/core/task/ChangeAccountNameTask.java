/*
 * Sends the new account name to the server in a single call and updates nothing locally. Both
 * checked errors go to passError.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;

/**
 * Changes the display name of the signed-in account.
 */
public class ChangeAccountNameTask extends ApiTask<Void, Void, Void> {

    private String newName;

    public ChangeAccountNameTask(String newName, Callback<Void> callback) {
        super(callback);
        this.newName = newName;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            FinderApiFactory.getApi().changeAccountName(newName);
        } catch (FinderApiException e) {
            passError(e);
        } catch (FinderAuthorizationException e) {
            passError(e);
        }
        // The result is null whether the call succeeded or not, so callers learn of failure only
        // through passError.
        return null;
    }
}
