/*
 * Singleton router for the schedule list, whose own route opens ScheduleScreen. It registers
 * CreateScheduleCheckScreenRouter in its inherited routingTable, and the create and edit entry
 * points take their route details from that router. Both entry points funnel into one private
 * method that adds the schedule check, the mode and two flags as extras before starting the
 * activity. The add-family-members route builds its intent directly instead.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.fenlazo.finder.android.core.AddFamilyMembersActivity;
import com.fenlazo.finder.android.core.ScheduleScreen;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;
import com.fenlazo.finder.android.core.util.FinderUtils;

/**
 * Responds to navigation events in the {@link com.fenlazo.finder.android.core.ScheduleScreen}
 */
public class ScheduleListScreenRouter extends Router {
    private static final ScheduleListScreenRouter instance = new ScheduleListScreenRouter();

    private ScheduleListScreenRouter() {
        // The private method looks this key up and calls the result with no null check, so the
        // entry must stay registered under exactly this string.
        routingTable.put("CREATE_SCHEDULE_CHECK_SCREEN", CreateScheduleCheckScreenRouter.getInstance());
    }

    @NonNull
    public static ScheduleListScreenRouter getInstance() {
        return instance;
    }

    @NonNull
    @Override
    public String getName() {
        return "SCHEDULE_LIST_SCREEN";
    }

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        return new RouteDetails(FinderUtils.mappedIntent(context, ScheduleScreen.class));
    }

    public void navigateToAddFamilyMembersScreen(@NonNull Activity activity) {
        // Built directly rather than through routingTable, since no router is registered for this
        // screen.
        startActivityWithRouteDetails(activity,
                new RouteDetails(FinderUtils.mappedIntent(activity, AddFamilyMembersActivity.class)));
    }

    public void navigateToCreateScheduleCheckScreen(@NonNull Activity activity, @NonNull ScheduleCheck scheduleCheck,
                                                    boolean featureGuide, boolean reengagementPush) {
        // Create and edit differ only in the MODE handed to the shared method.
        navigateToScheduleCheckScreen(activity, scheduleCheck, ScheduleScreen.MODE.ADD_MODE, featureGuide, reengagementPush);
    }

    public void navigateToEditScheduleCheckScreen(@NonNull Activity activity, @NonNull ScheduleCheck scheduleCheck,
                                                  boolean featureGuide, boolean reengagementPush) {
        navigateToScheduleCheckScreen(activity, scheduleCheck, ScheduleScreen.MODE.EDIT_MODE, featureGuide, reengagementPush);
    }

    /**
     * The two flags tell the schedule check screen whether the user came from the feature guide or
     * from a re-engagement push, for its analytics.
     */
    private void navigateToScheduleCheckScreen(@NonNull Activity activity, @NonNull ScheduleCheck scheduleCheck,
                                               @NonNull ScheduleScreen.MODE mode, boolean featureGuide,
                                               boolean reengagementPush) {
        // The route comes from the registered CreateScheduleCheckScreenRouter, which builds its
        // intent using this activity as the context.
        RouteDetails routeDetails = routingTable.get("CREATE_SCHEDULE_CHECK_SCREEN").getRouteDetails(activity);
        Intent intent = routeDetails.getIntent();
        // The check and the enum mode go in as Serializable extras, and the receiving screen must
        // read them back under these exact keys.
        intent.putExtra("com.fenlazo.finder.android.core.SCHEDULE_CHECK", scheduleCheck);
        intent.putExtra("com.fenlazo.finder.android.core.SCHEDULE_CHECK_OPEN_MODE", mode);
        intent.putExtra("com.fenlazo.finder.android.core.action.EXTRA_KEY_SCHEDULE_CHECK_FEATURE_GUIDE", featureGuide);
        intent.putExtra("com.fenlazo.finder.android.core.action.EXTRA_KEY_SCHEDULE_CHECK_REENGAGEMENT_PUSH", reengagementPush);
        startActivityWithRouteDetails(activity, routeDetails);
    }
}
