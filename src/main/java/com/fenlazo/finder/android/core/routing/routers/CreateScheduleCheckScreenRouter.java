/*
 * Routes to the create-schedule screen under "CREATE_SCHEDULE_CHECK_SCREEN" and starts the two
 * screens it opens for a result. Each navigation method builds its RouteDetails directly from
 * FinderUtils.mappedIntent rather than through the routing table. Each then adds one extra, sets a
 * request code from Constants and passes the details to startActivityWithRouteDetails. Neither
 * method sets doFinish, so the route does not finish the calling screen.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.fenlazo.finder.android.core.Constants;
import com.fenlazo.finder.android.core.CreatePlaceActivity;
import com.fenlazo.finder.android.core.CreateScheduleScreen;
import com.fenlazo.finder.android.core.ScheduleCheckNotificationSettingsActivity;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;
import com.fenlazo.finder.android.core.util.FinderUtils;

/**
 * Responds to navigation events in the {@link com.fenlazo.finder.android.core.CreateScheduleScreen}
 */
public class CreateScheduleCheckScreenRouter extends Router {
    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static final CreateScheduleCheckScreenRouter instance = new CreateScheduleCheckScreenRouter();

    private CreateScheduleCheckScreenRouter() {
    }

    @NonNull
    public static CreateScheduleCheckScreenRouter getInstance() {
        return instance;
    }

    @NonNull
    @Override
    public String getName() {
        return "CREATE_SCHEDULE_CHECK_SCREEN";
    }

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        return new RouteDetails(FinderUtils.mappedIntent(context, CreateScheduleScreen.class));
    }

    /**
     * The new place comes back with request code PLACE_ADD_REQUEST_CODE and is picked for the
     * schedule check.
     */
    public void navigateToCreaetPlaceScreen(@NonNull Activity activity) {
        // The invoking-screen value below is put as a long (3L), so it must be read as a long
        // extra; reading it with getIntExtra returns the default instead.
        RouteDetails routeDetails = new RouteDetails(FinderUtils.mappedIntent(activity, CreatePlaceActivity.class));
        // 3 = CreatePlaceActivity.FROM_CREATE_SCHEDULE_SCREEN
        routeDetails.getIntent().putExtra("com.fenlazo.finder.android.core.INVOKING_SCREEN", 3L);
        // The request code lets the calling activity tell this result apart from the
        // notification-settings result.
        routeDetails.setRequestCode(Constants.PLACE_ADD_REQUEST_CODE);
        startActivityWithRouteDetails(activity, routeDetails);
    }

    /**
     * The edited schedule check comes back with request code
     * UPDATE_SCHEDULE_CHECK_NOTIFICATION_SETTINGS_REQUEST_CODE under the same extra.
     */
    public void navigateToScheduleCheckNotificationSettingScreen(@NonNull Activity activity,
                                                                 @NonNull ScheduleCheck scheduleCheck) {
        RouteDetails routeDetails = new RouteDetails(
                FinderUtils.mappedIntent(activity, ScheduleCheckNotificationSettingsActivity.class));
        // Intent extras carry only Parcelable or Serializable objects, so ScheduleCheck must be
        // one of these for this putExtra call to compile.
        routeDetails.getIntent().putExtra("com.fenlazo.finder.android.core.SCHEDULE_CHECK", scheduleCheck);
        // doFinish stays false, so this screen remains underneath while the settings screen is
        // open.
        routeDetails.setRequestCode(Constants.UPDATE_SCHEDULE_CHECK_NOTIFICATION_SETTINGS_REQUEST_CODE);
        startActivityWithRouteDetails(activity, routeDetails);
    }
}
