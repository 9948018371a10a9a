package com.fenlazo.finder.android.core.manager;

import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.DerivedCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the schedule checks of all members and passes on those of one member.
 */
public class ScheduleCheckFetcher extends DerivedCallback<List<ScheduleCheck>, List<ScheduleCheck>> {

    private long assetId;

    public ScheduleCheckFetcher(long assetId, Callback<List<ScheduleCheck>> callback) {
        super(callback);
        this.assetId = assetId;
    }

    @Override
    public void success(List<ScheduleCheck> result) {
        // Once callback.get() yields null the filtered list is not built and the result goes
        // nowhere.
        if (callback.get() != null) {
            callback.get().success(filterForAssetId(assetId, result));
        }
    }

    /**
     * @return the checks of the member, in list order; null for a null list
     */
    public static List<ScheduleCheck> filterForAssetId(long assetId, List<ScheduleCheck> checks) {
        if (checks == null) {
            return null;
        }
        List<ScheduleCheck> filtered = new ArrayList<ScheduleCheck>();
        // Iterates under the list's own monitor, so writers that lock the same list cannot change
        // it during the copy.
        synchronized (checks) {
            for (ScheduleCheck check : checks) {
                // A null element in the list would throw here.
                if (check.getAssetId() == assetId) {
                    filtered.add(check);
                }
            }
        }
        return filtered;
    }
}
