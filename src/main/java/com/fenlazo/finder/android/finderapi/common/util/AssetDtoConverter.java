package com.fenlazo.finder.android.finderapi.common.util;

import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.AssetStatus;
import com.fenlazo.finder.core.lv2.dto.TAddAssetRequest;
import com.fenlazo.finder.core.lv2.dto.TAddAssetRequestList;
import com.fenlazo.finder.core.lv2.dto.TAsset;
import com.fenlazo.finder.core.lv2.dto.TAssetList;
import com.fenlazo.finder.core.lv2.dto.TLocateNotification;

import java.util.ArrayList;
import java.util.List;

/** Converts between app assets and the common API asset DTOs. */
public class AssetDtoConverter {

    /**
     * One request per asset, carrying its name and phone number; email is the account's address
     * for notifications about the added assets.
     */
    public static TAddAssetRequestList assetListToTaddAssetRequestList(List<Asset> assets, TLocateNotification notification, String email) {
        // Every request shares the same notification value. An empty asset list still yields a
        // request with empty items and the email.
        List<TAddAssetRequest> items = new ArrayList<>();
        for (Asset asset : assets) {
            TAddAssetRequest request = new TAddAssetRequest();
            request.setName(asset.getName());
            // The phone number is sent exactly as the asset holds it, with no normalising here.
            request.setMdn(asset.getPhoneNumber());
            request.setLocateNotification(notification);
            items.add(request);
        }
        TAddAssetRequestList requestList = new TAddAssetRequestList();
        requestList.setItems(items);
        requestList.setEmail(email);
        return requestList;
    }

    /**
     * Every asset starts as NOT_LOCATED, as in FinderApi.getAssets.
     */
    public static List<Asset> tAssetListToAssetList(TAssetList tAssetList) {
        List<Asset> assets = new ArrayList<>();
        // The list and its items must not be null. An empty items list gives an empty result.
        for (TAsset tAsset : tAssetList.getItems()) {
            Asset asset = new Asset();
            asset.setId(tAsset.getId());
            asset.setName(tAsset.getName());
            asset.setPhoneNumber(tAsset.getMdn());
            // TAsset carries no location, so every asset starts as NOT_LOCATED until a locate
            // result arrives.
            asset.setStatus(AssetStatus.NOT_LOCATED);
            assets.add(asset);
        }
        return assets;
    }
}
