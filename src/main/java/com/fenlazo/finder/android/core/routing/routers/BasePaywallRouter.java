package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenlazo.finder.android.core.activities.PaywallActivity;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;

/**
 * Provides services for the {@link com.fenlazo.finder.android.core.activities.PaywallActivity}
 * 
 */
public abstract class BasePaywallRouter extends Router {

    protected BasePaywallRouter() {
        // These lookups run during static initialisation across routers that refer to each other,
        // so entries can be null. Some methods re-fetch the router when the entry is null, but
        // navigateToLandingScreen and navigateToMainMapScreen do not.
        routingTable.put("SIGNUP_INVITE_CODE", InviteCodeRouter.getInstance());
        routingTable.put("LANDING_SCREEN", BaseLandingScreenRouter.getInstance());
        routingTable.put("SIGNIN", SignInRouter.getInstance());
        routingTable.put("MAIN_MAP", MainMapRouter.getInstance());
    }

    @NonNull
    @Override
    public String getName() {
        return "SIGNUP_PAYWALL";
    }

    @Override
    @NonNull
    public RouteDetails getRouteDetails(@NonNull Context context) {
        RouteDetails routeDetails = new RouteDetails(new Intent(context, PaywallActivity.class));
        return routeDetails;
    }

    /**
     * If user cancels the<b> paywall screen</b> ( back button ) he will be redirected to Landing Page
     * 
     * @param activity
     */
    public void navigateToLandingScreen(@NonNull Activity activity) {

        // There is no null fallback, so a null entry throws here.
        Router router = routingTable.get("LANDING_SCREEN");
        RouteDetails routeDetails = router.getRouteDetails(activity);


        // Finish the activity after starting the new one.
        routeDetails.setDoFinish(true);
        startActivityWithRouteDetails(activity, routeDetails);

    }

    /**
     * If user cancels after i<b> have a promo code</b> screen on Paywall activity, to invite code screen
     * 
     * @param activity
     * @param signUpInfo
     */
    public void navigateToInviteCodeScreen(@NonNull Activity activity, @Nullable final SignUpInfo signUpInfo) {

        Router router = routingTable.get("SIGNUP_INVITE_CODE");
        RouteDetails routeDetails = router.getRouteDetails(activity);

        // Check if the SignUpInfo is present and add it to the intent.
        if (signUpInfo != null) {
            routeDetails.getIntent().putExtra("com.fenlazo.finder.android.core.signup.SIGNUP_INFO", signUpInfo);
        }

        // CLEAR_TOP removes the activities above an existing invite code screen.
        routeDetails.getIntent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Finish the activity after starting the new one.
        routeDetails.setDoFinish(true);
        startActivityWithRouteDetails(activity, routeDetails);
    }

    /**
     * User is navigated to the sign in screen
     * 
     * @param activity
     * @param signUpInfo
     */
    public void navigateToSignInScreen(@NonNull Activity activity, @Nullable final SignUpInfo signUpInfo) {
        Router router = routingTable.get("SIGNIN");
        if (router == null) {
            router = SignInRouter.getInstance();
            routingTable.put("SIGNIN", router);
        }

        RouteDetails routeDetails = router.getRouteDetails(activity);

        if (signUpInfo != null) {
            routeDetails.getIntent().putExtra("com.fenlazo.finder.android.core.signup.SIGNUP_INFO", signUpInfo);
        }

        // Finish the activity after starting the new one.
        routeDetails.setDoFinish(true);
        startActivityWithRouteDetails(activity, routeDetails);
    }

    /**
     * After account creation is successful, Main map will be displayed
     * 
     * @param activity
     */
    public void navigateToMainMapScreen(@NonNull Activity activity) {
        // MAIN_MAP is looked up with no fallback, so a null entry throws NullPointerException.
        RouteDetails routeDetails = routingTable.get("MAIN_MAP").getRouteDetails(activity);

        routeDetails.getIntent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Finish the activity after starting the new one.
        routeDetails.setDoFinish(true);
        // Result code 101 is set on the paywall before it finishes, so the activity that started
        // it receives 101.
        routeDetails.setResultCode(101);
        startActivityWithRouteDetails(activity, routeDetails);
    }

    /**
     * If user press back on paywall will be navigated to SignUp with phone number activity.
     * 
     * @param activity
     */
    public void navigateToSignupPhoneNumberScreen(@NonNull Activity activity) {
        // SIGNUP_PHONE_NUMBER is not registered in the constructor, so it is resolved lazily on
        // first use.
        Router router = routingTable.get("SIGNUP_PHONE_NUMBER");
        if (router == null) {
            router = SignupPhoneNumberScreenRouter.getInstance();
            routingTable.put("SIGNUP_PHONE_NUMBER", router);
        }

        RouteDetails routeDetails = router.getRouteDetails(activity);

        // Finish the activity after starting the new one.
        routeDetails.setDoFinish(true);
        startActivityWithRouteDetails(activity, routeDetails);
    }

    /**
     * Route user to the next appropriate screen after successful payments; MainMap or SignInAcitivity
     * 
     * @param activity
     * @param signUpInfo
     */
    public abstract void navigateToNextScreen(@NonNull Activity activity, @Nullable SignUpInfo signUpInfo);
}
