/*
 * Pairs an asset name with its LocateData as a history list entry of type HISTORY_ITEM.
 */
package com.fenlazo.finder.android.core.model;

public class HistoryAssetName implements HistoryObjectTypeIdentifier<HistoryAssetName> {
    private LocateData locateData;

    public LocateData getLocateData() {
        return locateData;
    }

    public void setLocateData(LocateData locateData) {
        this.locateData = locateData;
    }

    /**
     * Both accessor pairs below read and write this field: the m-prefixed ones and the plain ones.
     */
    private String mAssetName;
    public void setmAssetName(String mAssetName) {
        this.mAssetName = mAssetName;
    }

    public String getmAssetName() {
        return this.mAssetName;
    }

    public String getAssetName() {
        return this.mAssetName;
    }

    public void setAssetName(String assetName) {
        this.mAssetName = assetName;
    }

    @Override
    public int compareTo(HistoryAssetName another) {
        // Every instance compares equal, so a stable sort leaves these entries in their existing
        // order.
        return 0;
    }

    @Override
    public Type getType() {
        return Type.HISTORY_ITEM;
    }
}
