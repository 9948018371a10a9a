/*
 * Singleton router for the invite code screen. Its constructor registers the paywall router, and
 * navigateToPaywallScreen forwards an optional SignUpInfo as an extra. navigateToSignInScreen
 * registers SignInRouter on first use, because the constructor does not add it. Both navigation
 * methods start the next screen without finishing this one or asking for a result.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenlazo.finder.android.core.InviteCodeActivity;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;
import com.fenlazo.finder.android.core.util.FinderUtils;

/**
 * Responds to navigation events in the {@link InviteCodeActivity}
 * 
 */
public class InviteCodeRouter extends Router {
    /**
     * Eager singleton; the private constructor means getInstance is the only way to obtain a
     * router.
     */
    private static final InviteCodeRouter INSTANCE = new InviteCodeRouter();

    private InviteCodeRouter() {
        routingTable.put("SIGNUP_PAYWALL", PaywallRouter.getInstance());
    }

    @NonNull
    public static InviteCodeRouter getInstance() {
        return INSTANCE;
    }

    @NonNull
    @Override
    public String getName() {
        return "SIGNUP_INVITE_CODE";
    }

    @Override
    @NonNull
    public RouteDetails getRouteDetails(@NonNull Context context) {
        // Built with FinderUtils.mappedIntent, like the forgot-password route, instead of a plain
        // Intent.
        RouteDetails routeDetails = new RouteDetails(FinderUtils.mappedIntent(context, InviteCodeActivity.class));
        return routeDetails;
    }

    /**
     * Triggers navigation to the {@link com.fenlazo.finder.android.core.activities.PaywallActivity}
     * 
     * @param activity
     * @param signUpInfo
     */
    public void navigateToPaywallScreen(@NonNull Activity activity, @Nullable final SignUpInfo signUpInfo) {

        Router router = routingTable.get("SIGNUP_PAYWALL");
        // Fallback: if the entry is absent, PaywallRouter's instance is fetched and stored for
        // later calls.
        if (router == null) {
            router = PaywallRouter.getInstance();
            routingTable.put("SIGNUP_PAYWALL", router);
        }

        RouteDetails routeDetails = router.getRouteDetails(activity);

        // Check if the SignUpInfo is present and add it to the intent.
        if (signUpInfo != null) {
            // Uses the same extra key as BasePaywallRouter, so SignUpInfo travels between the
            // invite code and paywall screens under one name.
            routeDetails.getIntent().putExtra("com.fenlazo.finder.android.core.signup.SIGNUP_INFO", signUpInfo);
        }

        // No finish and no request code, so the invite code screen stays beneath the paywall on
        // the back stack.
        startActivityWithRouteDetails(activity, routeDetails);
    }

    /**
     * Launch signin activity
     * 
     * @param activity
     */
    public void navigateToSignInScreen(@NonNull Activity activity) {
        Router router = routingTable.get("SIGNIN");
        // The constructor never adds "SIGNIN", so the first call always takes this branch and
        // later calls reuse the stored router.
        if (router == null) {
            router = SignInRouter.getInstance();
            routingTable.put("SIGNIN", router);
        }

        RouteDetails routeDetails = router.getRouteDetails(activity);
        // Started with no flags, extras or finish, unlike the landing screen's clear-top sign-in
        // route.
        startActivityWithRouteDetails(activity, routeDetails);
    }
}
