package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Cached;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.Persister;

import java.util.List;

/**
 * Task that acts on one item of a cached list and writes the item back into that list when the
 * action changed it. The item itself is the result.
 */
public abstract class AbstractUpdateListTask<T> extends ApiTask<Void, Void, T> {

    protected T item;
    protected Persister<List<T>> listPersister;

    public AbstractUpdateListTask(T item, Persister<List<T>> listPersister, Callback<T> callback) {
        super(callback);
        this.item = item;
        this.listPersister = listPersister;
    }

    /**
     * @return true when the item changed and the cached list must be updated
     */
    public abstract boolean doAction(T item) throws FinderApiException, FinderAuthorizationException;

    /**
     * Exceptions are passed to passError, not thrown, and the item is returned in every case.
     */
    @Override
    protected T doInBackground(Void... params) {
        try {
            // The cache is touched only when doAction reports a change.
            if (doAction(item)) {
                updateCache();
            }
        } catch (FinderApiException e) {
            passError(e);
        } catch (FinderAuthorizationException e) {
            passError(e);
        }
        // Returned after an error as well; the callback decides from the passed error how to treat
        // it.
        return item;
    }

    /**
     * Replaces the equal element of the cached list with the item and persists the list; nothing
     * is written when no list is cached or the item is not in it.
     */
    protected void updateCache() {
        Cached<List<T>> cached = listPersister.load();
        // No cached list, or an empty record, means nothing to update.
        if (cached != null && cached.record != null) {
            List<T> list = cached.record;
            // Locks on the list object itself; this only guards against code that also
            // synchronizes on the same list.
            synchronized (list) {
                // indexOf matches with equals, so T's equals must still match the changed item to
                // its cached copy; otherwise nothing is written. Only the first equal element is
                // replaced.
                int index = list.indexOf(item);
                if (index >= 0) {
                    list.set(index, item);
                    listPersister.persist(list);
                }
            }
        }
    }
}
