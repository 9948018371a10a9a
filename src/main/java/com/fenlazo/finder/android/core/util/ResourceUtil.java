package com.fenlazo.finder.android.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;

import com.fenlazo.finder.android.core.AssetController;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.manager.AssetManager;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.AssetResource;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * provides access to some static functions that relate to the resource values of assets (e.g. AssetResource)
 * AssetResources should go through this class only
 */
public class ResourceUtil {
    /**
     * Class loading needs the application context to exist already, since the static block below
     * reads resources through it.
     */
    private static final Context appContext = FenlaZoApplication.getAppContext();
    private static Map<Long, AssetResource> assetResources = new LinkedHashMap<>();
    private static int colorResources[][];

    static {
        final TypedArray callButtons = appContext.getResources().obtainTypedArray(R.array.asset_actionbar_call_button);
        final TypedArray smsButtons = appContext.getResources()
                .obtainTypedArray(R.array.asset_actionbar_sms_button);
        final TypedArray refreshButtons = appContext.getResources().obtainTypedArray(R.array.asset_actionbar_refresh_button);
        final TypedArray artworks = appContext.getResources().obtainTypedArray(R.array.asset_schedules_artwork);

        // One row per call-button entry; the sms, refresh and artwork arrays are read at the same
        // indices, so they must be at least as long.
        colorResources = new int[callButtons.length()][];
        for (int i = 0; i < callButtons.length(); ++i) {
            // Slots are call, sms, refresh, try-again bitmap and schedule artwork; slot 4 stays 0
            // when the artwork flag is off.
            colorResources[i] = new int[5];
            colorResources[i][0] = callButtons.getResourceId(i, 0);
            colorResources[i][1] = smsButtons.getResourceId(i, 0);
            colorResources[i][2] = refreshButtons.getResourceId(i, 0);
            colorResources[i][3] = R.drawable.content_try_again_btn_normal;

            if (Conf.getBool("IS_SCHEDULE_NULL_STATE_COLOR_MATCH_VIEW_ENABLED")) {
                colorResources[i][4] = artworks.getResourceId(i, 0);
            }
        }
        callButtons.recycle();
        smsButtons.recycle();
        refreshButtons.recycle();
        artworks.recycle();
    }

    /**
     * setAssetColors - use all current assets and add to assetResources
     */
    public static synchronized void setAssetColors(List<Asset> assets) {
        if (assets == null) {
            Log.i("Either the persister has not been filled before using it here or an asset list has not been explicitly passed.");
            return;
        }

        // Colors are reassigned from scratch, so an asset's color depends on its position in the
        // list passed in.
        assetResources.clear();

        TypedArray colorTypedArray = appContext.getResources().obtainTypedArray(R.array.child_colors);

        synchronized (assets) {
            for (int i = 0; i < assets.size(); ++i) {
                // Colors repeat once assets outnumber child_colors; with 6 colors, the 7th asset
                // reuses the first. The index also selects a colorResources row, so that array
                // needs at least as many rows as there are colors.
                int childColorIndex = i % colorTypedArray.length();
                int color = colorTypedArray.getColor(childColorIndex, 0);
                Drawable callDrawable = ContextCompat.getDrawable(appContext, colorResources[childColorIndex][0]);
                Drawable smsDrawable = ContextCompat.getDrawable(appContext, colorResources[childColorIndex][1]);
                Drawable refreshDrawable = ContextCompat.getDrawable(appContext, colorResources[childColorIndex][2]);

                // The try-again image is decoded and tinted for each asset, so its drawable is
                // never shared between assets.
                Bitmap originalBitmap = BitmapFactory.decodeResource(appContext.getResources(), colorResources[childColorIndex][3]);
                BitmapDrawable tryAgainButtonDrawable = new BitmapDrawable(appContext.getResources(),
                                                                           Utils.setColor(originalBitmap, color));
                AssetResource assetResource;
                if (Conf.getBool("IS_SCHEDULE_NULL_STATE_COLOR_MATCH_VIEW_ENABLED")) {
                    Drawable artwork = ContextCompat.getDrawable(appContext, colorResources[childColorIndex][4]);

                    assetResource = new AssetResource(callDrawable, smsDrawable, refreshDrawable,
                                                      tryAgainButtonDrawable, color, artwork);
                } else {
                    assetResource = new AssetResource(callDrawable, smsDrawable, refreshDrawable,
                                                      tryAgainButtonDrawable, color);
                }

                // Assets with duplicate ids keep only the last entry written.
                assetResources.put(assets.get(i).getId(), assetResource);
            }
        }

        colorTypedArray.recycle();
    }

