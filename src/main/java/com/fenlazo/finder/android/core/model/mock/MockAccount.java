/*
 * Describes an account for the mock back end and extends Account with state that can be changed:
 * the password, sign-up and suspension flags, the parent zipcode location and the account data.
 * The corporate-liable and prepaid flags can only be read. Lists of assets, non-added assets,
 * landmarks, schedule checks and history sit beside lookups of a single item by its id.
 */
package com.fenlazo.finder.android.core.model.mock;

import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.LocationHistory;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.model.ScheduleCheck;

import java.util.List;

/**
 * A mock account with everything the mock back end serves for it.
 */
public interface MockAccount extends Account {

    void setPassword(String password);

    boolean isSignedUp();

    void setSignedUp(boolean isSignedUp);

    boolean isCorpLiable();

    boolean isPrepaid();

    boolean isSuspended();

    void setSuspended(boolean isSuspended);

    List<Asset> getAssets();

    List<Asset> getNonAddedAssets();

    List<Landmark> getLandmarks();

    List<ScheduleCheck> getScheduleChecks();

    List<LocationHistory> getHistory();

    LongLat getParentZipcodeLocation();

    void setParentZipcodeLocation(LongLat parentZipcodeLocation);

    AccountData getAccountData();

    void setAccountData(AccountData accountData);

    /**
     * Takes a primitive id, unlike Account's boxed getId, so a null id cannot be passed in.
     */
    Asset getAsset(long assetId);

    Asset getNonAddedAsset(long assetId);

    Landmark getLandmark(long landmarkId);

    ScheduleCheck getScheduleCheck(long scheduleCheckId);
}
