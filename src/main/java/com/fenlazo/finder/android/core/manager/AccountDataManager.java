package com.fenlazo.finder.android.core.manager;

import android.support.annotation.Nullable;

import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.persister.AccountDataPersister;
import com.fenlazo.finder.android.core.task.GetAccountDataTask;
import com.fenlazo.util.android.api.ApiTaskLimiter;
import com.fenlazo.util.android.api.Cached;
import com.fenlazo.util.android.api.Callback;

public class AccountDataManager {
    public static final int MAX_CACHE_AGE_SEC = 60;
    /**
     * Shared with changeEmail in AccountManager, so both read and write the same cached account
     * record.
     */
    public static AccountDataPersister persister = new AccountDataPersister();
    public static ApiTaskLimiter taskLimiter = new ApiTaskLimiter();

    /**
     * Get account data, allowing cached data up to MAX_CACHE_AGE_SEC old.
     *
     * @param callback The callback which will be called with the AccountData
     */
    public static void getAccountData(Callback<AccountData> callback) {
        getAccountData(callback, false);
    }

    /**
     * Get account data, allowing cached data up to MAX_CACHE_AGE_SEC old.
     *
     * @param callback             The callback which will be called with the AccountData
     * @param forceUpdateOnboarding true to ignore the cache age limit and fetch regardless.
     */
    public static void getAccountData(Callback<AccountData> callback, boolean forceUpdateOnboarding) {
        // Passing -1 instead of MAX_CACHE_AGE_SEC disables the age limit so the task fetches even
        // when a recent cached copy exists.
        GetAccountDataTask task = new GetAccountDataTask(forceUpdateOnboarding ? -1 : MAX_CACHE_AGE_SEC,
                persister, callback);
        // The shared limiter decides whether this task actually runs; callers must not assume
        // every call reaches the network.
        taskLimiter.maybeExecute(task);
    }

    /**
     * Return the single cached instance of AccountData
     *
     * @return the AccountData or null if it is not cached (or if id is null)
     */
    @Nullable
    public static AccountData cachedAccountData() {
        Cached<AccountData> cached = persister.load();
        // A cached record without an id counts as absent, so callers get null rather than a
        // partially filled AccountData.
        return (cached != null && cached.record.getId() != null) ? cached.record : null;
    }
}
