package com.cydalix.finder.core.v1.dto.location;

import java.util.Date;

/** A locate the user asked for; dateRecorded is the time of the fix. */
public class TOnDemandLocateEvent extends TLocationEvent {
    /**
     * When the user asked; the gap to dateRecorded is how long the locate took.
     */
    private Date requestedTime;

    public TOnDemandLocateEvent(long assetId, String assetName, TLocateData result, Date dateRecorded, Date requestedTime) {
        super(assetId, assetName, result, dateRecorded);
        this.requestedTime = requestedTime;
    }
}
