/*
 * Concrete forgot-password router that registers the signup phone number router and implements
 * navigation to that screen.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;

/**
 * The routing logic for what happens when the {@link com.fenlazo.finder.android.core.ForgotPasswordActivity} is launched.
 * 
 */
public class ForgotPasswordRouter extends
		BaseForgotPasswordRouter {
    
    /**
     * Protected; the only instance shown is the INSTANCE field of BaseForgotPasswordRouter.
     */
    protected ForgotPasswordRouter() {
        routingTable.put("SIGNUP_PHONE_NUMBER", SignupPhoneNumberScreenRouter.getInstance());
    }

	@Override
	public void navigateToSignupScreen(@NonNull Activity activity) {
		Router router = routingTable.get("SIGNUP_PHONE_NUMBER");
        // Fallback: if the entry is absent, the instance is fetched and stored for later calls.
        if (router == null) {
        		router = SignupPhoneNumberScreenRouter.getInstance();
        		routingTable.put("SIGNUP_PHONE_NUMBER", router);
        		
        }
        RouteDetails routeDetails = router.getRouteDetails(activity);
        // Sets no flags, request code or finish, so the forgot-password screen stays on the back
        // stack beneath signup.
        startActivityWithRouteDetails(activity, routeDetails);
	}
}
