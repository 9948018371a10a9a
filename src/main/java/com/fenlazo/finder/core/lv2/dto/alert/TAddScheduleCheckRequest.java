/*
 * Request object for adding a schedule check: the caller fills it through setters, and nothing
 * here reads the fields back. It carries the same settings as TScheduleCheck except the id and the
 * timezone.
 */
package com.fenlazo.finder.core.lv2.dto.alert;

import com.fenlazo.finder.core.lv2.dto.TAlertDirection;
import com.fenlazo.finder.core.lv2.dto.TWeekday;

import java.util.List;

public class TAddScheduleCheckRequest
{
    private Long assetId;
    private TAlertDirection direction;
    /**
     * Same name as TScheduleCheck.timeToFire, which is documented there as seconds after midnight;
     * for example, 07:15 is 7*3600 + 15*60 = 26100.
     */
    private Integer timeToFire;
    private Long landmarkId;
    /**
     * Boxed Booleans, so each flag can be left null rather than false.
     */
    private Boolean notifyParentViaEmail;
    private Boolean notifyParentViaSMS;
    private Boolean notifyParentViaPush;
    private Boolean notifyThirdPartyViaEmail;
    private String thirdPartyEmail;
    private List<TWeekday> daysToFire;

    public void setAssetId (Long assetId) {
        this.assetId = assetId;
    }

    public void setDirection (TAlertDirection direction) {
        this.direction = direction;
    }

    public void setTimeToFire (Integer timeToFire) {
        this.timeToFire = timeToFire;
    }

    public void setLandmarkId (Long landmarkId) {
        this.landmarkId = landmarkId;
    }

    public void setNotifyParentViaEmail (Boolean notifyParentViaEmail) {
        this.notifyParentViaEmail = notifyParentViaEmail;
    }

    public void setNotifyParentViaSMS (Boolean notifyParentViaSMS) {
        this.notifyParentViaSMS = notifyParentViaSMS;
    }

    public void setNotifyParentViaPush (Boolean notifyParentViaPush) {
        this.notifyParentViaPush = notifyParentViaPush;
    }

    public void setNotifyThirdPartyViaEmail (Boolean notifyThirdPartyViaEmail) {
        this.notifyThirdPartyViaEmail = notifyThirdPartyViaEmail;
    }

    public void setThirdPartyEmail (String thirdPartyEmail) {
        this.thirdPartyEmail = thirdPartyEmail;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show here.
     */
    public void setDaysToFire (List<TWeekday> daysToFire) {
        this.daysToFire = daysToFire;
    }
}
