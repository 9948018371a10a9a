/*
 * Plugs the account-data call into PersistentApiTask, which receives the maximum cache age and the
 * persister. doInBackground returns the server's AccountData, or null after handing the error to
 * passError. resultsAreEqual compares an old record with a fresh one field by field.
 */
package com.fenlazo.finder.android.core.task;

import android.text.TextUtils;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.persister.AccountDataPersister;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.PersistentApiTask;

/**
 * Fetches the data of the signed-in account; the cached copy is delivered first.
 */
public class GetAccountDataTask extends PersistentApiTask<Void, Void, AccountData> {

    public GetAccountDataTask(int maxCacheAgeSec, AccountDataPersister persister, Callback<AccountData> callback) {
        super(maxCacheAgeSec, persister, callback);
    }

    @Override
    protected AccountData doInBackground(Void... params) {
        try {
            return FinderApiFactory.getApi().getAccountData();
        } catch (FinderApiException e) {
            passError(e);
        } catch (FinderAuthorizationException e) {
            passError(e);
        }
        return null;
    }

    @Override
    protected boolean resultsAreEqual(AccountData old, AccountData fresh) {
        // Equal only when both records are non-null and id, email, time zone string and account
        // name all match. TextUtils.equals counts two nulls as equal, and the id test does the
        // same by hand. Example: the same id and email but account names "A" and "B" give false.
        return old != null && fresh != null
                && (old.getId() == null ? fresh.getId() == null : old.getId().equals(fresh.getId()))
                && TextUtils.equals(old.getEmail(), fresh.getEmail())
                && TextUtils.equals(old.getTimeZoneString(), fresh.getTimeZoneString())
                && TextUtils.equals(old.getAccountName(), fresh.getAccountName());
    }
}
