/*
 * Holds one stored schedule check: the asset, the direction, the landmark, the time and weekdays
 * it fires, the channels used to notify a parent or a third party, and the time zone its time is
 * read in. It is a plain bean with one getter and one setter per field and no checks or defaults,
 * so every reference field stays null until it is set.
 */
package com.fenlazo.finder.core.lv2.dto.alert;

import com.fenlazo.finder.core.lv2.dto.TAlertDirection;
import com.fenlazo.finder.core.lv2.dto.TWeekday;

import java.util.List;

/** timeToFire is in seconds after midnight in the check's time zone. */
public class TScheduleCheck
{
    /**
     * Identifies the check itself, apart from assetId and landmarkId; it is null until set.
     */
    private Long id;
    private Long assetId;
    private TAlertDirection direction;
    /**
     * For example, 06:45 in the check's time zone is 6*3600 + 45*60 = 24300; any time within one
     * day lies between 0 and 86399.
     */
    private Integer timeToFire;
    private Long landmarkId;
    /**
     * Each notify flag is a Boolean, so unboxing a null one throws NullPointerException; test for
     * null first.
     */
    private Boolean notifyParentViaEmail;
    private Boolean notifyParentViaSMS;
    private Boolean notifyParentViaPush;
    private Boolean notifyThirdPartyViaEmail;
    private String thirdPartyEmail;
    /**
     * A time zone name held as text; nothing here parses or validates it.
     */
    private String timezone;
    private List<TWeekday> daysToFire;

    public Long getId () {
        return id;
    }

    public void setId (Long id) {
        this.id = id;
    }

    public Long getAssetId () {
        return assetId;
    }

    public void setAssetId (Long assetId) {
        this.assetId = assetId;
    }

    public TAlertDirection getDirection () {
        return direction;
    }

    public void setDirection (TAlertDirection direction) {
        this.direction = direction;
    }

    public Integer getTimeToFire () {
        return timeToFire;
    }

    public void setTimeToFire (Integer timeToFire) {
        this.timeToFire = timeToFire;
    }

    public Long getLandmarkId () {
        return landmarkId;
    }

    public void setLandmarkId (Long landmarkId) {
        this.landmarkId = landmarkId;
    }

    public Boolean getNotifyParentViaEmail () {
        return notifyParentViaEmail;
    }

    public void setNotifyParentViaEmail (Boolean notifyParentViaEmail) {
        this.notifyParentViaEmail = notifyParentViaEmail;
    }

    public Boolean getNotifyParentViaSMS () {
        return notifyParentViaSMS;
    }

    public void setNotifyParentViaSMS (Boolean notifyParentViaSMS) {
        this.notifyParentViaSMS = notifyParentViaSMS;
    }

    public Boolean getNotifyParentViaPush () {
        return notifyParentViaPush;
    }

    public void setNotifyParentViaPush (Boolean notifyParentViaPush) {
        this.notifyParentViaPush = notifyParentViaPush;
    }

    public Boolean getNotifyThirdPartyViaEmail () {
        return notifyThirdPartyViaEmail;
    }

    public void setNotifyThirdPartyViaEmail (Boolean notifyThirdPartyViaEmail) {
        this.notifyThirdPartyViaEmail = notifyThirdPartyViaEmail;
    }

    public String getThirdPartyEmail () {
        return thirdPartyEmail;
    }

    public void setThirdPartyEmail (String thirdPartyEmail) {
        this.thirdPartyEmail = thirdPartyEmail;
    }

    public String getTimezone () {
        return timezone;
    }

    public void setTimezone (String timezone) {
        this.timezone = timezone;
    }

    public List<TWeekday> getDaysToFire () {
        return daysToFire;
    }

    /**
     * Keeps the given list itself, not a copy, and getDaysToFire returns that same list.
     */
    public void setDaysToFire (List<TWeekday> daysToFire) {
        this.daysToFire = daysToFire;
    }
}
