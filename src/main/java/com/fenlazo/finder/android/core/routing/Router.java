package com.fenlazo.finder.android.core.routing;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class Router {
    public static final String UNSUPPORTED_ROUTER_OPERATION = "Router operation is not supported.";

    /**
     * Maps route names to target routers. Subclasses fill it in their constructors, and navigateTo
     * looks targets up by name.
     */
    protected final Map<String, Router> routingTable = new HashMap<>();

    /**
     * Returns the name subclass of Router (e.g. "MASTER" router). This value will uniquely identify the Router.
     * 
     * @return String name of the Router.
     */
    @NonNull
    public abstract String getName();

    /**
     * Returns the RouteDetails subclass of RouteDetails (e.g. "MASTER" uses SignInActivity)
     * 
     * @return RouteDetails
     */
    public abstract RouteDetails getRouteDetails(@NonNull Context context);

    /**
     * Utility for starting an Activity with a RouteDetails object.
     * 
     * @param activity
     * @param routeDetails
     */
    public static void startActivityWithRouteDetails(@NonNull final Activity activity, @NonNull final RouteDetails routeDetails) {
        // startActivityForResult is used only when a request code is set.
        if (routeDetails.getRequestCode() != null) {
            // Start the activity for a result if we have a request code
            activity.startActivityForResult(routeDetails.getIntent(), routeDetails.getRequestCode());
        } else {
            // else just start the activity here.
            activity.startActivity(routeDetails.getIntent());
        }

        // Check if we have a result code to set.
        if (routeDetails.getResultCode() != null) {
            // setResult and finish run after the new activity starts, so the caller gets the
            // result code when this activity finishes.
            activity.setResult(routeDetails.getResultCode());
        }

        // Check if we must quit the Activity.
        if (routeDetails.doFinish()) {
            activity.finish();
        }
    }

    /**
     * Utility method for triggering a Router by name.
     * 
     * @param activity
     * @param routerName
     */
    protected void navigateTo(@NonNull Activity activity, @NonNull String routerName) {
        // The name must be registered in routingTable, otherwise router is null and this throws
        // NullPointerException.
        Router router = routingTable.get(routerName);
        RouteDetails routeDetails = router.getRouteDetails(activity);
        startActivityWithRouteDetails(activity, routeDetails);
    }

    /**
     * 
     * @param activity
     * @param routerName
     * @param flags
     */
    protected void navigateTo(@NonNull Activity activity, @NonNull String routerName, int flags) {
        Router router = routingTable.get(routerName);
        RouteDetails routeDetails = router.getRouteDetails(activity);
        // setFlags replaces any flags already on the intent.
        routeDetails.getIntent().setFlags(flags);
        startActivityWithRouteDetails(activity, routeDetails);
    }

    /**
     * 
     * @param activity
     * @param routerName
     * @param extraName
     * @param extraValue
     * @param requestCode
     */
    protected void navigateTo(@NonNull Activity activity, @NonNull String routerName, @Nullable String extraName,
                    @Nullable Serializable extraValue, @Nullable Integer requestCode) {
        Router router = routingTable.get(routerName);
        RouteDetails routeDetails = router.getRouteDetails(activity);
        // The extra is added only when both the name and the value are non-null.
        if (extraName != null && extraValue != null) {
            routeDetails.getIntent().putExtra(extraName, extraValue);
        }
        if (requestCode != null) {
            routeDetails.setRequestCode(requestCode);
        }
        startActivityWithRouteDetails(activity, routeDetails);
    }
}
