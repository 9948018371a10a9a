/*
 * Router named "MAIN_MAP" whose route is an intent for FinderMapActivity. Its constructor is
 * protected, unlike the private ones of the other routers here, so MainMapRouter can extend it and
 * add the map's navigation methods.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.content.Context;
import android.support.annotation.NonNull;

import com.fenlazo.finder.android.core.FinderMapActivity;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;
import com.fenlazo.finder.android.core.util.FinderUtils;

/**
 * Routes to the {@link com.fenlazo.finder.android.core.FinderMapActivity}. MainMapRouter adds the
 * navigation from the map.
 */
public class FinderMapRouter extends Router {
    /**
     * This base instance and MainMapRouter's are separate objects, and both report "MAIN_MAP"
     * because MainMapRouter inherits getName.
     */
    private static final FinderMapRouter instance = new FinderMapRouter();

    protected FinderMapRouter() {
    }

    @NonNull
    public static FinderMapRouter getInstance() {
        return instance;
    }

    @NonNull
    @Override
    public String getName() {
        return "MAIN_MAP";
    }

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        return new RouteDetails(FinderUtils.mappedIntent(context, FinderMapActivity.class));
    }
}
