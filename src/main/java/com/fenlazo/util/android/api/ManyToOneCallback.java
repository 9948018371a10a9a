package com.fenlazo.util.android.api;

import java.util.ArrayList;
import java.util.List;

/**
 * One callback shared by several tasks: once as many successes as set by init have arrived,
 * allSucceeded gets all results so far. A persistent task may deliver a cached and then a fresh
 * result, so each later success calls allSucceeded again with the longer list. Failures go to
 * failure, one call per failed task.
 */
public abstract class ManyToOneCallback<T> extends Callback<T> {

    private int expected = 0;
    private List<T> results = new ArrayList<T>();

    /**
     * Starts a new round, completed by count successes.
     */
    public void init(int count) {
        // Without init, expected is 0 and every success calls allSucceeded.
        expected = count;
        // A new list, so a list given to an earlier allSucceeded is not changed.
        results = new ArrayList<T>();
    }

    @Override
    public void success(T result) {
        results.add(result);
        // With init(2), the first success waits, the second calls allSucceeded with 2 results, and
        // a third calls it with 3.
        if (results.size() >= expected) {
            allSucceeded(results);
        }
    }

    public abstract void allSucceeded(List<T> results);
}
