/*
 * Locates the device's own asset. onPreExecute starts listening for GPS fixes, and doAction waits
 * up to a configured timeout for one. A fix is reverse-geocoded and submitted as a location event;
 * without a fix, the location is requested from the Finder API. The asset's status moves from
 * NOT_LOCATED to LOCATING, then to LOCATED or LOCATING_FAILED, with analytics events at each
 * stage. lastLocation is shared between the LocationListener callback and the wait loop.
 */
package com.fenlazo.finder.android.core.task;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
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
import com.fenlazo.gavfour.android.FenlaZoGAApplication;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.NoNetworkConnection;
import com.fenlazo.util.android.api.Persister;
import com.fenlazo.util.java.Conf;

import java.util.Date;
import java.util.List;

public class GetSelfLocationTask extends AbstractUpdateListTask<Asset> implements LocationListener {

    /**
     * Created in onPreExecute. doAction and onCancelled both call removeUpdates on it, so both
     * depend on onPreExecute having run first.
     */
    LocationManager locationManager;
    /**
     * Latest fix from onLocationChanged. It stays null until the first update arrives, which is
     * the condition the wait loop in doAction tests.
     */
    Location lastLocation = null;
    Asset asset;
    Persister<LongLat> locationPersister;
    /**
     * Time the GPS request was registered. It is reused as the asset's last request time and as
     * the event time passed to submitLocationEvent.
     */
    Date requestTime;
    Tracker tracker;
    
    public GetSelfLocationTask(Asset asset, Persister<LongLat> locationPersister, Persister<List<Asset>> listPersister, Callback<Asset> callback) {
        super(asset, listPersister, callback);
        this.asset = asset;
        // Same name pattern as LocateAssetTask: asset id 7 gives "locateAsset7" in both tasks.
        name = "locateAsset" + this.asset.getId();
        this.locationPersister = locationPersister;
        tracker = FenlaZoGAApplication.getTracker();
    }

    @RequiresPermission(anyOf = { "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION" })
    @Override
    protected void onPreExecute() {
        locationManager = (LocationManager) FenlaZoApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        // Zero minimum time and distance ask for every update. Only the GPS provider is used, so
        // without a GPS fix doAction falls back to the Finder API.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,0,0, this);
        requestTime = new Date();
    }

    @Override
    public Exception getNoNetworkConnection() {
        // A missing network is reported as an AssetLocationFailure that wraps NoNetworkConnection,
        // so the error carries the asset.
        return new AssetLocationFailure(new NoNetworkConnection(), asset);
    }

