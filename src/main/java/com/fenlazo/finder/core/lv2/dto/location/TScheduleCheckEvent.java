/*
 * Read-only event tying a schedule check id to a landmark id and name and a near-landmark flag;
 * the flag is a Boolean and may be null.
 */
package com.fenlazo.finder.core.lv2.dto.location;

public class TScheduleCheckEvent
{
    private Long landmarkId;
    private String landmarkName;
    private Boolean nearLandmark;
    private Long scheduleCheckId;

    public Long getLandmarkId () {
        return landmarkId;
    }

    public String getLandmarkName () {
        return landmarkName;
    }

    public Boolean getNearLandmark () {
        return nearLandmark;
    }

    public Long getScheduleCheckId () {
        return scheduleCheckId;
    }
}
