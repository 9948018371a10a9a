/*
 * Routes from the landing screen. The shared LandingScreenRouter instance registers the sign-in
 * router under "SIGNIN" at construction. navigateToSignInScreen looks that entry up, registering
 * SignInRouter's instance if it is missing, then starts sign-in with a clear-top flag, an extra
 * and a request code. Sign-up navigation throws unless a subclass overrides it.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.fenlazo.finder.android.core.LandingScreenActivity;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;

/**
 * Responds to navigation events in the {@link com.fenlazo.finder.android.core.LandingScreenActivity}
 * 
 */
public abstract class BaseLandingScreenRouter extends Router {

    /**
     * Typed as the subclass LandingScreenRouter and built at class initialization, which also
     * calls SignInRouter.getInstance from the constructor below.
     */
    protected static final LandingScreenRouter INSTANCE = new LandingScreenRouter();

    protected BaseLandingScreenRouter() {
        routingTable.put("SIGNIN", SignInRouter.getInstance());
    }

    @NonNull
    public static LandingScreenRouter getInstance() {
        return INSTANCE;
    }


    @NonNull
    @Override
    public String getName() {
        return "LANDING_SCREEN";
    }

    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        // Uses a plain Intent, whereas the forgot-password and invite code routers use
        // FinderUtils.mappedIntent.
        RouteDetails routeDetails = new RouteDetails(new Intent(context, LandingScreenActivity.class));
        return routeDetails;
    }

    public void navigateToSignUpScreen(@NonNull Activity activity) {
        throw new UnsupportedOperationException(UNSUPPORTED_ROUTER_OPERATION);
    }

    /**
     * Triggers navigation to the
     * {@link com.fenlazo.finder.android.core.SignInActivity}
     * 
     * @param activity
     */
    public void navigateToSignInScreen(@NonNull Activity activity) {
        Router router = routingTable.get("SIGNIN");
        // Fallback: if the "SIGNIN" entry is absent, the instance is fetched and stored so later
        // calls reuse it.
        if (router == null) {
            router = SignInRouter.getInstance();
            routingTable.put("SIGNIN", router);
        }

        RouteDetails routeDetails = router.getRouteDetails(activity);
        // setFlags replaces any existing flags with FLAG_ACTIVITY_CLEAR_TOP alone, so if sign-in
        // is already on the back stack, the activities above it are cleared.
        routeDetails.getIntent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        routeDetails.getIntent().putExtra("com.fenlazo.finder.android.core.signup.FROM_LANDING_FLOW", true);
        // A non-null request code makes startActivityWithRouteDetails call startActivityForResult,
        // so sign-in's result comes back to this activity tagged 2002.
        routeDetails.setRequestCode(2002);
        startActivityWithRouteDetails(activity, routeDetails);
    }
}
