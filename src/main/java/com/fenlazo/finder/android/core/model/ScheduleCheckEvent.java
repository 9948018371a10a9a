/*
 * Records one history entry made by a schedule check: the asset and the landmark, each by id and
 * by name, when it was recorded, the check's id, and whether the asset was near the landmark. The
 * asset fields and the date are set only through the constructor; the landmark, check id and
 * nearness also have setters. Equality and hashing share one array of all seven fields.
 */
package com.fenlazo.finder.android.core.model;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

/**
 * A history entry made by a schedule check: whether the asset was near the landmark.
 */
public class ScheduleCheckEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    private long assetId;
    private String assetName;
    /**
     * getDateRecorded returns this same Date object, so a caller that changes it also changes this
     * event's equality and hash.
     */
    private Date dateRecorded;
    private long landmarkId;
    private String landmarkName;
    private long scheduleCheckId;
    private boolean nearLandmark;

    /**
     * Leaves both ids and the check id at 0, the names and the date null, and nearLandmark false.
     */
    public ScheduleCheckEvent() {
    }

    public ScheduleCheckEvent(long assetId, String assetName, Date dateRecorded, long landmarkId, String landmarkName,
                              long scheduleCheckId, boolean nearLandmark) {
        this.assetId = assetId;
        this.assetName = assetName;
        this.dateRecorded = dateRecorded;
        this.landmarkId = landmarkId;
        this.landmarkName = landmarkName;
        this.scheduleCheckId = scheduleCheckId;
        this.nearLandmark = nearLandmark;
    }

    public long getAssetId() {
        return assetId;
    }

    public String getAssetName() {
        return assetName;
    }

    public Date getDateRecorded() {
        return dateRecorded;
    }

    public long getLandmarkId() {
        return landmarkId;
    }

    public void setLandmarkId(long landmarkId) {
        this.landmarkId = landmarkId;
    }

    public String getLandmarkName() {
        return landmarkName;
    }

    public void setLandmarkName(String landmarkName) {
        this.landmarkName = landmarkName;
    }

    public long getScheduleCheckId() {
        return scheduleCheckId;
    }

    public void setScheduleCheckId(long scheduleCheckId) {
        this.scheduleCheckId = scheduleCheckId;
    }

    public boolean isNearLandmark() {
        return nearLandmark;
    }

    public void setNearLandmark(boolean nearLandmark) {
        this.nearLandmark = nearLandmark;
    }

    @Override
    public boolean equals(Object o) {
        // The ids and the flag are boxed and compare by value; names and date compare with equals,
        // and null matches null.
        return o instanceof ScheduleCheckEvent && Arrays.equals(fields(), ((ScheduleCheckEvent) o).fields());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(fields());
    }

    private Object[] fields() {
        return new Object[]{assetId, assetName, dateRecorded, landmarkId, landmarkName, scheduleCheckId, nearLandmark};
    }
}