    @Override
    protected void onCancelled() {
        // Restores the status given by getLastStatus, replacing the LOCATING set in doAction. GPS
        // updates are then stopped.
        if (asset!=null) {
            asset.setStatus(asset.getLastStatus());
        }
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only the most recent fix is kept; each new one overwrites the last.
        lastLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @RequiresPermission(anyOf = { "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION" })
    @Override
    public boolean doAction(Asset asset) throws FinderApiException, FinderAuthorizationException {

        LocateData locateData;
        boolean statusChanged = false;
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(Conf.needStr("GA_CATEGORY_LOCATES"))
                .setAction(Conf.needStr("GA_ACTION_SELF_LOCATE"))
                .setLabel(Conf.needStr("GA_LABEL_LOCATE_START"))
                .setValue(0)
                .build());
        // Only an asset in NOT_LOCATED is switched to LOCATING, with the cache refreshed. Any
        // other status is left as is until the outcome below.
        if (asset.getStatus().equals(AssetStatus.NOT_LOCATED)) {
            asset.setStatus(AssetStatus.LOCATING);
            updateCache();
        }
        long startTime = 0;
        try {
            asset.setLastLocationRequestTime(requestTime);
            startTime = SystemClock.elapsedRealtime();
            // self location: try the device's GPS fix first
            while(lastLocation == null &&
                    SystemClock.elapsedRealtime() - startTime < Conf.getInt("SELF_LOCATE_USING_FUSED_LOCATION_API_TIMEOUT")) {
                // wait until we get location update or timeout expires
            }
            // Updates stop as soon as the wait ends, whether a fix arrived or the timeout passed,
            // so lastLocation no longer changes after this point.
            locationManager.removeUpdates(this);
            // With a fix, the app resolves the address and reports the event itself. Without one,
            // the Finder API's requestLocation supplies the data.
            if(lastLocation != null) {
                // get address from last location
                locateData = FinderApiFactory.getApi().reverseGeocode(lastLocation);

                //submit location event
                FinderApiFactory.getApi().submitLocationEvent(asset, locateData, requestTime);
            } else {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(Conf.needStr("GA_CATEGORY_LOCATES"))
                        .setAction(Conf.needStr("GA_ACTION_SELF_LOCATE"))
                        .setLabel(Conf.needStr("GA_LABEL_FALLBACK_TO_FINDER"))
                        .setValue(0)
                        .build());
                // fallback to Finder routine
                locateData = FinderApiFactory.getApi().requestLocation(asset.getId());
            }
            // The success events and LOCATED status below are reached from either branch.
            tracker.send(new HitBuilders.EventBuilder()
                            .setCategory(Conf.needStr("GA_CATEGORY_LOCATES"))
                            .setAction(Conf.needStr("GA_ACTION_SELF_LOCATE"))
                            .setLabel(Conf.needStr("GA_LABEL_LOCATE_SUCCESS"))
                            .setValue(0)
                            .build()
            );
            // Latency is sent in whole seconds since startTime: 4500 ms gives 4.
            tracker.send(new HitBuilders.EventBuilder()
                            .setCategory(Conf.needStr("GA_CATEGORY_LOCATES"))
                            .setAction(Conf.needStr("GA_ACTION_SUCCESSFUL_SELF_LOCATE"))
                            .setLabel(Conf.needStr("GA_LABEL_LOCATE_LATENCY"))
                            .setValue((int) ((SystemClock.elapsedRealtime() - startTime)/1000))
                            .build()
            );
            // The accuracy radius is cast to int before sending, which truncates: 12.8 m would be
            // sent as 12.
            tracker.send(new HitBuilders.EventBuilder()
                            .setCategory(Conf.needStr("GA_CATEGORY_LOCATES"))
                            .setAction(Conf.needStr("GA_ACTION_SUCCESSFUL_SELF_LOCATE"))
                            .setLabel(Conf.needStr("GA_LABEL_LOCATE_ACCURACY"))
                            .setValue((int)locateData.getAccuracy().getAccuracyRadiusInMeters())
                            .build()
            );
            // setStatus's return value for LOCATED becomes the method's result.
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
            // Any other exception sends failure and latency events, marks the asset
            // LOCATING_FAILED, and wraps the cause together with the asset in
            // AssetLocationFailure.
            tracker.send(new HitBuilders.EventBuilder()
                            .setCategory(Conf.needStr("GA_CATEGORY_LOCATES"))
                            .setAction(Conf.needStr("GA_ACTION_SELF_LOCATE"))
                            .setLabel(Conf.needStr("GA_ACTION_FAILED_LOCATE"))
                            .setValue(0)
                            .build()
            );
            tracker.send(new HitBuilders.EventBuilder()
                            .setCategory(Conf.needStr("GA_CATEGORY_LOCATES"))
                            .setAction(Conf.needStr("GA_ACTION_FAILED_SELF_LOCATE"))
                            .setLabel(Conf.needStr("GA_LABEL_LOCATE_LATENCY"))
                            .setValue((int) ((SystemClock.elapsedRealtime() - startTime)/1000))
                            .build()
            );
            statusChanged = asset.setStatus(AssetStatus.LOCATING_FAILED);
            passError(new AssetLocationFailure(e, asset));
        }

        // False after an authorization failure. Otherwise it is what setStatus returned for
        // LOCATED or LOCATING_FAILED.
        return statusChanged;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        // Progress updates hand the current asset to passSuccess; they are skipped while the field
        // is null.
        if (asset!=null) {
            passSuccess(asset);
        }
    }
}
