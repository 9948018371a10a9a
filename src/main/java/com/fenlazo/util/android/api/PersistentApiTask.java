package com.fenlazo.util.android.api;

/**
 * base class object for api tasks that persist their data.
 * <p/>
 * A cached result is delivered first; the network is skipped while the cache is fresh
 * unless network_always is set.
 */

public abstract class PersistentApiTask<Params, Progress, Result> extends ApiTask<Params, Progress, Result> {

    public static final int NEVER = -1;

    protected Persister<Result> persister = null;
    protected int cache_time_seconds = 0;
    protected Result cached_result = null;
    protected boolean network_always = false;

    protected PersistentApiTask(int cache_time_seconds, Persister<Result> persister, Callback<Result> callback) {
        super(callback);
        this.persister = persister;
        this.cache_time_seconds = cache_time_seconds;
    }

    @Override
    public ApiTask<Params, Progress, Result> execute(Params... params) {
        // The cached record is delivered at once, but it is remembered for comparison only when a
        // callback exists.
        Cached<Result> cache = this.persister.load();
        Callback<Result> callback = this.getCallback();
        if(cache != null && callback != null) {
            callback.success(cache.record);
            this.cached_result = cache.record;
        }

        // go to the network unless a fresh enough cached result exists
        if((network_always || cache_time_seconds == NEVER || cache == null || cache.ageInSeconds() > cache_time_seconds)) {
            super.execute(params);
        } else if(listener != null) {
            listener.taskFinished(this);
        }
        return this;
    }

    protected abstract boolean resultsAreEqual(Result old, Result fresh);

    @Override
    protected void onPostExecute(Result result) {
        // If we got some success from the callback, or couldn't compare, mark the new result cached
        Callback<Result> callback = super.getCallback();
        // Only a non-null result from a task with no error is persisted. It is saved when the
        // callback reports changes, when there is nothing to compare against, or when it differs
        // from the cache.
        if((callback != null && callback.wasModified() || cached_result == null || !resultsAreEqual(cached_result,result))
                && errorToPass == null && result != null) {
            this.persister.persist(result);
        }
        super.onPostExecute(result);
    }
}
