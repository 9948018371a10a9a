/*
 * Static entry point for family-member data: each call starts one background task with its
 * callback. Two flags make the next read skip the cache, one for the member list and one for
 * pictures, and that read clears its flag. The shared persisters hold the cached list and the last
 * located position, and they are given to the tasks that read or change them.
 */
package com.fenlazo.finder.android.core.manager;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;

import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.model.persister.AssetImagePersister;
import com.fenlazo.finder.android.core.model.persister.AssetPersister;
import com.fenlazo.finder.android.core.model.persister.LongLatPersister;
import com.fenlazo.finder.android.core.task.AddAssetTask;
import com.fenlazo.finder.android.core.task.AddAssetsTask;
import com.fenlazo.finder.android.core.task.ChangeAssetNameTask;
import com.fenlazo.finder.android.core.task.DeleteAssetTask;
import com.fenlazo.finder.android.core.task.GetAssetImageTask;
import com.fenlazo.finder.android.core.task.GetAssetsLastKnownLocationTask;
import com.fenlazo.finder.android.core.task.GetAssetsTask;
import com.fenlazo.finder.android.core.task.GetNonAddedPhonesTask;
import com.fenlazo.finder.android.core.task.GetSelfLocationTask;
import com.fenlazo.finder.android.core.task.LocateAssetTask;
import com.fenlazo.finder.android.core.task.SetAssetImageTask;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.finder.android.core.util.WMCache;
import com.fenlazo.util.android.ContactsUtil;
import com.fenlazo.util.android.DeviceUtils;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.android.api.Cached;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.ManyToOneCallback;
import com.fenlazo.util.android.api.PersistentApiTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetManager {

    /**
     * Default cache age in seconds for the member list.
     */
    public static final int MAX_CACHE_AGE_SEC = 60;
    /**
     * Member pictures change rarely; a changed picture marks them dirty.
     */
    public static final int MAX_IMAGE_CACHE_AGE_SEC = 60 * 60 * 24;
    /**
     * Set by touchDirty and cleared by the next getAssets call.
     */
    public static boolean dirty = false;
    public static boolean assetImageDirty = false;
    /**
     * The member-list cache; the list, rename, locate and self-locate tasks all get this one
     * instance.
     */
    public static AssetPersister persister = new AssetPersister();
    /**
     * The position of the member located last, on disk under "last_location".
     */
    public static LongLatPersister lastLocationPersister = new LongLatPersister(
            new WMCache.Key<Cached<LongLat>, Cached<HashMap>>("last_location",
                    WMCache.Region.DISK) {});

    /**
     * Makes the next getAssets call ask the server, whatever age its caller allows.
     */
    public static void touchDirty() {
        dirty = true;
    }

    /**
     * Makes the next getImagesForAssets batch skip its cached pictures.
     */
    public static void touchAssetImageDirty() {
        assetImageDirty = true;
    }

    /**
     * Allows a cached list up to 60 seconds old.
     */
    public static void getAssets(Callback<List<Asset>> callback) {
        getAssets(callback, MAX_CACHE_AGE_SEC);
    }

    /**
     * @param maxCacheAgeSec -1 (PersistentApiTask.NEVER) always asks the server; a dirty mark does
     *                       the same once
     */
    public static void getAssets(Callback<List<Asset>> callback, int maxCacheAgeSec) {
        // Example: after touchDirty, getAssets(cb, 30) runs with NEVER and resets the flag, so a
        // following getAssets(cb, 30) may again use a list up to 30 seconds old.
        if (dirty) {
            maxCacheAgeSec = PersistentApiTask.NEVER;
            dirty = false;
        }
        new GetAssetsTask(maxCacheAgeSec, persister, callback).execute();
    }

    /**
     * Writes the cached members again, after one of them was changed in place.
     */
    public static void updateCache() {
        // With nothing cached there is nothing to rewrite.
        Cached<List<Asset>> cached = persister.load();
        if (cached != null) {
            persister.persist(cached.record);
        }
    }

    public static void getNonAddedPhones(Callback<List<Asset>> callback) {
        new GetNonAddedPhonesTask(callback).execute();
    }

    public static void addAsset(Asset asset, Callback<Asset> callback) {
        new AddAssetTask(asset, callback).execute();
    }

    public static void addAssets(List<Asset> assets, Callback<List<Asset>> callback) {
        new AddAssetsTask(assets, callback).execute();
    }

    public static void deleteAsset(Asset asset, Callback<Void> callback) {
        // Only the member's id is sent.
        new DeleteAssetTask(asset.getId(), callback).execute();
    }

    public static void changeAssetName(String newName, Asset asset, Callback<Asset> callback) {
        // Gets the shared list persister along with the member being renamed.
        new ChangeAssetNameTask(newName, asset, persister, callback).execute();
    }

    /**
     * One picture task per id; the callback was sized by the caller.
     */
    public static void getImagesForAssets(List<Long> assetIds, ManyToOneCallback<BitmapHolder> callback) {
        // Example: with the flag set the whole batch uses NEVER; without it, pictures up to 86400
        // seconds (one day) old are used.
        int maxCacheAgeSec = assetImageDirty ? PersistentApiTask.NEVER : MAX_IMAGE_CACHE_AGE_SEC;
        // Cleared before the loop, so only this batch skips the cache.
        assetImageDirty = false;
        // An empty id list starts no task.
        for (Long assetId : assetIds) {
            // Each task gets its own picture persister, keyed by the member's id.
            new GetAssetImageTask(maxCacheAgeSec, assetId, new AssetImagePersister(assetId), callback).execute();
        }
    }

    /**
     * Uploads each member's current picture; the callback was sized by the caller.
     */
    public static void setAssetImages(List<Asset> assets, ManyToOneCallback<Bitmap> callback) {
        for (Asset asset : assets) {
            // Sends the picture the member holds now.
            setAssetImage(asset, asset.getPhoto(), callback);
        }
    }

    public static void setAssetImage(Asset asset, Bitmap bitmap, Callback<Bitmap> callback) {
        new SetAssetImageTask(asset, bitmap, new AssetImagePersister(asset.getId()), callback).execute();
    }

    public static void getAssetsLastKnownLocation(Callback<Map<String, LocateData>> callback) {
        new GetAssetsLastKnownLocationTask(callback).execute();
    }

    public static void getLocation(Asset asset, Callback<Asset> callback) {
        // The locate task gets both the last-location store and the member-list persister.
        new LocateAssetTask(asset, lastLocationPersister, persister, callback).execute();
    }

    public static void getSelfLocation(Asset asset, Callback<Asset> callback) {
        // Gets the same two persisters as getLocation.
        new GetSelfLocationTask(asset, lastLocationPersister, persister, callback).execute();
    }

    /**
     * Returns null when no position has been stored.
     */
    public static LongLat getLastLocation() {
        Cached<LongLat> cached = lastLocationPersister.load();
        return (cached == null) ? null : cached.record;
    }

    /**
     * Gives a member without a name of its own the phone book name of its number.
     *
     * @return true when the member has a name
     */
    public static boolean setName(Asset asset) {
        // A member that already has a name keeps it and the phone book is not read.
        if (FinderUtils.isAssetNamePresent(asset)) {
            return true;
        }
        Context context = FenlaZoApplication.getAppContext();
        // Without READ_CONTACTS the result is false for a member with no name.
        if (DeviceUtils.hasPermission(context, Manifest.permission.READ_CONTACTS)) {
            String name = ContactsUtil.loadContactNameFromPhoneNumber(context.getContentResolver(), asset.getPhoneNumber());
            // With no phone book match the member stays unnamed and false is returned.
            if (name != null) {
                asset.setName(name);
                return true;
            }
        }
        return false;
    }

    /**
     * Gives a member without a picture the phone book photo of its number, if there is one.
     */
    public static void setPhoto(Asset asset) {
        // A member that already has a picture, or a device without READ_CONTACTS, is left
        // unchanged.
        if (asset.getPhoto() == null
                && DeviceUtils.hasPermission(FenlaZoApplication.getAppContext(), Manifest.permission.READ_CONTACTS)) {
            asset.setPhoto(Utils.getBitmapFromPhoneBook(asset.getPhoneNumber()));
        }
    }
}
