/*
 * Sends the landing screen's sign-up action to the phone-number sign-up router, which the
 * constructor registers in the inherited routing table under the same key navigateToSignUpScreen
 * uses.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.support.annotation.NonNull;

/**
 * Router for the landing screen.
 */
public class LandingScreenRouter extends BaseLandingScreenRouter {

    /**
     * Default constructor.
     */
    public LandingScreenRouter() {
        routingTable.put("SIGNUP_PHONE_NUMBER", SignupPhoneNumberScreenRouter.getInstance());
    }

    @Override
    public void navigateToSignUpScreen(@NonNull Activity activity) {
        navigateTo(activity, "SIGNUP_PHONE_NUMBER");
    }

}
