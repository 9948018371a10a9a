/*
 * Locates an asset through the Finder API, optionally showing its last known location first. When
 * SHOW_LAST_KNOWN_LOCATES is on and Utils.isMdnDeviceMdn is false for the asset's number, the
 * stored last locate is put on the asset and published early. requestLocation then supplies the
 * fresh result. The status moves from NOT_LOCATED to LOCATING, then to LOCATED or LOCATING_FAILED,
 * with analytics events for start, success, latency, accuracy and failure.
 */
package com.fenlazo.finder.android.core.task;

import android.os.SystemClock;
import android.support.annotation.RequiresPermission;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.fenlazo.finder.android.core.exception.AssetLocationFailure;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.HistoryManager;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.AssetStatus;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.gavfour.android.FenlaZoGAApplication;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.NoNetworkConnection;
import com.fenlazo.util.android.api.Persister;
import com.fenlazo.util.java.Conf;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class LocateAssetTask extends AbstractUpdateListTask<Asset> {

    Asset asset;
    Persister<LongLat> locationPersister;
    Tracker tracker;

    public LocateAssetTask(Asset asset, Persister<LongLat> locationPersister, Persister<List<Asset>> listPersister, Callback<Asset> callback) {
        super(asset, listPersister, callback);
        this.asset = asset;
        // Same name pattern as GetSelfLocationTask: asset id 7 gives "locateAsset7" in both tasks.
        name = "locateAsset" + this.asset.getId();
        this.locationPersister = locationPersister;
        tracker = FenlaZoGAApplication.getTracker();
    }

    @Override
    public Exception getNoNetworkConnection() {
        // A missing network is reported as an AssetLocationFailure that wraps NoNetworkConnection,
        // together with the asset.
        return new AssetLocationFailure(new NoNetworkConnection(), asset);
    }

    @Override
    protected void onCancelled() {
        // Restores the status from getLastStatus. There is no location listener to remove here.
        if (asset!=null) {
            asset.setStatus(asset.getLastStatus());
        }
    }

    @RequiresPermission("android.permission.READ_PHONE_STATE")
    @Override
    public boolean doAction(Asset asset) throws FinderApiException, FinderAuthorizationException {

        LocateData locateData;
        boolean statusChanged = false;
        tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(Conf.needStr("GA_CATEGORY_LOCATES"))
                        .setAction(Conf.needStr("GA_ACTION_LOCATE"))
                        .setLabel(Conf.needStr("GA_LABEL_LOCATE_START"))
                        .setValue(0)
                        .build()
        );
        // Only an asset in NOT_LOCATED is switched to LOCATING, with the cache refreshed. Any
        // other status is kept until the outcome below.
        if (asset.getStatus().equals(AssetStatus.NOT_LOCATED)) {
            asset.setStatus(AssetStatus.LOCATING);
            updateCache();
        }
        long startTime = 0;
        try {
            // The request time is taken here, when doAction runs.
            asset.setLastLocationRequestTime(new Date());
            startTime = SystemClock.elapsedRealtime();
            // Both conditions must hold for the early result; otherwise the fresh request is the
            // only locate the asset gets.
            if(Conf.getBool("SHOW_LAST_KNOWN_LOCATES") && !Utils.isMdnDeviceMdn(asset.getPhoneNumber())) {
                Map<String, LocateData> assetsLastKnownLocation = FinderApiFactory.getApi().getAssetsLastKnownLocation();
                // Map keys are string ids, so the numeric id is converted: 42 becomes "42". An
                // asset missing from the map gets no early result.
                if (assetsLastKnownLocation.containsKey(String.valueOf(asset.getId()))){
                    LocateData tmpLocateData = assetsLastKnownLocation.get(String.valueOf(asset.getId()));
                    // Marked as last known so it can be told apart from the fresh locate that
                    // replaces it below.
                    tmpLocateData.setIsLastKnownLocate(true);
                    asset.setLocateData(tmpLocateData);
                    asset.setLastLocatedTime(tmpLocateData.getObservedTime());
                    // publishProgress leads to onProgressUpdate, which passes the asset with this
                    // interim data to passSuccess before the fresh request is made.
                    publishProgress();
                }
            }
            // Runs whether or not an early result was published. An exception in the last-known
            // fetch skips this call and goes to a catch block.
            locateData = FinderApiFactory.getApi().requestLocation(asset.getId());
            tracker.send(new HitBuilders.EventBuilder()
                            .setCategory(Conf.needStr("GA_CATEGORY_LOCATES"))
                            .setAction(Conf.needStr("GA_ACTION_LOCATE"))
                            .setLabel(Conf.needStr("GA_LABEL_LOCATE_SUCCESS"))
                            .setValue(0)
                            .build()
            );
            // Latency is sent in whole seconds since startTime: 4500 ms gives 4.
            tracker.send(new HitBuilders.EventBuilder()
                            .setCategory(Conf.needStr("GA_CATEGORY_LOCATES"))
                            .setAction(Conf.needStr("GA_ACTION_SUCCESSFUL_LOCATE"))
                            .setLabel(Conf.needStr("GA_LABEL_LOCATE_LATENCY"))
                            .setValue((int) ((SystemClock.elapsedRealtime() - startTime)/1000))
                            .build()
            );
            // The accuracy radius is cast to int before sending.
            tracker.send(new HitBuilders.EventBuilder()
                            .setCategory(Conf.needStr("GA_CATEGORY_LOCATES"))
                            .setAction(Conf.needStr("GA_ACTION_SUCCESSFUL_LOCATE"))
                            .setLabel(Conf.needStr("GA_LABEL_LOCATE_ACCURACY"))
                            .setValue((int)locateData.getAccuracy().getAccuracyRadiusInMeters())
                            .build()
            );
            // The fresh locate overwrites any last-known data set above. setStatus's return value
            // for LOCATED becomes the method's result.
            asset.setLocateData(locateData);
            HistoryManager.touchDirty(asset.getId());
            statusChanged = asset.setStatus(AssetStatus.LOCATED);
            asset.setLastLocatedTime(locateData.getObservedTime());
            // Coordinates are persisted only when a location persister was supplied.
            if (locationPersister!=null && locateData!=null) {
                locationPersister.persist(locateData.getLongLat());
            }
            // Points the task field at the located asset, which onProgressUpdate hands to
            // passSuccess.
            this.asset = asset;
        } catch (FinderAuthorizationException e) {
            // Authorization failures skip the failure events and status change and go straight to
            // passError; the method then returns false.
            passError(e);
        } catch (Exception e) {
            // Any other exception sends failure and latency events, then marks the asset
            // LOCATING_FAILED.
            tracker.send(new HitBuilders.EventBuilder()
                            .setCategory(Conf.needStr("GA_CATEGORY_LOCATES"))
                            .setAction(Conf.needStr("GA_ACTION_LOCATE"))
                            .setLabel(Conf.needStr("GA_ACTION_FAILED_LOCATE"))
                            .setValue(0)
                            .build()
            );
            tracker.send(new HitBuilders.EventBuilder()
                            .setCategory(Conf.needStr("GA_CATEGORY_LOCATES"))
                            .setAction(Conf.needStr("GA_ACTION_FAILED_LOCATE"))
                            .setLabel(Conf.needStr("GA_LABEL_LOCATE_LATENCY"))
                            .setValue((int) ((SystemClock.elapsedRealtime() - startTime)/1000))
                            .build()
            );
            statusChanged = asset.setStatus(AssetStatus.LOCATING_FAILED);
            // Unlike the self-locate task, the cache is refreshed after the failed status is set,
            // before the error is passed on.
            updateCache();
            passError(new AssetLocationFailure(e, asset));
        }

        // False after an authorization failure. Otherwise it is what setStatus returned for
        // LOCATED or LOCATING_FAILED.
        return statusChanged;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        // Progress updates hand the current asset to passSuccess, including the early last-known
        // result published above.
        if (asset!=null) {
            passSuccess(asset);
        }
    }
}
