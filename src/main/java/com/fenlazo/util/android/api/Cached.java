/*
 * Pairs a record with the time it was stored, so callers can judge its age.
 */
package com.fenlazo.util.android.api;

import java.io.Serializable;

/**
 * A cached record with the time (epoch milliseconds) it was obtained.
 */
public class Cached<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    public T record;
    public long timestamp;

    public Cached(T record) {
        this(record, System.currentTimeMillis());
    }

    public Cached(T record, long timestamp) {
        this.record = record;
        this.timestamp = timestamp;
    }

    public long ageInSeconds() {
        // Integer division truncates, so a record 2999 ms old gives 2; a timestamp in the future
        // gives a negative age.
        return (System.currentTimeMillis() - timestamp) / 1000;
    }
}
