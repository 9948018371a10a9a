package com.fenlazo.finder.android.core.manager;

import com.fenlazo.finder.android.core.model.LocationHistory;

import java.util.List;

/**
 * A location history as the common API returns it.
 */
public class HistoryHolder {

    /**
     * Public and filled from outside; it is null until set.
     */
    public List<LocationHistory> history;
}
