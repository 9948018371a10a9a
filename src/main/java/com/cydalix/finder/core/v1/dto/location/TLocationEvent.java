/*
 * One history entry: the asset's id and name, the locate result, and when the entry was recorded.
 * Subclasses add on-demand or schedule-check details.
 */
package com.cydalix.finder.core.v1.dto.location;

import java.io.Serializable;
import java.util.Date;

/** One entry of an asset's location history. */
public class TLocationEvent implements Serializable {
    private long assetId;
    private String assetName;
    /**
     * Typed as the abstract TLocateResult, so an entry holds either a fix or an error and callers
     * test its runtime type.
     */
    private TLocateResult result;
    private Date dateRecorded;

    public TLocationEvent(long assetId, String assetName, TLocateResult result, Date dateRecorded) {
        this.assetId = assetId;
        this.assetName = assetName;
        this.result = result;
        this.dateRecorded = dateRecorded;
    }

    public long getAssetId() {
        return assetId;
    }

    public String getAssetName() {
        return assetName;
    }

    public TLocateResult getResult() {
        return result;
    }

    public Date getDateRecorded() {
        return dateRecorded;
    }
}
