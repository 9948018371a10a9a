/*
 * A history entry for a schedule check that fired. It adds the landmark's id and name, the check's
 * id, and whether the asset was near the landmark to the base event.
 */
package com.cydalix.finder.core.v1.dto.location;

import java.util.Date;

/** A schedule check that fired. */
public class TScheduleCheckEvent extends TLocationEvent {
    private long landmarkId;
    private String landmarkName;
    private long scheduleCheckId;
    private boolean nearLandmark;

    /**
     * The result here may be a TLocateError, unlike the on-demand subtype, whose constructor
     * accepts only TLocateData.
     */
    public TScheduleCheckEvent(long assetId, String assetName, TLocateResult result, Date dateRecorded,
            long landmarkId, String landmarkName, long scheduleCheckId, boolean nearLandmark) {
        super(assetId, assetName, result, dateRecorded);
        this.landmarkId = landmarkId;
        this.landmarkName = landmarkName;
        this.scheduleCheckId = scheduleCheckId;
        this.nearLandmark = nearLandmark;
    }

    public long getLandmarkId() {
        return landmarkId;
    }

    public String getLandmarkName() {
        return landmarkName;
    }

    public long getScheduleCheckId() {
        return scheduleCheckId;
    }

    public boolean isNearLandmark() {
        return nearLandmark;
    }
}
