/*
 * One recorded location event of an asset: its id and name, a TLocateContainer that holds either
 * the located data or the locate error, and the time it was recorded.
 */
package com.fenlazo.finder.core.lv2.dto.location;

/** dateRecorded is in seconds since the epoch. */
public class TLocationEvent
{
    private Long assetId;
    private String assetName;
    /**
     * Check which side of the container is set before reading from it.
     */
    private TLocateContainer data;
    private Long dateRecorded;

    public Long getAssetId () {
        return assetId;
    }

    public void setAssetId (Long assetId) {
        this.assetId = assetId;
    }

    public String getAssetName () {
        return assetName;
    }

    public void setAssetName (String assetName) {
        this.assetName = assetName;
    }

    public TLocateContainer getData () {
        return data;
    }

    public void setData (TLocateContainer data) {
        this.data = data;
    }

    public Long getDateRecorded () {
        return dateRecorded;
    }

    public void setDateRecorded (Long dateRecorded) {
        this.dateRecorded = dateRecorded;
    }
}
