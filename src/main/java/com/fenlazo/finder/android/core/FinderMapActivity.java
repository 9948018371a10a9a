/*
 * Drives the main family map screen, where a parent picks a family member (an asset) from the
 * family bar, asks for that member's location and sees the result on the map. Asset lists come in
 * through onAssetsUpdated, which restores the last selection and may start locates. Locate
 * requests go out through locateAsset, and their results return through locateCallback, which
 * feeds applyAssetUpdate and refreshAssetView to switch between the locating, located and failed
 * views. Map overlays are drawn only while the window has focus; otherwise the overlaysPending
 * flag defers them to onWindowFocusChanged. Lifecycle methods register the schedule-check receiver
 * and the map callbacks, and the rest handles push intents, place creation by long press, the
 * map-mode dialog and the onboarding progress bar.
 */
package com.fenlazo.finder.android.core;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.fenlazo.finder.android.core.analytics.AmplitudeAnalytics;
import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.attribution.AdjustEventTracker;
import com.fenlazo.finder.android.core.common.base.BaseMapActivity;
import com.fenlazo.finder.android.core.exception.AssetLocationFailure;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.fragment.FeatureGuideFragment;
import com.fenlazo.finder.android.core.injection.module.FinderMapModule;
import com.fenlazo.finder.android.core.interfaces.HaloClickCallback;
import com.fenlazo.finder.android.core.manager.AccountDataManager;
import com.fenlazo.finder.android.core.manager.AccountManager;
import com.fenlazo.finder.android.core.manager.AssetManager;
import com.fenlazo.finder.android.core.manager.LandmarkManager;
import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.Address;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.AssetResource;
import com.fenlazo.finder.android.core.model.AssetStatus;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.LocateAddressData;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.model.PushMessageDataSection;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.routing.routers.MainMapRouter;
import com.fenlazo.finder.android.core.schedule.ScheduleCheckUtil;
import com.fenlazo.finder.android.core.services.LiveConfigService;
import com.fenlazo.finder.android.core.services.ScheduleCheckRecommendationReceiver;
import com.fenlazo.finder.android.core.services.ScheduleCheckRecommendationService;
import com.fenlazo.finder.android.core.task.ReverseGeocodeTask;
import com.fenlazo.finder.android.core.timer.TransparentTimer;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.ui.FamilyBar;
import com.fenlazo.finder.android.core.ui.LandmarkOverlay;
import com.fenlazo.finder.android.core.ui.LocationOverlay;
import com.fenlazo.finder.android.core.ui.OnboardingProgressBar;
import com.fenlazo.finder.android.core.ui.TrackedActivity;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.WMMapView;
import com.fenlazo.finder.android.core.ui.WMTextView;
import com.fenlazo.finder.android.core.util.CustomDialogs;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.finder.android.core.util.LocatorSharedPreferences;
import com.fenlazo.finder.android.core.util.NotificationUtils;
import com.fenlazo.finder.android.core.util.OptimizelyWrapper;
import com.fenlazo.finder.android.core.util.PermissionsAnalytics;
import com.fenlazo.finder.android.core.util.ResourceUtil;
import com.fenlazo.finder.android.core.util.StateInfo;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.android.Toaster;
import com.fenlazo.util.android.api.NoNetworkConnection;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.util.AbstractMap;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 * Acts as the listener for the permission result, map touches, halo and avatar clicks in the
 * family bar, schedule-check broadcasts and map gestures, so each of those sources calls straight
 * back into the selection and locate logic below.
 */
