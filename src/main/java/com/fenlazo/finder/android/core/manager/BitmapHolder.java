package com.fenlazo.finder.android.core.manager;

import android.graphics.Bitmap;

/**
 * A member's picture together with the member's asset id.
 */
public class BitmapHolder {

    /**
     * Lets a picture be matched to its member when many arrive through one callback.
     */
    public Bitmap bitmap;
    public long assetId;

    public BitmapHolder(Bitmap bitmap, long assetId) {
        this.bitmap = bitmap;
        this.assetId = assetId;
    }
}
