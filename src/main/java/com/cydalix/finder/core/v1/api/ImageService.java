/*
 * Asset and stock image calls. A custom image is set in two steps: uploadCustomImageToTemp, and
 * then promoteTempImageData for the same asset.
 */
package com.cydalix.finder.core.v1.api;

import com.cydalix.finder.core.v1.dto.TAuthToken;
import com.cydalix.finder.core.v1.dto.TImageInfo;

import java.util.List;

public interface ImageService {
    byte[] getAssetImageData(TAuthToken token, long assetId, int width, int height);

    /**
     * Needs no token, and its ids are the int values that chooseStockImage and getStockImageData
     * take.
     */
    List<TImageInfo> getStockImageInfo();

    void chooseStockImage(TAuthToken token, long assetId, int imageId);

    void uploadCustomImageToTemp(TAuthToken token, long assetId, byte[] imageData);

    /** Makes the image last uploaded to the asset's temporary slot its image. */
    void promoteTempImageData(TAuthToken token, long assetId);

    byte[] getStockImageData(int imageId, int width, int height);
}
