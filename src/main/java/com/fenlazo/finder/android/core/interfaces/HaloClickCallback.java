package com.fenlazo.finder.android.core.interfaces;

/**
 * Told by the map view when the accuracy halo around a family member's location is tapped.
 */
public interface HaloClickCallback {
    /**
     * The id is that of the member whose halo was tapped.
     */
    void onHaloClickListener(long assetId);
}
