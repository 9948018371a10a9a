package com.fenlazo.finder.android.core.model;

/**
 * An item of the history list, which tells header rows from history rows.
 */
public interface HistoryObjectTypeIdentifier<T> extends Comparable<T> {

    enum Type {
        HEADER,
        HISTORY_ITEM
    }

    /**
     * Lets a list tell header rows from history rows without testing classes.
     */
    Type getType();
}
