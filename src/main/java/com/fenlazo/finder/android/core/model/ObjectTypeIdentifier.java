package com.fenlazo.finder.android.core.model;

/**
 * An item of the asset and schedule lists, which tells rows of different kinds apart.
 */
public interface ObjectTypeIdentifier<T> extends Comparable<T> {

    enum Type {
        ASSET,
        SCHEDULE_CHECK,
        HEADER
    }

    Type getType();

    /**
     * Returns a new object of the same type; ScheduleCheck's copy also gets its own day set.
     */
    T copy();
}
