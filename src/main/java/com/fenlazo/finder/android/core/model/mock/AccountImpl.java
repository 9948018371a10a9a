/*
 * Holds a mock account's state in memory: id, status flags, credentials, account data and lists of
 * assets, non-added assets, landmarks, schedule checks and location history. Methods that change a
 * list or the admin name run under one shared lock, while getters read the volatile fields without
 * locking and hand back the live list objects. Lookups by id scan the matching list in order and
 * return the first match, or null when nothing matches.
 */
package com.fenlazo.finder.android.core.model.mock;

import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.LocationHistory;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.model.ScheduleCheck;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of the account.
 */
public class AccountImpl implements MockAccount {

    private volatile String admin;
    private volatile String password;

    private volatile List<Asset> assets = new ArrayList<Asset>();
    private volatile List<Asset> nonAddedAssets = new ArrayList<Asset>();
    /**
     * A single monitor shared by every list mutator and by setAdmin, so additions and list
     * replacements are serialized against each other; getters and id lookups do not take it.
     */
    private final Object lock = new Object();

    private volatile List<Landmark> landmarks = new ArrayList<Landmark>();

    private volatile List<ScheduleCheck> scheduleChecks = new ArrayList<ScheduleCheck>();

    private volatile List<LocationHistory> history = new ArrayList<LocationHistory>();

    private volatile AccountData accountSettings;

    private volatile Long id;

    /**
     * This field and the three boolean flags below are neither volatile nor guarded by the lock;
     * they are plain reads and writes.
     */
    private LongLat parentZipcodeLocation;

    private boolean isSignedUp;

    private boolean isCorpLiable;

    private boolean isSuspended;

    private boolean prepaid;

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public boolean isSignedUp() {
        return isSignedUp;
    }

    @Override
    public void setSignedUp(boolean isSignedUp) {
        this.isSignedUp = isSignedUp;
    }

    @Override
    public boolean isCorpLiable() {
        return isCorpLiable;
    }

    public void setCorpLiable(boolean isCorpLiable) {
        this.isCorpLiable = isCorpLiable;
    }

    @Override
    public boolean isPrepaid() {
        return prepaid;
    }

    public void setPrepaid(boolean prepaid) {
        this.prepaid = prepaid;
    }

    @Override
    public void setSuspended(boolean isSuspended) {
        this.isSuspended = isSuspended;
    }

    @Override
    public boolean isSuspended() {
        return isSuspended;
    }

    public void addAsset(Asset asset) {
        synchronized (lock) {
            assets.add(asset);
        }
    }

    /**
     * Stores the given list reference rather than a copy, so later addAsset calls add to the
     * caller's list. After a null is stored, addAsset and getAsset throw NullPointerException.
     */
    public void setAssets(List<Asset> assets) {
        synchronized (lock) {
            this.assets = assets;
        }
    }

    @Override
    public List<Asset> getAssets() {
        // Returns the live list, so callers see later additions and any change they make is seen
        // by this account.
        return assets;
    }

    public void addNonAddedAssets(Asset asset) {
        synchronized (lock) {
            nonAddedAssets.add(asset);
        }
    }

    /**
     * Same reference swap as setAssets, applied to the list that getNonAddedAsset searches.
     */
    public void setNonAddedAssets(List<Asset> nonAddedAssets) {
        synchronized (lock) {
            this.nonAddedAssets = nonAddedAssets;
        }
    }

    @Override
    public List<Asset> getNonAddedAssets() {
        return nonAddedAssets;
    }

    public void addLandmark(Landmark landmark) {
        synchronized (lock) {
            landmarks.add(landmark);
        }
    }

    public void setLandmarks(List<Landmark> landmarks) {
        synchronized (lock) {
            this.landmarks = landmarks;
        }
    }

    @Override
    public List<Landmark> getLandmarks() {
        return landmarks;
    }

    /**
     * Replaces the whole list that getScheduleCheck searches; the caller's list becomes the
     * account's own.
     */
    public void setScheduleChecks(List<ScheduleCheck> scheduleChecks) {
        synchronized (lock) {
            this.scheduleChecks = scheduleChecks;
        }
    }

    @Override
    public List<ScheduleCheck> getScheduleChecks() {
        return scheduleChecks;
    }

    public void setHistory(List<LocationHistory> history) {
        synchronized (lock) {
            this.history = history;
        }
    }

    @Override
    public List<LocationHistory> getHistory() {
        return history;
    }

    @Override
    public LongLat getParentZipcodeLocation() {
        return parentZipcodeLocation;
    }

    @Override
    public void setParentZipcodeLocation(LongLat parentZipcodeLocation) {
        this.parentZipcodeLocation = parentZipcodeLocation;
    }

    @Override
    public AccountData getAccountData() {
        return accountSettings;
    }

    @Override
    public void setAccountData(AccountData accountSettings) {
        this.accountSettings = accountSettings;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    public void setAdmin(String admin) {
        synchronized (lock) {
            this.admin = admin;
        }
    }

    @Override
    public String getAdmin() {
        return admin;
    }

    /**
     * Walks assets in insertion order without the lock. If two assets share an id, the earlier one
     * wins; for example, with ids 5, 7, 7, a lookup of 7 returns the second element.
     */
    @Override
    public Asset getAsset(long assetId) {
        for (Asset current : assets) {
            if (current.getId() == assetId) {
                return current;
            }
        }

        return null;
    }

    /**
     * Searches only nonAddedAssets, so an asset held only in assets is not found here and yields
     * null.
     */
    @Override
    public Asset getNonAddedAsset(long assetId) {
        for (Asset current : nonAddedAssets) {
            if (current.getId() == assetId) {
                return current;
            }
        }

        return null;
    }

    /**
     * Same first-match linear scan over landmarks, returning null when no landmark has the given
     * id.
     */
    @Override
    public Landmark getLandmark(long landmarkId) {
        for (Landmark current : landmarks) {
            if (current.getId() == landmarkId) {
                return current;
            }
        }

        return null;
    }

    @Override
    public ScheduleCheck getScheduleCheck(long scheduleCheckId) {
        for (ScheduleCheck current : scheduleChecks) {
            if (current.getId() == scheduleCheckId) {
                return current;
            }
        }

        return null;
    }

    @Override
    public String toString() {
        // Built from getAdmin, so an account with no admin set prints as "account null".
        return "account " + getAdmin();
    }
}
