package com.fenlazo.util.android.api;

/**
 * Stores and reloads the result of a task.
 */
public interface Persister<T> {

    void persist(T record);

    /**
     * @return the stored record with its time, or null when nothing is stored
     */
    Cached<T> load();

    /**
     * After this, load returns null as for an empty store.
     */
    void clear();
}
