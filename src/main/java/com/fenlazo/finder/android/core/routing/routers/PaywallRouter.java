/*
 * Moves a sign-up in progress from the paywall to the add-assets screen registered in the
 * constructor, carrying the sign-up info when one is given.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.routing.RouteDetails;

public class PaywallRouter extends BasePaywallRouter {
    private static final PaywallRouter instance = new PaywallRouter();

    protected PaywallRouter(){
        routingTable.put("SIGNUP_ADD_ASSETS", AddAssetsRouter.getInstance());
    }

    @NonNull
    public static PaywallRouter getInstance() {
        return instance;
    }

    @Override
    public void navigateToNextScreen(@NonNull Activity activity, @Nullable SignUpInfo signUpInfo) {
        RouteDetails routeDetails =
                routingTable
                        .get("SIGNUP_ADD_ASSETS")
                        .getRouteDetails(activity);

        // setFlags replaces any flags the route's intent already had with FLAG_ACTIVITY_CLEAR_TOP.
        // An add-assets activity already in the task is then brought forward with the activities
        // above it closed, and doFinish is set as well.
        routeDetails.getIntent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (signUpInfo != null) {
            routeDetails.getIntent().putExtra("com.fenlazo.finder.android.core.signup.SIGNUP_INFO", signUpInfo);
        }
        routeDetails.setDoFinish(true);

        startActivityWithRouteDetails(activity, routeDetails);
    }
}