    /**
     * @param id long: asset id to fetch associated resources
     * @return AssetResource
     */
    public static synchronized @Nullable
    AssetResource getAssetResource(long id) {
        // populate assetResources when the id is not in it yet
        if (!assetResources.containsKey(id)) {
            // An unknown id rebuilds the whole map from the current assets; the result can still
            // be null if the id is absent.
            setAssetColors(AssetController.getAssets());
        }
        return assetResources.get(id);
    }

    /**
     * @param px      float: # pixels
     * @param context Context
     * @return float: # dp
     */
    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // 160 dpi is the baseline density; at 320 dpi, 100 px becomes 50 dp.
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    /**
     * Sort the list so that assets for which a name is set come first, followed by the
     * remaining assets, each group in natural order; finally, the parent's asset is moved
     * to the end of the list as "Me"
     *
     * @param assets      assets to sort
     * @param phoneNumber the parent's phone number
     * @return a parent phone number sorted asset list, or null if assets is null
     */
    public static List<Asset> sortList(List<Asset> assets, String phoneNumber) {
        List<Asset> sortedAssets = new ArrayList<>();
        List<Asset> namedFmAssets = new ArrayList<>();
        List<Asset> unnamedFmAssets = new ArrayList<>();

        if (assets == null) {
            return null;
        } else {
            for (Asset a : assets) {
                if (a != null) {
                    // setName decides which group the asset goes into, and it may also change the
                    // asset's name. Null entries are dropped.
                    if (AssetManager.setName(a)) {
                        namedFmAssets.add(a);
                    } else {
                        unnamedFmAssets.add(a);
                    }
                }
            }

            if (!namedFmAssets.isEmpty()) {
                Collections.sort(namedFmAssets);
                sortedAssets.addAll(namedFmAssets);
            }
            if (!unnamedFmAssets.isEmpty()) {
                Collections.sort(unnamedFmAssets);
                sortedAssets.addAll(unnamedFmAssets);
            }

            // The parent's asset is moved after both groups regardless of its name.
            return addParentPhoneNumber(sortedAssets, phoneNumber);
        }
    }

    /**
     * add the parent phone number to the end of a fmAssetList and remove the version of the parent phone number in the list
     * if the parent's phoneNumber is not found in the list, just return the original list
     *
     * @param fmAssetList assets to search
     * @param phoneNumber the parent's phone number
     * @return the same list, with the parent's asset renamed to "Me" and moved to the end
     */
    public static
    @NonNull
    List<Asset> addParentPhoneNumber(@NonNull List<Asset> fmAssetList, String phoneNumber) {
        int parentIndex = -1;

        for (int i = 0; i < fmAssetList.size(); i++) {
            // phoneNumber must not be null; only the first matching asset is moved.
            if (phoneNumber.equals(fmAssetList.get(i).getPhoneNumber())) {
                parentIndex = i;
                break;
            }
        }

        if (parentIndex >= 0) {
            fmAssetList.get(parentIndex).setName("Me");
            // The asset is appended before the remove at the original index, so the index still
            // points at the right element; this changes the list passed in.
            fmAssetList.add(fmAssetList.get(parentIndex));
            fmAssetList.remove(parentIndex);
        }

        return fmAssetList;
    }
}
