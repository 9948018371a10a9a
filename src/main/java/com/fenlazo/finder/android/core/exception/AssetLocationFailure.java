package com.fenlazo.finder.android.core.exception;

import com.fenlazo.finder.android.core.model.Asset;

/**
 * Wraps the failure of locating one asset together with that asset.
 */
public class AssetLocationFailure extends Exception {

    private final Asset asset;

    public AssetLocationFailure(Exception cause, Asset asset) {
        // With only a cause, the message is the cause's toString. The asset identifies which
        // locate failed.
        super(cause);
        this.asset = asset;
    }

    public Asset getAsset() {
        return asset;
    }
}
