/*
 * Runs on an IntentService worker thread and handles two actions: proposing a first schedule check
 * and deleting a landmark. A recommend request first asks the server for schedule checks and does
 * nothing if any exist. Otherwise it finds or creates the "Home*" landmark and checks that the
 * asset exists. Unless DataStore says a recommendation was already made, it broadcasts a prefilled
 * ScheduleCheck locally and sets that flag. The shared calendar field supplies the check's hour
 * and minute and is also moved by getdays. Every intent, handled or not, is passed to
 * TransparentTimer.completeWakefulIntent.
 */
package com.fenlazo.finder.android.core.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.location.Geocoder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.fenlazo.finder.android.core.AndroidLocatorApplication;
import com.fenlazo.finder.android.core.ErrorMessage;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.injection.ActivityScope;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule;
import com.fenlazo.finder.android.core.manager.LandmarkManager;
import com.fenlazo.finder.android.core.model.Address;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.model.MessageBehavior;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.model.Weekday;
import com.fenlazo.finder.android.core.task.FinderApiFactory;
import com.fenlazo.finder.android.core.timer.TransparentTimer;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.finderapi.common.Util;
import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;
import com.fenlazo.finder.core.lv2.dto.alert.TScheduleCheckList;
import com.fenlazo.util.debug.Log;

import dagger.Component;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import retrofit2.Response;

public class ScheduleCheckRecommendationService extends IntentService {
    public static final String EXTRA_LATITUDE = "com.fenlazo.finder.android.core.services.extra.EXTRA_LATITUDE";
    public static final String EXTRA_LONGITUDE = "com.fenlazo.finder.android.core.services.extra.EXTRA_LONGITUDE";
    public static final String EXTRA_ASSET_ID = "com.fenlazo.finder.android.core.services.extra.EXTRA_ASSET_ID";
    public static final String EXTRA_LANDMARK_ID = "com.fenlazo.finder.android.core.services.extra.EXTRA_LANDMARK_ID";
    /**
     * Intent action for the recommend request; onHandleIntent only accepts it when a Geocoder
     * backend is present.
     */
    public static final String ACTION_RECOMMEND_SCHEDULE_CHECK =
            "com.fenlazo.finder.android.core.services.action.ACTION_RECOMMEND_SCHEDULE_CHECK";
    /**
     * Action of the local broadcast sent to in-process receivers, carrying the serializable
     * ScheduleCheck under the SCHEDULE_CHECK extra.
     */
    public static final String RECOMMEND_SCHEDULE_CHECK =
            "com.fenlazo.finder.android.core.services.action.RECOMMEND_SCHEDULE_CHECK";
    /**
     * Shared by getDayHour, getMinute and getdays; it holds the time it was created at until
     * getdays sets it to another date.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Name matched case-insensitively against existing landmarks and given to a newly created one;
     * the asterisk is a literal character, not a wildcard.
     */
    public static final String DEFAULT_PLACE_NAME = "Home*";

    public ScheduleCheckRecommendationService() {
        // IntentService uses this name for its worker thread.
        super("ScheduleCheckRecommendationService");
    }
    /**
     * Queues a recommend request; onHandleIntent rejects it if either coordinate is exactly 0.0 or
     * the asset id is -1.
     */
    public static void startRecommendAction(final Context context, final Double latitude, final Double longitude,
                                            final Long assetId) {
        Intent intent = new Intent(context, ScheduleCheckRecommendationService.class);
        intent.setAction(ACTION_RECOMMEND_SCHEDULE_CHECK);
        intent.putExtra(EXTRA_LONGITUDE, longitude);
        intent.putExtra(EXTRA_LATITUDE, latitude);
        intent.putExtra(EXTRA_ASSET_ID, assetId);
        context.startService(intent);
    }

