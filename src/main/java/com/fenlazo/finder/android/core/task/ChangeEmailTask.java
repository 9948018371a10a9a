/*
 * Changes the account email on the server, then loads the cached AccountData from the persister,
 * sets the new email on it and persists it again. Errors go to passError, and the result is null
 * in every case.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.persister.AccountDataPersister;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Cached;
import com.fenlazo.util.android.api.Callback;

/**
 * Changes the account email and, once the server took it, the email of the cached AccountData.
 */
public class ChangeEmailTask extends ApiTask<Void, Void, Void> {

    private String newEmail;
    private AccountDataPersister persister;

    public ChangeEmailTask(String newEmail, AccountDataPersister persister, Callback<Void> callback) {
        super(callback);
        this.newEmail = newEmail;
        this.persister = persister;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            FinderApiFactory.getApi().changeAccountEmail(newEmail);
            // Loaded only after the server call returned normally; if that call threw, the cache
            // keeps the old email.
            Cached<AccountData> cached = persister.load();
            // With no cache entry or no record in it there is nothing to update, and nothing is
            // persisted.
            if (cached != null && cached.record != null) {
                cached.record.setEmail(newEmail);
                persister.persist(cached.record);
            }
        } catch (FinderApiException e) {
            passError(e);
        } catch (FinderAuthorizationException e) {
            passError(e);
        }
        return null;
    }
}