public class FinderMapActivity extends BaseMapActivity implements
        ActivityCompat.OnRequestPermissionsResultCallback,
        View.OnTouchListener,
        HaloClickCallback,
        ScheduleCheckRecommendationReceiver.ScheduleCheckListener,
        FamilyBar.AssetClickListener,
        WMMapView.WMMapListener {

    @BindView(R.id.map_container)
    protected View mapContainer;

    @BindView(R.id.locate_failed_text_view)
    protected WMTextView headerTextView;

    @BindView(R.id.failed_locate_footer_text_view)
    protected WMTextView footerTextView;

    @BindView(R.id.footer_action_item_container)
    protected ViewGroup footerActionItemContainer;

    @BindView(R.id.info_action_item_container)
    protected ViewGroup infoActionItemContainer;

    @BindView(R.id.info_on_located)
    protected MapAddressBar addressBar;
    @BindView(R.id.map_layer)
    protected View mapLayer;

    @BindView(R.id.loading_view)
    protected View loadingView;

    @BindView(R.id.locating_view)
    protected PreviousLocationLocatingView locatingView;

    @BindView(R.id.footer_drop_shadow)
    protected View footerDropShadow;

    @BindView(R.id.locate_failed_view)
    protected LocateFailedView locateFailedView;

    @BindView(R.id.no_asset_viewStub)
    protected View noAssetViewStub;

    @BindView(R.id.add_family_members_button)
    protected TrackedButton mAddMembersButton;

    @BindView(R.id.onboarding_progress_map_view)
    protected OnboardingProgressBar progressBar;

    @Inject
    protected OptimizelyWrapper optimizelyWrapper;

    /**
     * Taken from the base activity in initChildViews; the visible selection lives here and is kept
     * in step with selectedAsset by selectChildById and the setSelection calls.
     */
    private FamilyBar familyBar;
    /**
     * Inflated once in initChildViews and moved between the info and footer containers by
     * refreshActionItems, which removes all views from both containers before re-adding it, so it
     * is never attached twice.
     */
    private MapAssetToolbar assetToolbar;

    /**
     * Set to true by locateAllAssets and never cleared in this class, so onAssetsUpdated runs the
     * locate-all path at most once per activity instance.
     */
    private boolean autoLocateInProgress;
    /**
     * Mirrors onWindowFocusChanged; overlay drawing is skipped while this is false and recorded in
     * overlaysPending instead.
     */
    private boolean windowFocused;
    /**
     * Set whenever an overlay update was skipped because the window lacked focus;
     * onWindowFocusChanged clears it and redraws every overlay at once.
     */
    private boolean overlaysPending;
    /**
     * Marks that the current locate came from the user (avatar tap, stale-locate retry or
     * relocate), so only those successes add to the successful-location count used for the
     * schedule-check recommendation.
     */
    private boolean locateRequested;

    /**
     * The asset whose details fill the address bar, toolbar and failed or locating views; it is
     * null when there are no assets or when AssetController has no asset for the chosen id.
     */
    public Asset selectedAsset;

    /**
     * Asset passed to the location calls in onRequestPermissionsResult once the permission answer
     * arrives.
     */
    private Asset permissionAsset;

    /**
     * Built in onCreate and used in onResume to register recommendationReceiver with the local
     * broadcast manager; onPause unregisters it and clears its listener so no callback reaches a
     * paused activity.
     */
    private IntentFilter recommendationFilter;

    private ScheduleCheckRecommendationReceiver recommendationReceiver;

    /**
     * Ids added by selectChildById and removed by applyAssetUpdate; Set.remove returns true only
     * if the id was present, so at most one status-bar notification is shown per selection of an
     * asset.
     */
    private Set<Long> notifiedAssetIds = new HashSet<>();

    // Callback for retrieving last known locates.
    private LocatorCallback<Map<String, LocateData>> assetLocationsCallback = new LocatorCallback<Map<String, LocateData>>(this) {
        // Delegates to onLocatesReceived; failures fall back to the LocatorCallback default
        // handling.
        @Override
        public void handleOnSuccess(Map<String, LocateData> locateDataList) {
            onLocatesReceived(locateDataList);
        }

        // Merges the last known locates into the cached asset list. The map keys are asset ids
        // written as decimal strings, so an asset with id 42 is matched against the key "42".
        protected void onLocatesReceived(Map<String, LocateData> locateDataList) {
            List<Asset> assets = AssetController.getAssets();
            if (null != assets) {
                for (Asset asset : assets) {

                    // Skips the asset whose phone number matches this device and any asset with no
                    // entry in the map. Matching assets get their locate data and observed time,
                    // then go through applyAssetUpdate with notify false so these cached locates
                    // never raise a notification.
                    if (!Utils.isMdnDeviceMdn(asset.getPhoneNumber())
                            && locateDataList.containsKey(String.valueOf(asset.getId()))) {
                        asset.setLocateData(locateDataList.get(String.valueOf(asset.getId())));
                        asset.setLastLocatedTime(locateDataList.get(String.valueOf(asset.getId())).getObservedTime());
                        applyAssetUpdate(asset, false, true);
                    }
                }
            }
        }
    };

    /*
     * First array element: satellite mode State Second array element: traffic mode State
     */
    private boolean[] mapModes = new boolean[3];

    // Callback for retrieving latest locate data for a family member
    private LocatorCallback<Asset> locateCallback = new LocatorCallback<Asset>(this) {

        @Override
        public void handleOnSuccess(Asset asset) {
            onLocateSucceeded(asset);
        }

        // Refetches assets, may prompt for a rating, redraws the view and then handles the
        // schedule-check counter and analytics. The rating prompt needs all three: not rated yet,
        // a fresh locate (not a last known one) and the current time past the stored show date.
        protected void onLocateSucceeded(Asset asset) {
            // Passing true forces a refetch so the family bar and cache pick up the new status and
            // locate data.
            AssetController.fetchAssets(true);
            //If they have not rated the app yet && successfully found the device and showLastLocate was before our current system time, prompt them to rate the app
            if (!DataStore.hasRatedMyApp()
                    && asset.getLocateData() != null
                    && !asset.getLocateData().isLastKnownLocate()
                    && System.currentTimeMillis() > DataStore.getShowRatedMyAppDate()) {
                Ratings.showDialog(FinderMapActivity.this);
            }
            // Notification choice is made inside updateAssetView based on selection and window
            // focus.
            updateAssetView(asset, true);

            // Counts the success only for a user-requested locate and clears the flag, so a later
            // background success for the same asset is not counted twice.
            if (locateRequested) {
                DataStore.setSuccessfulLocationCount(DataStore.getSuccessfulLocationCount() + 1);
                locateRequested = false;
            }

            // Uses equality, so the recommendation is scheduled only on the exact successful
            // locate that reaches the threshold; for a threshold of 3 it fires on the third
            // counted success and not on the fourth, and never again once the recommendation is
            // marked done.
            if (!DataStore.isScheduleCheckRecommended() &&
                    DataStore.getSuccessfulLocationCount()
                        == Conf.getInt("SCHEDULE_CHECK_LOCATION_COUNT_THRESHOLD")) {
                Bundle bundle = new Bundle();
                // Coordinates are held as integers scaled by one million; casting to double before
                // dividing keeps the fraction, so 40712776 becomes 40.712776 rather than 40.
                bundle.putDouble("com.fenlazo.finder.android.core.services.extra.EXTRA_LATITUDE",
                        ((double) asset.getLocateData().getLongLat().getLatitude()) / 1000000);
                bundle.putDouble("com.fenlazo.finder.android.core.services.extra.EXTRA_LONGITUDE",
                        ((double) asset.getLocateData().getLongLat().getLongitude()) / 1000000);
                bundle.putLong("com.fenlazo.finder.android.core.services.extra.EXTRA_ASSET_ID", asset.getId());
                // Starts the recommendation service after the configured delay in seconds,
                // carrying the position and asset id in the bundle; the result comes back as a
                // broadcast handled through recommendationReceiver.
                TransparentTimer.start(getApplicationContext(),
                        ScheduleCheckRecommendationService.class,
                        Conf.getInt("SCHEDULE_CHECK_DELAY_SECONDS"),
                        true,
                        "com.fenlazo.finder.android.core.services.action.ACTION_RECOMMEND_SCHEDULE_CHECK",
                        bundle);
            }

            /** START AMPLITUDE TRACK LOCATE RESULT SUCCESS **/
            Long locateId = AmplitudeAnalytics.getLocateIdForAsset(asset.getId());

            // The success event is sent only if a locate id was recorded for this asset. Latency
            // is now minus the request time; for a request made 8000 ms ago it reports 8000.
            if (null != locateId) {
                AmplitudeTrackerFactory.getInstance()
                        .getLocateResultSuccessTrackerBuilder()
                        .locateId(locateId)
                        .type(asset.getLocateData().isLastKnownLocate() ? "lastKnownLocate" : "on-demand")
                        .uncertainty((long) asset.getLocateData().getAccuracy().getAccuracyRadiusInMeters())
                        .latency(System.currentTimeMillis() - asset.getLastLocationRequestTime().getTime())
                        .lastKnownLocateAge(asset.getLocationAgeInMillis())
                        .send();
            }
            /** END AMPLITUDE TRACK LOCATE RESULT SUCCESS **/

            AdjustEventTracker.trackLocateSuccess(FinderMapActivity.this);
        }

        @Override
        public void handleOnFailure(Exception caught) {

            // Failures other than AssetLocationFailure are only logged; they carry no asset, so no
            // status or view can be updated for them.
            if (!(caught instanceof AssetLocationFailure)) {
                Log.e("failure: " + caught, caught);
            } else {
                Log.w("Asset could not be located");
            }

            // Marks the asset failed, persists that in the cache and redraws its view, whatever
            // the underlying cause was.
            if (caught instanceof AssetLocationFailure) {
                AssetLocationFailure failure = (AssetLocationFailure) caught;
                Asset asset = failure.getAsset();

                // The cache update must follow the status change so later reads of the cached
                // asset see LOCATING_FAILED.
                asset.setStatus(AssetStatus.LOCATING_FAILED);
                AssetManager.updateCache();
                Throwable ex = failure.getCause();

                // The cause decides the extra action: a lost connection shows the network dialog,
                // and an authorization error with the not-permitted message forces a reload of the
                // family bar spinner data.
                if (ex instanceof NoNetworkConnection) {
                    CustomDialogs.showNetworkErrorDialog(FinderMapActivity.this);
                } else {
                    if (ex instanceof FinderApiException) {
                        FinderApiException fae = (FinderApiException) ex;
                        if (fae.getMessage().equals(ErrorMessage.exception_authorization_not_permitted.toString())) {
                            forceUpdateFamilyBarSpinnerData();
                        }
                    }
                }
                updateAssetView(asset, false);

                AdjustEventTracker.trackLocateFailure(FinderMapActivity.this);

                /** START AMPLITUDE TRACK LOCATE RESULT FAIL **/

                Long locateId = AmplitudeAnalytics.getLocateIdForAsset(asset.getId());

                // Latency stays null when no request time is known, and the tracker then receives
                // a null latency rather than a wrong number.
                Date lastLocationRequestTime = asset.getLastLocationRequestTime();
                Long latency = null;
                if (null != lastLocationRequestTime) {
                    latency = System.currentTimeMillis() - lastLocationRequestTime.getTime();
                }

                // Both branches send the same failure event; the first adds the locate id when one
                // was recorded for the asset.
                if (null != locateId) {
                    AmplitudeTrackerFactory.getInstance()
                            .getLocateResultFailTrackerBuilder()
                            .locateId(locateId)
                            .latency(latency)
                            .error(caught)
                            .send();
                } else {
                    AmplitudeTrackerFactory.getInstance()
                            .getLocateResultFailTrackerBuilder()
                            .latency(latency)
                            .error(caught)
                            .send();
                }

                /** END AMPLITUDE TRACK LOCATE RESULT FAIL **/
            }
        }
    };

    /**
     * Forwards the loaded landmarks to onLandmarksUpdated so they are drawn as map overlays; a
     * failure is only logged and leaves the map without places.
     */
    private LocatorCallback<List<Landmark>> landmarksCallback = new LocatorCallback<List<Landmark>>(this) {
        @Override
        public void handleOnSuccess(List<Landmark> landmarks) {
            onLandmarksReceived(landmarks);
        }

        protected void onLandmarksReceived(List<Landmark> landmarks) {
            FinderMapActivity.this.onLandmarksUpdated(landmarks);
        }

        @Override
        public void handleOnFailure(Exception caught) {
            Log.e("couldn't get landmarks " + caught.getMessage(), caught);
        }
    };

    /**
     * Receives the address for a long-pressed place marker. Success builds a landmark and opens
     * the create-place screen; both outcomes hide the loading view shown in onMarkerClicked.
     */
    private LocatorCallback<LocateData> reverseGeocodeCallback =
            new LocatorCallback<LocateData>(this) {
                @Override
                public void handleOnSuccess(LocateData locateData) {
                    onReverseGeocoded(locateData);
                }

                protected void onReverseGeocoded(LocateData locateData) {
                    loadingView.setVisibility(View.GONE);
                    Address reverseGeocodedAddress = locateData.getReverseGeocodedAddress();
                    Landmark landmark = new Landmark();
                    landmark.setAddress(locateData.getReverseGeocodedAddress());
                    LongLat locateDataPos = locateData.getLongLat();
                    // LongLat takes longitude first, then latitude, matching the order used in
                    // onLongPress.
                    landmark.setLocation(
                            new LongLat(
                                    locateDataPos.getLongitude(),
                                    locateDataPos.getLatitude()
                            )
                    );
                    landmark.setAddress(reverseGeocodedAddress);
                    MainMapRouter.getInstance().navigateToCreatePlaceScreen(FinderMapActivity.this, landmark);
                }

                @Override
                public void handleOnFailure(Exception e) {
                    Log.e("Geocoding failed");
                    loadingView.setVisibility(View.GONE);
                }
            };

    /**
     * Sets up analytics, injection, layout and views in an order each step depends on, then
     * handles launch extras such as push payloads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AmplitudeAnalytics.initAmplitude(this);

        // The account id is attached to analytics asynchronously; events sent before this callback
        // runs carry no account id.
        AccountDataManager.getAccountData(new LocatorCallback<AccountData>(this) {
            @Override
            public void handleOnSuccess(AccountData accountData) {
                onAccountLoaded(accountData);
            }

            protected void onAccountLoaded(AccountData accountData) {
                AmplitudeAnalytics.setUserAccountId(accountData.getId());
            }
        });

        // Injection must happen before initChildViews, which uses optimizelyWrapper.
        AndroidLocatorApplication.get().getApplicationComponent().plus(new FinderMapModule(this)).inject(this);

        DataStore.setBadgeLoadingEnabled(true);
        // The layout must be added before ButterKnife.bind, which looks up every @BindView field
        // in it.
        addChildView(R.layout.finder_map);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // When the intent's screen extra equals the finish value, the user is sent to sign-in; the
        // default value is the family bar screen, so a missing extra does nothing.
        if (intent != null && intent.getIntExtra(Conf.needStr("SCREEN"), StateInfo.Screen.FAMILY_BAR_SCREEN.getValue()) == StateInfo.Screen.FINISH.getValue()) {
            MainMapRouter.getInstance().navigateToSignInScreen(FinderMapActivity.this);
        }

        // The views must be bound before initChildViews, and mapView.onCreate must run before
        // prepareMapView touches the map.
        initChildViews();
        mapView.onCreate(savedInstanceState);
        prepareMapView();

        // Any extras mark the feature guide as seen so it does not cover a screen opened from a
        // notification or deep link.
        if (intent != null && intent.getExtras() != null) {
            //Do not show the feature guide if the map was opened with extras
            DataStore.setFeatureGuideSeen(true);

            // A parcelable PUSH_DATA extra means the intent came from a notification built by the
            // app; other extras are parsed as a background push payload.
            if (intent.getParcelableExtra("PUSH_DATA") != null) {
                PushMessageDataSection data = intent.getParcelableExtra("PUSH_DATA");
                AbstractMap.SimpleImmutableEntry<String, String> entry = NotificationUtils.processPush(data);

                handlePushEntry(entry);

                // Only a push received while the app was in the foreground logs the re-engagement
                // event.
                Constants.NotificationDataSource dataSource = (Constants.NotificationDataSource) intent.getSerializableExtra("com.fenlazo.finder.android.core.PUSH_NOTIFICATION_DATA_SOURCE");
                if (null != dataSource && Constants.NotificationDataSource.FOREGROUND.equals(dataSource)) {
                    //case of Push Notification received in foreground
                    NotificationUtils.logReengagementAmplitudeEvent(data);
                }
            } else {
                AbstractMap.SimpleImmutableEntry<String, String> entry = NotificationUtils.processBackgroundPush(intent.getExtras());
                handlePushEntry(entry);
            }
        }

        // Long presses, map clicks and marker clicks come back through the WMMapListener methods
        // at the end of this class.
        mapView.setWMMapListener(this);

        // Registration with the local broadcast manager happens in onResume and is undone in
        // onPause.
        recommendationFilter = new IntentFilter("com.fenlazo.finder.android.core.services.action.RECOMMEND_SCHEDULE_CHECK");
        recommendationReceiver = new ScheduleCheckRecommendationReceiver();
    }

    /**
     * Opens the map-mode chooser, but only when showDialogForNoNetwork returns true.
     */
    @OnClick(R.id.home_map_info)
    public void click() {
        if (showDialogForNoNetwork()) {
            String[] items = getResources().getStringArray(R.array.map_mode_array);

            // Reloaded from DataStore on each opening, so choices toggled in a cancelled dialog
            // are discarded the next time it opens.
            mapModes = DataStore.getMapModes();
            CustomPopupBuilder dialogBuilder = FinderUtils.getCustomPopupBuilder(this);
            dialogBuilder.setTitle(getString(R.string.map_mode_title));
            // The listener edits mapModes in place; nothing is saved until the OK button is
            // pressed.
            dialogBuilder.setMultiChoiceItems(items, mapModes, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    mapModes[which] = isChecked;
                }
            });
            // OK reports satellite (index 0) and traffic (index 1) to analytics, saves the array
            // and reapplies the mode to the map.
            dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AmplitudeTrackerFactory.getInstance()
                            .getMapEditTrackerBuilder()
                            .satelliteToggle(mapModes[0])
                            .trafficToggle(mapModes[1])
                            .send();
                    DataStore.setMapMode(mapModes);
                    mapView.setMapModeAndClickAndZoomListeners();
                    dialog.dismiss();
                }
            });
            dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialogBuilder.show();
        }
    }

    /**
     * Starts the base class fetch of family bar data; the result arrives later in onAssetsUpdated.
     */
    public void loadAssets() {
        super.getFamilyBarData();
    }

    /**
     * Do non-fun map view initialization.
     */
    private void prepareMapView() {
        loadingView.setVisibility(View.VISIBLE); //show a progress indicator while the map is loading

        // Only moves the camera if the map is already initialized; the loading view stays up until
        // onMapLoaded or onAssetsUpdated hides it.
        centerOnLastLocation();

        DataStore.putLandingScreenStatus(false);
    }

    /**
     * Wires child views back to this activity and sets up the onboarding bar for new users who
     * have not finished onboarding.
     */
    private void initChildViews() {
        addressBar.setFinderMapActivity(this);
        locatingView.setFinderMapActivity(this);

        // Both registrations must come before any asset update, since refreshActionItems attaches
        // assetToolbar and halo clicks call onHaloClickListener.
        assetToolbar = MapAssetToolbar.inflate(this);
        mapView.registerHaloClickCallback(this);

        locateFailedView.setFinderMapActivity(this);

        familyBar = super.getFamilyBar();

        familyBar.registerAssetClickListener(this);
        locateFailedView.updateImproveLocationText();

        // The progress bar is configured only when onboarding is on, the user is flagged as new
        // and onboarding is unfinished; it starts hidden and is shown later by
        // showOnboardingProgressBar once the map loads.
        Boolean isOnboardingNewUser = LocatorSharedPreferences.getBoolean(this, getString(R.string.onboarding_new_user_key));
        if (Conf.getBool("USE_ONBOARDING") && isOnboardingNewUser && !DataStore.hasFinishedOnboarding()) {
            optimizelyWrapper.setOptimizelyId(progressBar, "FinderMapProgressBar");
            progressBar.setRemainingNumberOfStepsTextColor(this, R.color.onboarding_number_of_remaining_step_text_color_map);
            progressBar.setCompleteSetupText(this, R.color.progress_complete_setup_text_color_map);

            progressBar.setNextTaskTextVisibility(View.GONE);
            progressBar.setSidemenuImage(R.drawable.icn_carat_sidemenu_map);
            hideProgressBar();
        }
    }

    /**
     * Also called from onMapLoaded when there are no assets, which sends a user with no family
     * members straight to the add screen.
     */
    @OnClick(R.id.footer_action_item_0)
    public void clickAddFamilyMembersButton() {
        hideProgressBar();
        MainMapRouter.getInstance().navigateToAddFamilyMembersScreen(FinderMapActivity.this);
    }

    /**
     * Logs the tap only when the view's context is a TrackedActivity, but always opens the
     * onboarding screen and records the click, which keeps the bar hidden from then on.
     */
    @OnClick(R.id.onboarding_progress_map_view)
    public void onboardingProgressMapView(View v) {
        Context ctx = v.getContext();
        if (ctx instanceof TrackedActivity) {
            progressBar.logGAOnClick((TrackedActivity) ctx, Conf.needStr("GA_LABEL_MAP_PROGRESS_BAR"));
            AmplitudeTrackerFactory.getInstance()
                    .getOnboardingProgressBarTapTrackerBuilder()
                    .source("map")
                    .send();
        }
        MainMapRouter.getInstance().navigateToOnBoardingProgressScreen(this);
        DataStore.setHasClickedOnboardingBar(true);
    }

    /**
     * Re-places the toolbar for the new orientation before the base class handles the change.
     * Landscape always hides the onboarding bar; portrait shows it again only for a new user who
     * has never tapped it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        refreshActionItems();
        super.onConfigurationChanged(newConfig);
        Boolean isOnboardingNewUser = LocatorSharedPreferences.getBoolean(this, getString(R.string.onboarding_new_user_key));
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && progressBar != null) {

            hideProgressBar();

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && progressBar != null) {

            if (Conf.getBool("USE_ONBOARDING") && isOnboardingNewUser &&!DataStore.hasClickedOnboardingBar()) {
                showProgressBar();
            }
        }
    }

    /**
     * Decides whether assetToolbar sits in the info container or the footer, based on orientation,
     * tablet layout and the selected asset's locate state.
     */
    private void refreshActionItems() {
        // Don't add views if we don't have any assets
        if (delegate.hasZeroAssets()) {
            return;
        }
        // Both containers are emptied first so the toolbar, a single view, can be added to exactly
        // one of them.
        infoActionItemContainer.removeAllViews();
        footerActionItemContainer.removeAllViews();

        if (null == selectedAsset) {
            setFooterVisibility(View.GONE);
            footerDropShadow.setVisibility(View.GONE);
        } else {

            // check orientation
            int orientation = getResources().getConfiguration().orientation;
            // True only when the last locate failed and there is no earlier locate to show.
            boolean lastLocationFailure = selectedAsset.getStatus().equals(AssetStatus.LOCATING_FAILED) &&
                    selectedAsset.getLocateData() == null;

            // landscape without a location failure, or a tablet?
            if ((orientation != Configuration.ORIENTATION_PORTRAIT && !lastLocationFailure)
                    || getResources().getBoolean(R.bool.isTablet)) {
                // In landscape or on a tablet the toolbar goes to the footer only when the info
                // container is hidden, the asset is not locating and has no last known location;
                // otherwise it goes into the info container and the footer is hidden.
                boolean locating = selectedAsset.getStatus().equals(AssetStatus.LOCATING);
                boolean lastKnownLocation = null != selectedAsset.getLocateData();
                if (!infoActionItemContainer.isShown() && !locating && !lastKnownLocation) {
                    attachToolbarTo(footerActionItemContainer);
                } else {
                    infoActionItemContainer.addView(assetToolbar, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    setFooterVisibility(View.GONE);
                    footerDropShadow.setVisibility(View.GONE);
                }
            } else {
                // Portrait phones, and landscape phones whose asset has no location after a
                // failure, always use the footer.
                attachToolbarTo(footerActionItemContainer);
            }
        }
    }

    /**
     * Adds the toolbar to the given group and shows the footer and its shadow together.
     */
    private void attachToolbarTo(ViewGroup group) {
        group.addView(assetToolbar, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        setFooterVisibility(View.VISIBLE);
        footerDropShadow.setVisibility(View.VISIBLE);
    }

    /**
     * Registers the recommendation receiver, reloads assets and defers map-dependent work to the
     * map callbacks, which fetch landmarks, images and last known locations.
     */
    @Override
    protected void onResume() {
        super.onResume();

        DataStore.setBadgeLoadingEnabled(true);

        // Paired with the unregister in onPause; the listener is set right after so broadcasts
        // reach onReceiveScheduleCheckRecommendation.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                recommendationReceiver,
                recommendationFilter);
        recommendationReceiver.setScheduleCheckListener(this);

        // Asset loading is asynchronous; setSelection here restores the highlight from the cached
        // selectedAsset in the meantime.
        loadAssets();
        if (selectedAsset != null) {
            familyBar.setSelection(selectedAsset.getId(), false);
        }
        addressBar.startUpdateHandler();

        // Map listeners and data requests wait until the map object exists, because the landmark
        // and last-location callbacks draw overlays on it.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mapView.setMapModeAndClickAndZoomListeners();

                LandmarkManager.getLandmarks(landmarksCallback);
                AssetController.fetchAssetImages();

                AssetManager.getAssetsLastKnownLocation(assetLocationsCallback);

                // The loading view is hidden only after the map tiles finish loading, and a user
                // with no assets is sent to the add-family-members screen at that point.
                googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        updateProgressBar();
                        showOnboardingProgressBar();
                        loadingView.setVisibility(View.GONE);
                        if (AssetController.hasZeroAssets()) {
                            clickAddFamilyMembersButton();
                        }
                    }
                });
            }
        });

        // A recommendation already received but not yet acted on is shown again from stored data
        // on each resume.
        if (DataStore.isScheduleCheckRecommended()
                && !DataStore.isActionTakenOnScheduleCheckRecommendation()) {
            ScheduleCheck data = DataStore.getScheduleCheckRecommendationData();
            if (null != data) {
                onReceiveScheduleCheckRecommendation(data);
            } else {
                Log.e("Couldn't get Schedule check data");
            }
        }
        if (!DataStore.getFeatureGuideSeen()) {
            FeatureGuideFragment.newInstance().show(getSupportFragmentManager(), "feature_guide");
        }

        // The flag is cleared before Wi-Fi is turned back on, so this happens once per forced-off
        // event.
        if (DataStore.getWifiForcedOff()) {
            DataStore.setWifiForcedOff(false);
            WifiManager wifiMgr = (WifiManager) FenlaZoApplication.getAppContext().getSystemService(Context.WIFI_SERVICE);
            wifiMgr.setWifiEnabled(true);
        }
        LiveConfigService.startFetchConfigurationService(this, true);
    }

    @Override
    public void onBackPressed() {
        // Go to the home screen instead of leaving when the password prompt is never shown
        if (DataStore.getPasswordPromptOption() == Conf.getInt("OPTION_NEVER")) {

            // When the password prompt option is OPTION_NEVER, Back launches the home screen in a
            // new task instead of finishing, so this activity stays on the back stack.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Stops the address bar updates and unregisters the receiver before the base pause, mirroring
     * onResume.
     */
    @Override
    protected void onPause() {
        addressBar.cancelUpdateHandler();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(recommendationReceiver);
        recommendationReceiver.setScheduleCheckListener(null);
        super.onPause();
    }

    /**
     * A result for request code 2005 clears the temporary place marker left by a long press.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2005) {
            mapView.removePlaceMarker();
        }
    }

    /**
     * Extras on a new intent are always read as a background push payload, unlike onCreate, which
     * also checks PUSH_DATA.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null && intent.getExtras() != null) {
            AbstractMap.SimpleImmutableEntry<String, String> entry = NotificationUtils.processBackgroundPush(intent.getExtras());
            handlePushEntry(entry);
        }
    }

    /**
     * For SCHEDULE_CHECK or SIMPLE_LOCATE keys the value must be a decimal asset id; -1 means
     * nothing to select. Keys match case-insensitively, and other keys do nothing.
     */
    private void handlePushEntry(@NonNull AbstractMap.SimpleImmutableEntry<String, String> entry) {
        if (("SCHEDULE_CHECK".equalsIgnoreCase(entry.getKey()) || "SIMPLE_LOCATE".equalsIgnoreCase(entry.getKey()))
                && (entry.getValue() != null)) {
            int assetId = Integer.parseInt(entry.getValue());
            if (assetId != -1) {
                familyBar.selectChild(assetId);
                selectChildById(assetId);
            }
        } else if (entry.getKey().equalsIgnoreCase("SURVEY") && entry.getValue() != null) {
        }
    }

    /**
     * For request code 3245 the results are tracked, then a granted first permission locates
     * through getSelfLocation and any other answer through getLocation; both report to
     * locateCallback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 3245) {
            PermissionsAnalytics.trackPermissionsResults(permissions, grantResults);
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AssetManager.getSelfLocation(permissionAsset, locateCallback);
            } else {
                AssetManager.getLocation(permissionAsset, locateCallback);
            }
        }
    }

    /**
     * A null time counts as not stale. The limit is 2 * 60 * 1000 = 120000 ms, so a locate from 3
     * minutes (180000 ms) ago is stale and one from 90 seconds ago is not.
     */
    private boolean isLocationStale(Date locatedTime) {
        return locatedTime != null && (new Date().getTime() - locatedTime.getTime() > 2 * 60 * 1000);
    }

    /**
     * Notify is true when nothing is selected, when a different asset is selected, or when this
     * asset is selected but the window has no focus; the user is not notified about an asset
     * already shown on a focused screen.
     */
    private void updateAssetView(Asset asset, boolean attemptedLocate) {
        applyAssetUpdate(asset, selectedAsset == null || !selectedAsset.equals(asset) || selectedAsset.equals(asset)
                && !windowFocused, attemptedLocate);
    }

    /**
     * Asset location has been updated. Update the state and UI and display the appropriate location
     * data.
     *
     * @param asset
     *            The asset whose location changed.
     * @param notify
     *            May a status bar notification be shown for this update?
     * @param attemptedLocate
     *            Did the locate succeed?
     */
    private void applyAssetUpdate(Asset asset, boolean notify, boolean attemptedLocate) {
        // Refreshes the family bar badges and closes its options before any state change,
        // including for a manually logged-out user.
        getFamilyBar().manageChildBadgesForDropDownList();
        getFamilyBar().hideOptions();

        // Swaps in the newer asset object when it equals the selected one, so later reads of
        // selectedAsset see the fresh status and locate data.
        if (asset.equals(selectedAsset)) {
            selectedAsset = asset;
        }

        if (!DataStore.isManuallyLoggedOut()) {
            // The order matters: notifiedAssetIds.remove runs only after notify and the status-bar
            // setting pass, so the id is consumed only when a notification is possible. Assets
            // still locating or with a locate older than two minutes get no notification.
            if (notify && DataStore.isStatusBarNotification() && notifiedAssetIds.remove(asset.getId())
                    && asset.getStatus() != AssetStatus.RELOCATING && asset.getStatus() != AssetStatus.LOCATING && !isLocationStale(asset.getLastLocatedTime())) {
                showLocateNotification(asset, attemptedLocate);
            }
            if (asset.equals(selectedAsset)) {
                refreshAssetView(asset);
            }

            // Compares ids rather than objects to decide whether this asset's overlay is drawn as
            // the current one.
            boolean isCurrentAsset = selectedAsset != null && asset.getId() == selectedAsset.getId();

            // Always refresh child marker overlays when window is focused.
            if (windowFocused) {
                mapView.setLocationOverlay(asset, isCurrentAsset);
            } else {
                overlaysPending = true;
            }
        }
    }

    /**
     * Builds the notification text; a success shows the nearest address and accuracy in yards, and
     * a failure shows the generic failed text.
     */
    private synchronized void showLocateNotification(Asset asset, boolean attemptedLocate) {
        String name = asset.getConsistentName();
        String message, detail;
        if (attemptedLocate) {
            message = getString(R.string.locate_child_success, name);
            LocateData locateData = asset.getLocateData();
            LocateAddressData locateAddressData = FinderUtils.getAddressModel(locateData, this);
            if (locateAddressData == null) {
                detail = getResources().getString(R.string.unknown_address);
            } else {
                // The address text is expected to start with "Near ", whose length is cut off here
                // before the name is prepended.
                detail = name + " is near "
                        + locateAddressData.address.substring("Near ".length()) + ". View location.";
                detail += " "
                        + getString(R.string.accuracy_text, (int) locateData.getAccuracy().getAccuracyRadiusInYards());
            }

        } else {
            message = getString(R.string.locate_child_failure, name);
            detail = getString(R.string.notify_located_failed);
        }

        // The payload carries the asset id, so tapping the notification reopens this screen
        // through the PUSH_DATA path in onCreate.
        NotificationUtils.notifyUser(message, detail,
                new PushMessageDataSection((int) asset.getId()), 0,
                Constants.NotificationDataSource.BACKGROUND);
    }

    /**
     * Falls back to the cached parent zipcode location when no last location is stored, and does
     * nothing when neither exists or the map is not ready yet.
     */
    private void centerOnLastLocation() {
        LongLat center = AssetManager.getLastLocation();

        if (center == null) {
            center = AccountManager.cachedParentZipcodeLocation();
        }

        // If the map is initialized, center the camera on the desired location.
        if (mapView != null && center != null && mapView.isMapInitialized()) {
            mapView.centerCamera(center);
        }
    }

    /**
     * Main entry after assets load. With assets it restores the selection and colors, then either
     * locates everyone once (auto-locate) or refreshes the selected asset and locates it if
     * needed; with none it shows the empty state.
     */
    @Override
    public void onAssetsUpdated(List<Asset> assets) {
        loadingView.setVisibility(View.GONE);

        if (assets != null && !assets.isEmpty()) {
            DataStore.setHasAddedFamilyMember(true);
            updateProgressBar();
            noAssetViewStub.setVisibility(View.GONE);
            // Statuses are corrected from recent locate data before selection so the views chosen
            // below reflect them.
            markRecentlyLocatedAssets();
            // Selection must come before applyAssetColors, which reads the selected asset's id.
            selectLastChild();
            applyAssetColors(selectedAsset);

            if (!DataStore.getIPhoneProvisioningSeen()) {
                showIphoneProvisioningDialog();
            }

            // Locate all assets if auto locate is on and it
            // has not already been done.
            if (DataStore.getAutoLocateAll() && !autoLocateInProgress && DataStore.shouldAutoLocate()) {
                // The stored flag is cleared before locating so a second assets update does not
                // start another locate-all.
                DataStore.setShouldAutoLocate(false);
                locateAllAssets();
            } else {
                if (selectedAsset != null) {
                    familyBar.setSelection(selectedAsset.getId(), false);
                } else {
                    // When nothing was selected, the family bar's current choice becomes the
                    // selection.
                    selectedAsset = familyBar.getSelectedAsset();
                }
                refreshSelectedAssetViews();

                // Locate the selected asset if it isn't located yet.
                if (selectedAsset != null && !selectedAsset.getStatus().equals(AssetStatus.LOCATED)) {
                    locateAsset(selectedAsset);
                }
            }
        } else {
            // no assets
            centerOnLastLocation();
            // Empties the map area and, with zero assets, puts the add-members button into the
            // footer.
            showNoAssetsState();
        }
    }

    /**
     * Restores the stored selection when that asset still exists; otherwise selects the first
     * asset. Callers must ensure the asset list is not empty.
     */
    private void selectLastChild() {
        Long lastSelectedChildId = DataStore.getLastSelectedChildId();
        List<Asset> assets = AssetController.getAssets();
        Asset defaultChild = assets.get(0);

        if (null != lastSelectedChildId) {
            Asset selected = AssetController.getAsset(lastSelectedChildId);
            if(selected != null) {
                selectChildById(selected.getId());
            }  else {
                selectChildById(defaultChild.getId());
            }
        } else {
            selectChildById(defaultChild.getId());
        }
    }

    /**
     * Marks assets with a locate younger than the maximum age as LOCATED, except failed ones, and
     * pushes each through applyAssetUpdate without notification. Assets still locating or
     * relocating are left alone.
     */
    private void markRecentlyLocatedAssets() {
        List<Asset> assets = AssetController.getAssets();
        if (assets != null) {
            for (Asset asset : assets) {
                if (asset != null && asset.getLocateData() != null && asset.getLocateData().getObservedTime() != null && asset.getStatus() != AssetStatus.RELOCATING && asset.getStatus() != AssetStatus.LOCATING) {

                    if (asset.getLocationAgeInMillis() < Utils.getMaxLocationAge()) {
                        if (asset.getStatus() != AssetStatus.LOCATING_FAILED) {
                            asset.setStatus(AssetStatus.LOCATED);
                        }
                        applyAssetUpdate(asset, false, false);
                    }
                }
            }
        }
    }

    /**
     * Handles a family bar avatar tap: selects the asset, then decides whether to start a new
     * locate and redraws its view.
     */
    @Override
    public void onAssetPhotoClicked(Asset asset, boolean isAlreadySelected) {
        loadingView.setVisibility(View.GONE);
        // Set the selected asset.
        if (asset != null) {
            selectChildById(asset.getId());

            // A missing status becomes NOT_LOCATED and is cached, so the checks below always
            // compare against a value.
            if (null == asset.getStatus()) {
                asset.setStatus(AssetStatus.NOT_LOCATED);
                AssetManager.updateCache();
            }

            if (asset.getStatus() == AssetStatus.LOCATING || asset.getStatus() == AssetStatus.RELOCATING) {
                Date creationDateTime = asset.getLastLocationRequestTime();
                if (creationDateTime != null) {
                    // A locate still pending after more than 15 * 1000 = 15000 ms is sent again;
                    // one requested 20 seconds ago is retried, one requested 5 seconds ago is not.
                    if (System.currentTimeMillis() - creationDateTime.getTime() > (15 * 1000)) {
                        locateRequested = true;
                        locateAsset(selectedAsset);
                    }
                }
            }

            // Update the asset colors.
            if (selectedAsset != null) {
                applyAssetColors(selectedAsset);
            } else {
                applyAssetColors(asset);
            }
            // Reads from selectedAsset, which selectChildById just set from AssetController,
            // rather than from the tapped object.
            AssetStatus status = selectedAsset.getStatus();
            // True when the asset has no locate data and its last attempt did not fail, meaning it
            // has never been shown on the map.
            boolean isLastLocate = null == selectedAsset.getLocateData() &&
                    selectedAsset.getStatus() != AssetStatus.LOCATING_FAILED;

            if (status.equals(AssetStatus.NOT_LOCATED)) {
                AmplitudeTrackerFactory.getInstance()
                        .getLocateRequestTrackerBuilder()
                        .locateId(AmplitudeAnalytics.getUniqueLocateId())
                        .assetId(asset.getId())
                        .source("childIcon")
                        .send();


                getAnalytics().trackEvent(Conf.needStr("EVENT_MAIN_MAP"), Conf.needStr("EVENT_AVATAR_CLICKED_TO_LOCATE")
                        , Conf.needStr("EVENT_APP_ORIENTATION")
                        , getResources().getConfiguration().orientation);
            }

            // Starts a user-requested locate for a never-shown or not-located asset; a failed
            // asset with no data is left for the relocate button.
            if (isLastLocate || status.equals(AssetStatus.NOT_LOCATED)) {
                locateRequested = true;
                locateAsset(selectedAsset);
            }

            refreshAssetView(selectedAsset);
            DataStore.storeLastSelectedChildId(asset.getId());

        }
    }

    /**
     * Runs a user-requested relocate of the selected asset. The flag is set and the family bar
     * refreshed even when nothing is selected.
     */
    public void doRelocate() {
        locateRequested = true;
        familyBar.refreshUi();
        if (null == selectedAsset) {
            return;
        }

        AmplitudeTrackerFactory.getInstance()
                .getLocateRequestTrackerBuilder()
                .locateId(AmplitudeAnalytics.getUniqueLocateId())
                .assetId(selectedAsset.getId())
                .source("navBar")
                .send();

        // The relocate toast appears only when online and a previous location exists.
        if (Utils.isInternetConnected()) {
            if (null != selectedAsset.getLocateData()) {
                Toaster.makeText(this,
                        getResources().getString(R.string.relocate_child_message), Toast.LENGTH_LONG);
            }
        }

        // The previous status is saved before the change; LOCATING is used when nothing was ever
        // located, RELOCATING otherwise so the old position stays on screen.
        AssetStatus prevStatus = selectedAsset.getStatus();
        selectedAsset.setLastStatus(prevStatus);
        selectedAsset.setStatus(selectedAsset.getLocateData() == null ? AssetStatus.LOCATING : AssetStatus.RELOCATING);
        locateAsset(selectedAsset);
        refreshAssetView(selectedAsset);
    }

    /**
     * Passes touch events to the map view's gesture detector.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return WMMapView.gestureDetector.onTouchEvent(event);
    }


    /**
     * Returning true consumes trackball events so they do not move the map.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return true;
    }

    /**
     * Called back by the views when they need the toolbar placement redone.
     */
    @Override
    public void onRefreshUI() {
        refreshActionItems();
    }

    /**
     * Recomputes colors for all assets before reading the one for the given asset, so the toolbar
     * and relocate button use the same palette as the family bar.
     */
    private void applyAssetColors(Asset currentAsset) {
        ResourceUtil.setAssetColors(AssetController.getAssets());

        AssetResource resource = ResourceUtil.getAssetResource(currentAsset.getId());

        assetToolbar.setAssetColors(resource);
        locateFailedView.setRelocateButtonState(resource.getAssetColor());
    }

    /**
     * Overlays are skipped once the activity is finishing, when the map may already be torn down.
     */
    @Override
    public void onLandmarksUpdated(List<Landmark> landmarks) {
       // add overlays to map, if activity isn't finishing
        if (!isFinishing()) {
            mapView.addLandmarkOverlays(landmarks);
        }

    }

    /**
     * No child selected or available.
     */
    private void showNoAssetsState() {
        // Clears the selection and hides the map, failed view and address bar; the footer content
        // changes only when the delegate also reports zero assets.
        selectedAsset = null;

        locateFailedView.setVisibility(View.GONE);
        mapContainer.setVisibility(View.GONE);
        addressBar.setVisibility(View.GONE);

        if (delegate.hasZeroAssets()) {
            this.setFooterVisibility(View.VISIBLE);
            infoActionItemContainer.removeAllViews(); // remove list of
                                                           // actions
            footerActionItemContainer.removeAllViews(); // remove list of actions
            footerActionItemContainer.addView(mAddMembersButton);
            mAddMembersButton.setVisibility(View.VISIBLE);
            noAssetViewStub.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Records the id for one pending notification, stores it as the last selection and looks up
     * the asset; the overlay and family bar are updated only if the lookup finds it.
     */
    private void selectChildById(long id) {
        notifiedAssetIds.add(id);
        DataStore.storeLastSelectedChildId(id);
        selectedAsset = AssetController.getAsset(id);
        if (null != selectedAsset) {
            LocationOverlay.setCurrentAssetId(selectedAsset.getId());
            familyBar.selectChild(selectedAsset.getId());
        }
    }

    /**
     * Starts a locate for every cached asset and flags auto-locate as running before refreshing
     * the selected asset's views.
     */
    private void locateAllAssets() {
        List<Asset> assets = AssetController.getAssets();
        if (assets != null) {
            autoLocateInProgress = true;
            for (int i = 0; i < assets.size(); i++) {
                locateAsset(assets.get(i));
            }
            refreshSelectedAssetViews();
        }
    }

    /**
     * Shows the provisioning dialog on the first locate, marks the asset as locating and sends the
     * request; the result arrives in locateCallback.
     */
    private void locateAsset(Asset asset) {
        if (!DataStore.getIPhoneProvisioningSeen()) {
            showIphoneProvisioningDialog();
        }

        // The status before this request is saved as the last status for the views to use.
        asset.setLastStatus(asset.getStatus());

        // RELOCATING is kept so a relocate started by doRelocate still shows the previous
        // position.
        if (asset.getStatus() != AssetStatus.RELOCATING) {
            asset.setStatus(AssetStatus.LOCATING);
        }

        optimizelyWrapper.trackEvent("didLocate");

        if (Utils.isMdnDeviceMdn(asset.getPhoneNumber())) {
        }
        AssetManager.getLocation(asset, locateCallback);
    }

    /**
     * Picks which of the map, locating view, address bar or failed view to show for the selected
     * asset. It reads selectedAsset without a null check, so an asset must be selected first.
     */
    private void refreshSelectedAssetViews() {
        LocateData data = selectedAsset.getLocateData();
        AssetStatus status = selectedAsset.getStatus();

        // A failed locate with earlier data still shows the map and that address; only a failure
        // with no data shows the failed view.
        if (status.equals(AssetStatus.LOCATING_FAILED)) {
            if (data != null) {
                mapContainer.setVisibility(View.VISIBLE);
                locateFailedView.setVisibility(View.GONE);
                locatingView.update(null);
                locatingView.setVisibility(View.GONE);
                addressBar.setVisibility(View.VISIBLE);
                addressBar.update(data);
            } else {
                locateFailedView.setVisibility(View.VISIBLE);
                locateFailedView.update(selectedAsset);
                mapContainer.setVisibility(View.GONE);
            }
        } else {
            locateFailedView.setVisibility(View.GONE);
            mapContainer.setVisibility(View.VISIBLE);
            if (status.equals(AssetStatus.LOCATING) && data == null) {
                locatingView.setVisibility(View.VISIBLE);
                locatingView.update(selectedAsset);
                addressBar.setVisibility(View.GONE);
            } else {
                if (data != null) {
                    locatingView.update(null);
                    locatingView.setVisibility(View.GONE);
                    addressBar.setVisibility(View.VISIBLE);
                    addressBar.update(data);
                } else {
                    locateFailedView.setVisibility(View.VISIBLE);
                    locateFailedView.update(selectedAsset);
                    mapContainer.setVisibility(View.GONE);
                }
            }
        }

        assetToolbar.update(selectedAsset);

        // Overlays are drawn only when the map is visible, and then only with focus; otherwise the
        // redraw is deferred.
        if (mapContainer.getVisibility() == View.VISIBLE) {
            if (windowFocused) {
                mapView.refreshOverlays(AssetController.getAssets(), selectedAsset.getId());
            } else {
                overlaysPending = true;
            }
        }
        refreshActionItems();
    }

    /**
     * The location data is in for an asset; Make the appropriate refreshes to change the view. In addition,
     * redraw overlays according to whether or not the asset associated with the current view is selected.
     *
     * @param asset
     *            The asset whose view is refreshed.
     */
    private void refreshAssetView(Asset asset) {
        // Applies the same view choice as refreshSelectedAssetViews when the asset is the selected
        // one, then redraws that asset's overlay; the locate data is read from selectedAsset.
        LocateData data = selectedAsset.getLocateData();
        // If the asset is the selected one
        if (asset.equals(selectedAsset)) {
            AssetStatus status = asset.getStatus();
            if (status.equals(AssetStatus.LOCATING_FAILED)) {
                if (data != null) {
                    mapContainer.setVisibility(View.VISIBLE);
                    locateFailedView.setVisibility(View.GONE);
                    locatingView.update(null);
                    locatingView.setVisibility(View.GONE);
                    addressBar.setVisibility(View.VISIBLE);
                    addressBar.update(data);

                } else {
                    locateFailedView.setVisibility(View.VISIBLE);
                    locateFailedView.update(asset);
                    mapContainer.setVisibility(View.GONE);
                }
            } else {
                locateFailedView.setVisibility(View.GONE);
                mapContainer.setVisibility(View.VISIBLE);
                if (status.equals(AssetStatus.LOCATING) && data == null) {
                    locatingView.setVisibility(View.VISIBLE);
                    locatingView.update(selectedAsset);
                    addressBar.setVisibility(View.GONE);
                } else {
                    if (data != null) {
                        locatingView.update(null);
                        locatingView.setVisibility(View.GONE);
                        addressBar.setVisibility(View.VISIBLE);
                        addressBar.update(data);
                    } else {
                        locateFailedView.setVisibility(View.VISIBLE);
                        locateFailedView.update(asset);
                        mapContainer.setVisibility(View.GONE);
                    }
                }
            }

            assetToolbar.update(selectedAsset);
        }

        // Runs for any asset, so a non-selected asset's marker is still redrawn while the map is
        // visible.
        if (mapContainer.getVisibility() == View.VISIBLE) {

            if (windowFocused) {
                boolean selected = asset.equals(selectedAsset);
                mapView.setLocationOverlay(asset, selected);
            } else {
                overlaysPending = true;
            }
        }

        refreshActionItems();
    }

    /**
     * Shows the dialog asking about locating iPhones and logs the answer. The seen flag is set
     * first, so the dialog appears at most once, even if the user backs out.
     */
    private void showIphoneProvisioningDialog() {
        AmplitudeTrackerFactory.getInstance()
                .getOnboardingLocatingIphonesViewTrackerBuilder()
                .send();
        // Uses an empty name when nothing is selected, so the message still formats.
        DataStore.setIPhoneProvisioningSeen(true);
        CustomPopupBuilder dialog = FinderUtils.getCustomPopupBuilder(this);
        // retrieve the selected asset's name, or an empty name
        Asset selAsset = getSelectedAsset();
        String childName = "";

        if (selAsset != null) {
            childName = selAsset.getName();
        }

        DialogInterface.OnClickListener showInstructions = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                switch (whichButton) {
                    case DialogInterface.BUTTON_POSITIVE:
                        getAnalytics().trackEvent(Conf.needStr("EVENT_MAIN_MAP"), Conf.needStr("EVENT_LOCATING_IPHONE_YES"), null, 0);
                        AmplitudeTrackerFactory.getInstance()
                                .getOnboardingLocatingIphonesYesTrackerBuilder()
                                .send();
                        MainMapRouter.getInstance().navigateToIphoneProvisionScreen(FinderMapActivity.this);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        getAnalytics().trackEvent(Conf.needStr("EVENT_MAIN_MAP"), Conf.needStr("EVENT_LOCATING_IPHONE_NO"), null, 0);
                        AmplitudeTrackerFactory.getInstance()
                                .getOnboardingLocatingIphonesNoTrackerBuilder()
                                .send();
                        break;
                }
                dialog.dismiss();
            }
        };

        dialog.setMessage(getString(R.string.iphone_provisioning_dialog_message, childName))
                .setCancelable(false)
                .setPositiveButton(R.string.yes, showInstructions)
                .setNegativeButton(R.string.no, showInstructions)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Back cancels the dialog even though it is set as not cancelable;
                        // returning false lets other key handling proceed.
                        if (KeyEvent.KEYCODE_BACK == keyCode) {
                            dialog.cancel();
                        }

                        return false;
                    }
                });
        getAnalytics().trackEvent(Conf.needStr("EVENT_MAIN_MAP")
                , Conf.needStr("EVENT_LOCATING_IPHONE_DIALOG_SHOWN")
                , null, 0);
        dialog.show();
    }

    /**
     * Returns the current selection, which may be null.
     */
    public Asset getSelectedAsset() {
        return selectedAsset;
    }

    /**
     * Invalidates the header and footer text 750 ms later, after the menu change has settled; the
     * null checks cover views not yet bound.
     */
    @Override
    public void onSlideMenuVisibilityChanged(boolean isShown) {
        super.onSlideMenuVisibilityChanged(isShown);

        // Redraw the header and footer text fields after a short delay.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (null != headerTextView) {
                    headerTextView.invalidate();
                }

                if (null != footerTextView) {
                    footerTextView.invalidate();
                }
            }
        }, 750);
    }

    /**
     * Stores focus first so later updates can draw directly, then redraws every overlay once if
     * any draw was skipped while unfocused.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        windowFocused = hasFocus;
        if (windowFocused && overlaysPending) {
            overlaysPending = false;
            if (selectedAsset != null) {
                mapView.refreshOverlays(AssetController.getAssets(), selectedAsset.getId());
            }
        }
    }

    /**
     * Selecting through the family bar leads back to the normal avatar-selection path.
     */
    @Override
    public void onHaloClickListener(long assetId) {
        familyBar.setSelection(assetId, false);
    }

    /**
     * Drops a temporary place marker tagged with the configured PLACE_MARKER_ID; tapping it later
     * starts place creation in onMarkerClicked.
     */
    @Override
    public void onLongPress(WMMapView map, LatLng latlng) {
            BitmapDescriptor placeMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.addaplace_popup);

            LandmarkOverlay overlay = new LandmarkOverlay(latlng,
                    placeMarkerIcon, Conf.getStr("PLACE_MARKER_ID"));
            LongLat center = new LongLat(latlng.longitude, latlng.latitude);

            mapView.addCreatePlacemarker(overlay, center);

    }

    /**
     * Any tap on the map clears the temporary place marker.
     */
    @Override
    public void onMapClicked(LatLng latlng) {
        mapView.removePlaceMarker();
    }

    /**
     * Only the temporary place marker, recognized by its configured id, starts the reverse
     * geocode; any other marker just shows its info window.
     */
    @Override
    public void onMarkerClicked(Marker marker, LandmarkOverlay overlay) {
        if (overlay != null && overlay.getLandmarkId().equals(Conf.getStr("PLACE_MARKER_ID"))) {
            getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_PLACES"),Conf.needStr("GA_ACTION_LONG_TAP_NEW_PLACE_EVENT"),Conf.needStr("GA_LABEL_MAP_LONG_PRESS_NEW_PLACE"),1);
            Location mapLocation = new Location("MapLocation");
            mapLocation.setLatitude(marker.getPosition().latitude);
            mapLocation.setLongitude(marker.getPosition().longitude);
            mapLocation.setTime(new Date().getTime());
            loadingView.setVisibility(View.VISIBLE);
            // Shows the loading view before the asynchronous lookup; reverseGeocodeCallback hides
            // it on both success and failure.
            new ReverseGeocodeTask(mapLocation, reverseGeocodeCallback).execute();
        } else {
            marker.showInfoWindow();
        }
    }

    /**
     * Once the user has tapped the onboarding bar it stays hidden; before that, each call
     * refreshes its progress.
     */
    public void updateProgressBar() {
        if (!DataStore.hasClickedOnboardingBar()) {
            progressBar.updateBar(this);
        } else {
            hideProgressBar();
        }
    }

    /**
     * Shows the bar only when onboarding is on, the side-menu bar was not closed, the user is new
     * and the bar has not been tapped.
     */
    private void showOnboardingProgressBar() {
        Boolean isOnboardingNewUser = LocatorSharedPreferences.getBoolean(this, getString(R.string.onboarding_new_user_key));
        if (Conf.getBool("USE_ONBOARDING")){
            if (!DataStore.isSideMenuPogressBarClosed() && isOnboardingNewUser) {
                if (!DataStore.hasClickedOnboardingBar()) {
                    showProgressBar();
                    if(!Conf.getBool("ONBOARDING_BAR_VIEWED")) {
                        AmplitudeTrackerFactory.getInstance()
                                .getOnboardingProgressBarViewTrackerBuilder()
                                .source("map")
                                .send();
                        // Setting the property after the first view event means the event is sent
                        // only while the property is unset.
                        Conf.putProperty("ONBOARDING_BAR_VIEWED", "true");
                    }
                }
            }
        }
    }

    /**
     * Hides the footer shadow while the bar is showing; hideProgressBar shows it again.
     */
    public void showProgressBar() {
        progressBar.showBar();
        footerDropShadow.setVisibility(View.INVISIBLE);
    }

    public void hideProgressBar() {
        progressBar.hideBar();
        footerDropShadow.setVisibility(View.VISIBLE);

    }

    /**
     * Called from the receiver registered in onResume and directly from onResume for a stored
     * recommendation; both lead to the same prompt.
     */
    @Override
    public void onReceiveScheduleCheckRecommendation(ScheduleCheck data) {
        ScheduleCheckUtil.promptUserForScheduleCheckRecommendation(this, data);
    }
}