    /**
     * Queues a landmark deletion; ids that are -1 or negative are logged and skipped by
     * onHandleIntent.
     */
    public static void startActionDeleteLandmark(final Context context, final Long landmarkId) {
        Intent intent = new Intent(context, ScheduleCheckRecommendationService.class);
        intent.setAction("com.fenlazo.finder.android.core.services.action.ACTION_DELETE_LANDMARK");
        intent.putExtra(EXTRA_LANDMARK_ID, landmarkId);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            if (intent != null) {
                final String action = intent.getAction();
                // When Geocoder.isPresent() is false, a recommend intent matches neither branch
                // and is logged as a wrong action.
                if (ACTION_RECOMMEND_SCHEDULE_CHECK.equals(action) && Geocoder.isPresent()) {
                    Double latitude = intent.getDoubleExtra(EXTRA_LATITUDE, 0.0d);
                    Double longitude = intent.getDoubleExtra(EXTRA_LONGITUDE, 0.0d);
                    Long assetId = intent.getLongExtra(EXTRA_ASSET_ID, -1L);
                    // The defaults 0.0 and -1 act as "missing" markers, so a real position on the
                    // equator or the prime meridian is rejected too.
                    if (!Double.valueOf(0.0d).equals(latitude) && !Double.valueOf(0.0d).equals(longitude)
                        && !Long.valueOf(-1L).equals(assetId)) {
                        this.recommendScheduleCheck(latitude, longitude, assetId);
                    } else {
                        Log.e(String.format("Wrong parameter(s); latitude: %f, longitude: %f, assetId: %d", latitude, longitude,
                            assetId));
                    }
                } else if ("com.fenlazo.finder.android.core.services.action.ACTION_DELETE_LANDMARK".equals(action)) {
                    Long landFmarkId = intent.getLongExtra(EXTRA_LANDMARK_ID, -1L);
                    // Any negative id is rejected, which already covers the -1 default.
                    if (Long.valueOf(-1L).equals(landFmarkId) || landFmarkId < 0) {
                        Log.e(String.format("Wrong landmark id : %d", landFmarkId));
                    } else {
                        this.deleteLandmark2(landFmarkId);
                    }
                } else {
                    Log.e(String.format("Wrong action : %s", action));
                }
            }
        } finally {
            // Runs in finally so it is reached for null intents, rejected requests and exceptions
            // thrown while handling.
            TransparentTimer.completeWakefulIntent(intent);
        }

    }

    /**
     * Dagger component that exposes the FinderCommonApis built by FinderCommonApiModule;
     * hasScheduleChecks builds a fresh one on each call.
     */
    @ActivityScope
    @Component(modules = FinderCommonApiModule.class)
    interface ServiceComponent {
        FinderCommonApis finderCommonApi();
    }


    private void recommendScheduleCheck(final Double latitude, final Double longitude, final Long assetId) {
        // Only users with no schedule checks get a recommendation; a failed fetch also counts as
        // "none".
        if (!this.hasScheduleChecks()) {
            // The landmark is found or created before the asset and the DataStore flag are
            // checked, so a Home landmark can be created even when no broadcast follows.
            Landmark landmark = this.findOrCreateHomeLandmark(latitude, longitude);
            if (landmark != null && this.getAsset(assetId) != null && !DataStore.isScheduleCheckRecommended()) {
                Intent intent = new Intent(RECOMMEND_SCHEDULE_CHECK);
                ScheduleCheck scheduleCheck = createScheduleCheck(landmark.getId(), assetId);
                intent.putExtra("com.fenlazo.finder.android.core.SCHEDULE_CHECK", scheduleCheck.getSerializable());
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                // Set after the broadcast, so later requests stop at the check above until the
                // flag is cleared elsewhere.
                DataStore.setScheduleCheckRecommendation(true);
            }
        }
    }

    /**
     * Makes a blocking Retrofit call, which is allowed here because onHandleIntent runs off the
     * main thread.
     */
    private boolean hasScheduleChecks() {
        List<ScheduleCheck> scheduleCheckList = null;
        try {
            Response<TScheduleCheckList> response = DaggerScheduleCheckRecommendationService_ServiceComponent.builder()
                    .finderCommonApiModule(new FinderCommonApiModule(this))
                    .build()
                    .finderCommonApi()
                    .getScheduleChecks()
                    .execute();
            final int expectedCode = 200;
            // Only HTTP 200 is accepted; any other code leaves the list null, so the method
            // returns false.
            if (response != null && response.code() == expectedCode) {
                scheduleCheckList = Util.toScheduleCheckList(response.body());
            } else {
                Log.e(String.format("Different code than expected: %d, actualCode : %d", expectedCode, response.code()));
            }
        } catch (IOException e) {
            Log.e("Error in fetching schedule check", e);
        }
        // Null, empty, failed and non-200 results all give false.
        return scheduleCheckList != null && !scheduleCheckList.isEmpty();
    }

    @Nullable
    private Landmark findOrCreateHomeLandmark(final Double latitude, final Double longitude) {
        // Reusing an existing Home landmark keeps a second one from being added on each request.
        Landmark defaultLandmark = findExistingHomeLandmark();
        if (defaultLandmark == null) {
            defaultLandmark = createHomeLandmark(latitude, longitude);
        }
        return defaultLandmark;
    }

    @Nullable
    private Landmark findExistingHomeLandmark() {
        // Returns the first landmark whose name matches; API or authorization errors are logged
        // and give null, so the caller then tries to create one.
        try {
            List<Landmark> landmarks = FinderApiFactory.getApi().getLandmarks();
            if (landmarks != null && !landmarks.isEmpty()) {
                for (Landmark landmark : landmarks) {
                    if (DEFAULT_PLACE_NAME.equalsIgnoreCase(landmark.getName())) {
                        return landmark;
                    }
                }
            }
        } catch (FinderApiException exp) {
            Log.e("Couldn't create landmark ", exp);
        } catch (FinderAuthorizationException exp) {
            Log.e("Couldn't create landmark ", exp);
        }
        return null;
    }

    @Nullable
    private Landmark createHomeLandmark(final Double latitude, final Double longitude) {
        Landmark defaultLandmark = null;
        Landmark landmark = new Landmark();
        landmark.setName(DEFAULT_PLACE_NAME);
        // LongLat takes longitude first, the reverse of this method's parameter order.
        LongLat longLat = new LongLat(longitude, latitude);
        landmark.setLocation(longLat);
        Address address = this.reverseGeocode(latitude, longitude);
        if (address != null) {
            landmark.setAddress(address);
            try {
                // The server's copy is returned and cached, so the caller uses the id it assigned.
                defaultLandmark = FinderApiFactory.getApi().addLandmark(landmark);
                if (defaultLandmark != null) {
                    LandmarkManager.cacheLandmark(defaultLandmark);
                }
            } catch (FinderApiException exp) {
                // An API error shows the upgrade screen only when FinderUtils says the error calls
                // for it; otherwise nothing is logged and null is returned.
                if (FinderUtils.needToShowUpgradeDialog(exp, ErrorMessage.exception_please_upgrade.toString())) {
                    FinderUtils.showUpgradeActivity(AndroidLocatorApplication.getAppContext(),
                            ErrorMessage.exception_please_upgrade.toString(), MessageBehavior.SUGGESTED_UPGRADE);
                }
            } catch (FinderAuthorizationException exp) {
                Log.e("Couldn't create landmark", exp);
            }
        }

        return defaultLandmark;
    }

    /**
     * Clears LandmarkManager's cache after a successful delete so later reads refetch;
     * onHandleIntent does not use the returned value.
     */
    private boolean deleteLandmark2(final Long landmarkId) {
        try {
            FinderApiFactory.getApi().deleteLandmark(landmarkId);
            LandmarkManager.resetLandmarks();
            return true;
        } catch (FinderApiException | FinderAuthorizationException e) {
            // Both exception types go through the upgrade check; any other failure ends with false
            // and no log.
            if (FinderUtils.needToShowUpgradeDialog(e, ErrorMessage.exception_please_upgrade.toString())) {
                FinderUtils.showUpgradeActivity(AndroidLocatorApplication.getAppContext(),
                        ErrorMessage.exception_please_upgrade.toString(), MessageBehavior.SUGGESTED_UPGRADE);
            }
        }
        return false;
    }

    @Nullable
    private Address reverseGeocode(final Double latitude, final Double longitude) {
        // Always returns an Address; when geocoding throws or finds no match, its fields stay
        // unset.
        Address finderAddress = new Address();
        List<android.location.Address> addresses = null;
        try {
            Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
            // Asks for at most one result, and only the first address line is copied into the
            // street field.
            addresses = geocoder.getFromLocation(latitude, longitude, 1);

        } catch (IOException io) {
            Log.e("Error while doing reverse geocoding.", io);
        }
        if (addresses != null && !addresses.isEmpty()) {
            android.location.Address address = addresses.get(0);
            finderAddress.setStreetaddr(address.getAddressLine(0));
            finderAddress.setCity(address.getLocality());
            finderAddress.setState(address.getAdminArea());
            finderAddress.setZipcode(address.getPostalCode());
            finderAddress.setCountry(address.getCountryCode());
        }
        return finderAddress;
    }


    /**
     * Reads the shared calendar, so the hour comes from its creation time or the date last passed
     * to getdays.
     */
    public int getDayHour() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Rounds the current minute up to the next multiple of 5, e.g. 47 becomes 50.
     *
     * @return the minute rounded up to a multiple of 5.
     */
    public int getMinute() {
        int minute = calendar.get(Calendar.MINUTE);
        // Examples: 47 gives 50, 50 stays 50, 0 stays 0, and 56 to 59 give 60.
        return Double.valueOf(Math.ceil(minute * 1.0 / 5) * 5).intValue();
    }

    @Nullable
    public Asset getAsset(final Long assetId) {
        try {
            // Fetches the full asset list and scans it in order, returning the first asset whose
            // id matches.
            List<Asset> assetList = FinderApiFactory.getApi().getAssets();
            for (Asset asset : assetList) {
                if (assetId.equals(asset.getId())) {
                    return asset;
                }
            }
        } catch (FinderApiException | FinderAuthorizationException e) {
            Log.e("Couldn't fetch asset", e);
        }
        return null;
    }

    /**
     * A weekday date gives all five days Monday to Friday; a weekend date gives one day, from
     * FinderUtils.getWeekendDay. For example, a Wednesday yields five entries. It also sets the
     * shared calendar to the date.
     */
    protected Set<Weekday> getdays(final Date date) {
        Set<Weekday> days = new HashSet<>();
        calendar.setTime(date);
        if (FinderUtils.isWeekday(date.getTime())) {
            days.add(Weekday.MONDAY);
            days.add(Weekday.TUESDAY);
            days.add(Weekday.WEDNESDAY);
            days.add(Weekday.THURSDAY);
            days.add(Weekday.FRIDAY);
        } else {
            days.add(FinderUtils.getWeekendDay(date.getTime()));
        }
        return days;
    }

    /**
     * createScheduleCheck reads hour and minute before getdays moves the calendar, so at 14:47 the
     * check gets hour 14 and minute 50, which FinderUtils.getTimeInSeconds converts and is then
     * narrowed to int.
     */
    protected ScheduleCheck createScheduleCheck(final long placeId, final long assetId) {
        ScheduleCheck scheduleCheck = new ScheduleCheck();
        Date date = new Date();
        scheduleCheck.setLandmarkId(placeId);
        scheduleCheck.setAssetId(assetId);
        long timeInSeconds = FinderUtils.getTimeInSeconds(getDayHour(), getMinute());
        scheduleCheck.setTimeToFireInDisplayTimezone((int) timeInSeconds);
        scheduleCheck.setWeekdaysToFireInDisplayTimezone(getdays(date));
        return scheduleCheck;
    }

}
