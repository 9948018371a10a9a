/*
 * Singleton router for the place list. Its own route opens PlaceScreen through
 * FinderUtils.mappedIntent, and its two navigation methods build intents for the create-place and
 * place-detail screens. Each navigation method adds its extras and hands the result to the
 * inherited startActivityWithRouteDetails. Every call wraps its intent in a new RouteDetails.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.fenlazo.finder.android.core.Constants;
import com.fenlazo.finder.android.core.CreatePlaceActivity;
import com.fenlazo.finder.android.core.PlaceDetailScreen;
import com.fenlazo.finder.android.core.PlaceScreen;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.util.java.Conf;

/**
 * Responds to navigation events in the {@link com.fenlazo.finder.android.core.PlaceScreen}
 */
public class PlaceListScreenRouter extends Router {
    private static final PlaceListScreenRouter instance = new PlaceListScreenRouter();

    private PlaceListScreenRouter() {
    }

    @NonNull
    public static PlaceListScreenRouter getInstance() {
        return instance;
    }

    @NonNull
    @Override
    public String getName() {
        return "PLACE_LIST_SCREEN";
    }

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        return new RouteDetails(FinderUtils.mappedIntent(context, PlaceScreen.class));
    }

    public void navigateToCreatePlaceScreen(@NonNull Activity activity) {
        // The invoking-screen extra goes in as a long, so the create screen sees the value only
        // through a long getter.
        RouteDetails routeDetails = new RouteDetails(FinderUtils.mappedIntent(activity, CreatePlaceActivity.class));
        // 2 = CreatePlaceActivity.FROM_PLACE_SCREEN
        routeDetails.getIntent().putExtra("com.fenlazo.finder.android.core.INVOKING_SCREEN", 2L);
        // Only this route sets a request code, which travels inside RouteDetails to
        // startActivityWithRouteDetails; the detail route sets none.
        routeDetails.setRequestCode(Constants.PLACE_ADD_REQUEST_CODE);
        startActivityWithRouteDetails(activity, routeDetails);
    }

    /**
     * The place id travels in a Bundle under the VIEW_PLACES key, which PlaceDetailScreen unpacks.
     */
    public void navigateToPlaceDetailScreen(@NonNull Activity activity, long landmarkId) {
        Bundle viewPlacesBundle = new Bundle();
        // The bundle key is read from Conf at call time, so PlaceDetailScreen must read the id
        // under the same configured name.
        viewPlacesBundle.putLong(Conf.needStr("VIEW_PLACES"), landmarkId);
        RouteDetails routeDetails = new RouteDetails(FinderUtils.mappedIntent(activity, PlaceDetailScreen.class));
        // The id is nested in this bundle rather than stored as a top-level extra, so getLongExtra
        // on the intent would not find it.
        routeDetails.getIntent().putExtra("com.fenlazo.finder.android.core.EXTRA_KEY_VIEW_PLACES_DATA", viewPlacesBundle);
        startActivityWithRouteDetails(activity, routeDetails);
    }
}
