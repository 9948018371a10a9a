package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.fenlazo.finder.android.core.SignInActivity;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;

/**
 * Manages routing for the {@link com.fenlazo.finder.android.core.SignInActivity}
 * 
 */
public abstract class BaseSignInRouter extends Router {

    protected BaseSignInRouter() {
        // The landing and sign-in routers refer to each other at construction, so an entry may be
        // null if one class is still being initialised.
        routingTable.put("LANDING_SCREEN", BaseLandingScreenRouter.getInstance());
        routingTable.put("FORGOT_PASSWORD", ForgotPasswordRouter.getInstance());
        routingTable.put("MAIN_MAP", FinderMapRouter.getInstance());
    }

    @NonNull
    @Override
    public String getName() {
        // The sign-in router is named "MASTER", not "SIGNIN", even though other routers store it
        // under "SIGNIN".
        return "MASTER";
    }

    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        RouteDetails routeDetails = new RouteDetails(new Intent(context, SignInActivity.class));
        return routeDetails;
    }

    /**
     * Triggers navigation to the <b>finish</b> the Activity by pressing the back button to
     * {@link com.fenlazo.finder.android.core.LandingScreenActivity}
     * 
     * @param activity
     */
    public void naviagateToLandingScreen(Activity activity) {

        Router router = routingTable.get("LANDING_SCREEN");

        RouteDetails routeDetails = router.getRouteDetails(activity);


        // Finish the activity after starting the new one.
        routeDetails.setDoFinish(true);

        startActivityWithRouteDetails(activity, routeDetails);
    }

    /**
     * Triggers navigation to the
     * {@link com.fenlazo.finder.android.core.ForgotPasswordActivity}
     * 
     * @param activity
     */
    public void navigateToForgotPasswordScreen(@NonNull Activity activity) {
        navigateTo(activity, "FORGOT_PASSWORD");
    }

    /**
     * Triggers navigation to the contract screen.
     * 
     * @param activity
     */
    public void navigateToContractScreen(@NonNull Activity activity) {
        // "CONTRACT" is registered by the subclass SignInRouter, not in this constructor.
        navigateTo(activity, "CONTRACT");
    }

    public void navigateToSignUpScreen(@NonNull Activity activity) {
        throw new UnsupportedOperationException(UNSUPPORTED_ROUTER_OPERATION);
    }

    public void navigateToFinderMapScreen(@NonNull Activity activity) {
        navigateTo(activity, "MAIN_MAP");
    }
}
