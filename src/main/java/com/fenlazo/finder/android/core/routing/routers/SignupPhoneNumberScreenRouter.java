/*
 * Routes from the welcome sign-up screen to the sign-in, corporate-liable, account-creation and
 * web-view screens, each looked up in the inherited routing table filled by the constructor.
 * getRouteDetails gives other routers the intent for this screen, and sign-up info, when present,
 * travels as an extra under one shared key.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenlazo.finder.android.core.SignupWelcomeActivity;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;

/**
 * SignupPhoneNumberScreenRouter for routing screens to SignupWelcomeActivity using SignupPhoneNumberScreenRouter.
 */
public class SignupPhoneNumberScreenRouter extends BaseSignupPhoneNumberScreenRouter {
    private static SignupPhoneNumberScreenRouter instance = null;

    public SignupPhoneNumberScreenRouter() {
        routingTable.put("SIGNIN", SignInRouter.getInstance());
        routingTable.put("SIGNUP_CORPORATE_LIABLE", CorporateLiableRouter.getInstance());
        routingTable.put("SIGNUP_EMAIL_PASSWORD", CreateAccountRouter.getInstance());
        routingTable.put("WEB_VIEW_SCREEN", WebViewScreenRouter.getInstance());
    }

    @Override
    public @NonNull RouteDetails getRouteDetails(@NonNull Context context) {
        return new RouteDetails(new Intent(context, SignupWelcomeActivity.class));
    }

    /**
     * Method to return singleton instance of SignupPhoneNumberScreenRouter.
     * Please note that is is lazy initialization of singleton instance.
     *
     * @return reference of {@link SignupPhoneNumberScreenRouter}
     */
    @NonNull
    public static SignupPhoneNumberScreenRouter getInstance() {
        // The singleton is created on the first call rather than at class load, unlike the sign-in
        // router's eager instance.
        if (null == instance) {
            instance = new SignupPhoneNumberScreenRouter();
        }
        return instance;
    }

    @Override
    public void navigateToSignInScreen(@NonNull Activity activity,
                                       @Nullable SignUpInfo signUpInfo) {
        Router router = routingTable.get("SIGNIN");

        // The entry can be null. SignInRouter's static initializer constructs a router that calls
        // getInstance here, and if that call first creates this instance, SignInRouter.getInstance
        // still returns its unassigned field. The router is therefore fetched again now and
        // cached.
        if (null == router) {
            router = SignInRouter.getInstance();
            routingTable.put("SIGNIN", router);
        }

        RouteDetails routeDetails = router.getRouteDetails(activity);

        // Going to sign-in uses request code 2002, attaches the sign-up info and sets doFinish.
        // The corporate-liable route below uses 2003, and account creation sets no code at all.
        routeDetails.setRequestCode(2002);

        if (signUpInfo != null) {
            routeDetails.getIntent().putExtra("com.fenlazo.finder.android.core.signup.SIGNUP_INFO", signUpInfo);
        }
        routeDetails.setDoFinish(true);

        startActivityWithRouteDetails(activity, routeDetails);
    }

    @Override
    public void navigateToCorporateLiableScreen(@NonNull Activity activity) {
        RouteDetails routeDetails = routingTable.get("SIGNUP_CORPORATE_LIABLE").getRouteDetails(activity);
        routeDetails.setRequestCode(2003);
        startActivityWithRouteDetails(activity, routeDetails);
    }

    public void navigateToCreateAccountScreen(@NonNull Activity activity,
                                              @Nullable SignUpInfo signUpInfo) {
        RouteDetails routeDetails = routingTable.get("SIGNUP_EMAIL_PASSWORD").getRouteDetails(activity);

        if (signUpInfo != null) {
            routeDetails.getIntent().putExtra("com.fenlazo.finder.android.core.signup.SIGNUP_INFO", signUpInfo);
        }
        startActivityWithRouteDetails(activity, routeDetails);
    }

    public void navigateToTermsAndConditionsScreen(@NonNull Activity activity) {
        // The terms and privacy routes open the same web-view screen and differ only in the
        // boolean extra, which is false here and true for privacy. The last argument is null where
        // the gallery route passes 2009.
        navigateTo(activity, "WEB_VIEW_SCREEN", "com.fenlazo.finder.android.core.EXTRA_SHOW_PRIVACY_LINK",
                Boolean.valueOf(false), null);
    }

    public void navigateToPrivacyPolicyScreen(@NonNull Activity activity) {
        navigateTo(activity, "WEB_VIEW_SCREEN", "com.fenlazo.finder.android.core.EXTRA_SHOW_PRIVACY_LINK",
                Boolean.valueOf(true), null);
    }
}
