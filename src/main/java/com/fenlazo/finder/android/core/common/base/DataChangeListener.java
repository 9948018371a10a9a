package com.fenlazo.finder.android.core.common.base;

import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.ScheduleCheck;

import java.util.List;

/**
 * Updates of the account's data other than the family members, which come through
 * AssetController.AssetUpdateListener.
 */
public interface DataChangeListener {
    void onLandmarksUpdated(List<Landmark> landmarks);

    void onScheduleChecksUpdated(List<ScheduleCheck> scheduleChecks);

    /**
     * Unlike the other callbacks, this one carries no data.
     */
    void onHistoryUpdated();

    void onAccountDataUpdated(AccountData accountData);
}
