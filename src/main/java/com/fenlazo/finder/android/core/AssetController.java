package com.fenlazo.finder.android.core;

import android.Manifest;
import android.graphics.Bitmap;
import android.support.annotation.RequiresPermission;

import com.fenlazo.finder.android.core.manager.AssetManager;
import com.fenlazo.finder.android.core.manager.BitmapHolder;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.ResourceUtil;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;
import com.fenlazo.finder.android.finderapi.common.util.AssetDtoConverter;
import com.fenlazo.finder.core.lv2.dto.TAddAssetRequestList;
import com.fenlazo.finder.core.lv2.dto.TAssetList;
import com.fenlazo.util.android.DeviceUtils;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.ManyToOneCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Class responsible to get and add Assets
 */
public class AssetController {
    /**
     * Markers carried as exception messages to the listener; BaseAddAssetsActivity compares
     * e.getMessage() against them to choose a timeout or upgrade path.
     */
    public static final String TIMEOUT = "Timeout";
    public static final String UPGRADE = "Upgrade";

    /**
     * Static cache shared by every caller, keyed by asset id, so values() and getAssets() come
     * back in ascending id order.
     */
    protected static ConcurrentSkipListMap<Long, Asset> assetMap =
            new ConcurrentSkipListMap<>();

    /**
     * Held weakly so a registered activity is not kept alive by this static field; every
     * notification first checks isListenerPresent().
     */
    protected static WeakReference<AssetUpdateListener> updateListener = null;

    private static String parentPhoneNumber;

    /**
     * This method fetches the parent phone number.
     *
     * @return the parent phone number, or null if none was set
     */
    static String getParentPhoneNumber() {
        return parentPhoneNumber;
    }

    /**
     * This method sets the parent phone number.
     *
     * @param parentPhoneNumber
     */
    public static void setParentPhoneNumber(String parentPhoneNumber) {
        AssetController.parentPhoneNumber = parentPhoneNumber;
    }

    /**
     * Callback to handle Assets
     */
    private static Callback<List<Asset>> assetsCallback = new Callback<List<Asset>>() {

        @Override
        public void success(List<Asset> result) {
            loadAssets(result);
        }

        public void loadAssets(List<Asset> assets) {
            storeAssets(assets);
        }

        @Override
        public void failure(Exception e) {
            if (isListenerPresent()) {
                updateListener.get().onAssetUpdateFailure(e);
            }
        }
    };

    /**
     * Stores assets in the asset map, and calls fetchAssetImages to retrieve all the images based on the Assets
     *
     * @param assets List of Assets
     */
    private static void storeAssets(List<Asset> assets) {
        // The map is emptied first, so an asset absent from the new list drops out of the cache.
        assetMap.clear();
        // Iteration holds the list's own monitor, so code that also locks this list cannot change
        // it mid-copy.
        synchronized (assets) {
            for (Asset asset : assets) {
                assetMap.put(asset.getId(), asset);
            }
        }

        // This flag only moves from false to true here; a later empty list never resets it.
        if (!DataStore.hasAddedFamilyMember()) {
            DataStore.setHasAddedFamilyMember(assetMap.size() != 0);
        }

        // The listener is told about the list before photos arrive; photosCallback calls
        // onAssetsUpdated again once images are set, so a listener can be notified twice per load.
        // An empty list has no photos; fetching them would load the (cached) empty list again, endlessly.
        if (assetMap.size() != 0) {
            fetchAssetImages();
        }
        if (isListenerPresent()) {
            updateListener.get().onAssetsUpdated(assets);
        }
    }

    /**
     * Method to check if we have a listener
     *
     * @return boolean if we have a listener
     */
    public static boolean isListenerPresent() {
        return updateListener != null && updateListener.get() != null;
    }

    /**
     * Private constructor to prevent instantiation outside of class
     */
    private AssetController() {
    }

