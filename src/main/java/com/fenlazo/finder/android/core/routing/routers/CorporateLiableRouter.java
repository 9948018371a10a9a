/*
 * Singleton router named "SIGNUP_CORPORATE_LIABLE" whose route is an intent for
 * CorporateLiableActivity. No request code is set here; the caller adds it to the RouteDetails it
 * gets back.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.content.Context;
import android.support.annotation.NonNull;

import com.fenlazo.finder.android.core.CorporateLiableActivity;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;
import com.fenlazo.finder.android.core.util.FinderUtils;

/**
 * Routes to the {@link com.fenlazo.finder.android.core.CorporateLiableActivity}; the caller sets request code 2003.
 */
public class CorporateLiableRouter extends Router {
    /**
     * Created when the class loads, and getInstance hands out this one object.
     */
    private static final CorporateLiableRouter instance = new CorporateLiableRouter();

    private CorporateLiableRouter() {
    }

    @NonNull
    public static CorporateLiableRouter getInstance() {
        return instance;
    }

    @NonNull
    @Override
    public String getName() {
        return "SIGNUP_CORPORATE_LIABLE";
    }

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        // Each call returns fresh RouteDetails with no request code, result code or finish flag
        // set.
        return new RouteDetails(FinderUtils.mappedIntent(context, CorporateLiableActivity.class));
    }
}
