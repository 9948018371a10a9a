/*
 * One schedule check: the asset and landmark, the weekdays and second of day it fires, the
 * direction, and who is notified by which channel. All eleven fields are set by the constructor
 * and read through getters. AlertService returns lists of these.
 */
package com.cydalix.finder.core.v1.dto.alert;

import com.cydalix.finder.core.v1.dto.TAlertDirection;
import com.cydalix.finder.core.v1.dto.TWeekday;

import java.io.Serializable;
import java.util.Set;

/** Checks on the given days and time whether an asset is at a landmark. */
public class TScheduleCheck implements Serializable {
    private long id;
    /**
     * assetId and landmarkId point to a TAsset and a TLandmark by id instead of holding the
     * objects.
     */
    private long assetId;
    private long landmarkId;
    /**
     * Being a set, it lists each weekday at most once.
     */
    private Set<TWeekday> daysToFire;
    /** Seconds after midnight in the check's time zone. */
    private int timeToFire;
    private boolean notifyParentViaEmail;
    private boolean notifyParentViaSMS;
    private boolean notifyThirdPartyViaEmail;
    private String thirdPartyEmail;
    /**
     * Zone name in which timeToFire is read, kept as text like the account's timezone.
     */
    private String timezone;
    private TAlertDirection direction;

    /**
     * Eleven positional arguments, three of them adjacent booleans, so two swapped notify flags
     * still compile.
     */
    public TScheduleCheck(long id, long assetId, long landmarkId, Set<TWeekday> daysToFire, int timeToFire,
            boolean notifyParentViaEmail, boolean notifyParentViaSMS, boolean notifyThirdPartyViaEmail,
            String thirdPartyEmail, String timezone, TAlertDirection direction) {
        this.id = id;
        this.assetId = assetId;
        this.landmarkId = landmarkId;
        this.daysToFire = daysToFire;
        this.timeToFire = timeToFire;
        this.notifyParentViaEmail = notifyParentViaEmail;
        this.notifyParentViaSMS = notifyParentViaSMS;
        this.notifyThirdPartyViaEmail = notifyThirdPartyViaEmail;
        this.thirdPartyEmail = thirdPartyEmail;
        this.timezone = timezone;
        this.direction = direction;
    }

    public long getId() {
        return id;
    }

    public long getAssetId() {
        return assetId;
    }

    public long getLandmarkId() {
        return landmarkId;
    }

    public Set<TWeekday> getDaysToFire() {
        return daysToFire;
    }

    /**
     * For example, 7:45 pm is 19*3600 + 45*60 = 71100, and any time within one day stays below
     * 86400.
     */
    public int getTimeToFire() {
        return timeToFire;
    }

    public boolean isNotifyParentViaEmail() {
        return notifyParentViaEmail;
    }

    public boolean isNotifyParentViaSMS() {
        return notifyParentViaSMS;
    }

    public boolean isNotifyThirdPartyViaEmail() {
        return notifyThirdPartyViaEmail;
    }

    public String getThirdPartyEmail() {
        return thirdPartyEmail;
    }

    public String getTimezone() {
        return timezone;
    }

    public TAlertDirection getDirection() {
        return direction;
    }
}