    /**
     * Callback to handle Bitmaps
     */
    private static ManyToOneCallback<BitmapHolder> photosCallback = new ManyToOneCallback<BitmapHolder>() {

        @Override
        public void allSucceeded(List<BitmapHolder> results) {
            if (results == null) {
                return;
            }

            for (BitmapHolder bh : results) {
                // Images for ids no longer in the map are dropped.
                Asset asset = assetMap.get(bh.assetId);
                if (asset != null) {
                    asset.setPhoto(bh.bitmap);
                }
            }

            if (isListenerPresent()) {
                updateListener.get().onAssetsUpdated(getAssets());
            }
        }

        @Override
        public void failure(Exception e) {
            if (isListenerPresent()) {
                updateListener.get().onAssetUpdateFailure(e);
            }
        }
    };

    private static ManyToOneCallback<Bitmap> assetImagesCallback = new ManyToOneCallback<Bitmap>() {

        @Override
        public void allSucceeded(List<Bitmap> results) {
            // After every image upload succeeds, the list is reloaded with the -1 overload, which
            // also ends in storeAssets and a listener update.
            fetchAssets(true);
        }

        @Override
        public void failure(Exception e) {
            if (isListenerPresent()) {
                updateListener.get().onAssetUpdateFailure(e);
            }
        }
    };

    /**
     * Retrieve a list of existing Assets
     *
     * @return List of Assets that currently exist
     */
    public static List<Asset> getAssets() {
        return new ArrayList<>(assetMap.values());
    }

    /**
     * Retrieve a specific Asset from the ID
     *
     * @param id ID number of the Asset to retrieve
     * @return The specific Asset matching the ID
     */
    public static Asset getAsset(long id) {
        // With an empty cache this starts a load and returns null even if the id exists; the
        // loaded list reaches callers through the listener.
        if (assetMap.size() == 0) {
            AssetManager.getAssets(assetsCallback);
            return null;
        } else {
            return assetMap.get(id);
        }
    }

    /**
     * Retrieve a list of current Assets from the assetsCallback
     */
    public static void fetchAssets(boolean fromServerOnly) {
        if (fromServerOnly) {
            AssetManager.getAssets(assetsCallback, -1);
        } else {
            AssetManager.getAssets(assetsCallback);
        }
    }

    /**
     * Retrieve a set of Asset images from the photosCallback
     */
    public static void fetchAssetImages() {
        // With nothing cached, a load is started instead; its success goes through storeAssets,
        // which calls back here when the load brought any asset.
        if (assetMap.size() == 0) {
            AssetManager.getAssets(assetsCallback);
        } else {
            // The aggregate callback is sized to the number of ids requested.
            photosCallback.init(assetMap.size());
            AssetManager.getImagesForAssets(
                    new ArrayList<>(assetMap.keySet()), photosCallback);
        }
    }

    /**
     * Find if there are zero Assets
     *
     * @return boolean on whether there are zero Assets
     */
    public static boolean hasZeroAssets() {
        return assetMap.size() == 0;
    }

    /**
     * Adds assets to the user account through FinderCommonApis by using the addAssetsCallback
     *
     * @param toAdd Assets to add
     */
    public static void addAssets(FinderCommonApis finderCommonApis, TAddAssetRequestList toAdd) {
        finderCommonApis.addAssets(toAdd).enqueue(addAssetsCallback);
    }

    /**
     * Callback to handle Add Assets
     */
    private static retrofit2.Callback<TAssetList> addAssetsCallback = new retrofit2.Callback<TAssetList>() {
        @Override
        public void onResponse(Call<TAssetList> call, Response<TAssetList> response) {
            // An empty message means success; only a non-empty one is reported as a failure.
            String errMsg = "";
            if (response == null) {
                errMsg = "Something went wrong. Try again";
            } else if (response.code() == 200) {
                List<Asset> assetList = AssetDtoConverter.tAssetListToAssetList(response.body());
                // The parent number is set by BaseAddAssetsActivity.addAssets just before the
                // request, so it can be attached to the returned list.
                if (getParentPhoneNumber() != null) {
                    AssetController.getPhoneBookPhotos(ResourceUtil.addParentPhoneNumber(assetList,
                            getParentPhoneNumber()));
                } else {
                    AssetController.getPhoneBookPhotos(assetList);
                }
            } else if (response.code() == 401) {
                errMsg = TIMEOUT;
            } else if (FinderUtils.needToShowUpgradeDialog(response)) {
                errMsg = AssetController.UPGRADE;
            } else {
                errMsg = "Something went wrong. Try again";
            }

            if (!errMsg.isEmpty() && isListenerPresent()) {
                updateListener.get().onAssetUpdateFailure(new Exception(errMsg));
            }
        }

        @Override
        public void onFailure(Call<TAssetList> call, Throwable t) {
            if (isListenerPresent()) {
                // Transport failures are rewrapped with only the throwable's message, so the cause
                // is not passed on.
                updateListener.get().onAssetUpdateFailure(new Exception(t.getMessage()));
            }
        }
    };

    /**
     * Adds assets to the user account through AssetManager by using the phoneBookCallback
     *
     * @param assets List of assets to add
     */

    @RequiresPermission("android.permission.READ_CONTACTS")
    public static void addAssets(List<Asset> assets) {
        AssetManager.addAssets(assets, phoneBookCallback);
    }

    /**
     * Callback to handle Adding Assets through AssetManager
     */
    private static Callback<List<Asset>> phoneBookCallback = new Callback<List<Asset>>() {
        @Override
        public void success(List<Asset> result) {
            loadPhoneBookAssets(result);
        }

        public void loadPhoneBookAssets(List<Asset> assets) {
            AssetController.getPhoneBookPhotos(assets);
        }

        @Override
        public void failure(Exception e) {
            if (isListenerPresent()) {
                updateListener.get().onAssetUpdateFailure(e);
            }
        }
    };

    /**
     * Gets images for assets from phonebook
     */
    public static void getPhoneBookPhotos(List<Asset> assets) {
        List<Asset> assetsWithPhoto = new ArrayList<>();
        // Without READ_CONTACTS or a photo nothing is added, so the upload is skipped and the list
        // is reloaded directly.
        if (DeviceUtils.hasPermission(AndroidLocatorApplication.getAppContext(), Manifest.permission.READ_CONTACTS)) {
            for (Asset asset : assets) {
                Bitmap image = Utils.getBitmapFromPhoneBook(asset.getPhoneNumber());
                if (image != null) {
                    asset.setPhoto(image);
                    // Only assets with a phone book photo are uploaded.
                    assetsWithPhoto.add(asset);
                }
            }
        }
        if (!assetsWithPhoto.isEmpty()) {
            // The aggregate callback is sized to the number of assets sent.
            assetImagesCallback.init(assetsWithPhoto.size());
            AssetManager.setAssetImages(assetsWithPhoto, assetImagesCallback);
        } else {
            fetchAssets(true);
        }
    }

    /**
     * Set the AssetUpdateListener
     *
     * @param listener AssetUpdateListener to act as a listener
     */
    public static void setAssetUpdateListener(AssetUpdateListener listener) {
        // A null listener is ignored, so passing null cannot clear an existing registration.
        if (listener != null) {
            updateListener = new WeakReference<>(listener);
        }
    }

    /**
     * Interface for a listener to update an Asset
     */
    public interface AssetUpdateListener {
        /**
         * Set the Assets when they are updated
         *
         * @param assets List of Assets to update
         */
        void onAssetsUpdated(List<Asset> assets);

        /**
         * Handle any exception if an Asset update failed
         *
         * @param e Exception thrown from the error
         */
        void onAssetUpdateFailure(Exception e);
    }
}
