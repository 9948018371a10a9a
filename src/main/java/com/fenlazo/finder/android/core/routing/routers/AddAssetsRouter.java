package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenlazo.finder.android.core.AddAssetsActivity;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;
import com.fenlazo.finder.android.core.util.FinderUtils;

/**
 * Responds to navigation events in the {@link com.fenlazo.finder.android.core.AddAssetsActivity}
 */
public class AddAssetsRouter extends Router {
    /**
     * Built while PaywallRouter and InviteCodeRouter may still be initialising, so the other
     * routers are looked up when first needed rather than in the constructor.
     */
    private static final AddAssetsRouter instance = new AddAssetsRouter();

    /**
     * Private: only the single instance from getInstance exists.
     */
    private AddAssetsRouter() {
    }

    @NonNull
    public static AddAssetsRouter getInstance() {
        return instance;
    }

    @NonNull
    @Override
    public String getName() {
        return "SIGNUP_ADD_ASSETS";
    }

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        return new RouteDetails(FinderUtils.mappedIntent(context, AddAssetsActivity.class));
    }

    public void navigateToSignInScreen(@NonNull Activity activity) {
        // Looked up on first use and cached in routingTable; see the note on instance.
        Router router = routingTable.get("SIGNIN");
        if (router == null) {
            router = SignInRouter.getInstance();
            routingTable.put("SIGNIN", router);
        }

        RouteDetails routeDetails = router.getRouteDetails(activity);
        // Finish the activity after starting the new one.
        routeDetails.setDoFinish(true);
        startActivityWithRouteDetails(activity, routeDetails);
    }

    /**
     * Goes back to the invite code screen, which stays below on the back stack.
     */
    public void navigateToInviteCodeScreen(@NonNull Activity activity, @Nullable final SignUpInfo signUpInfo) {
        Router router = routingTable.get("SIGNUP_INVITE_CODE");
        if (router == null) {
            router = InviteCodeRouter.getInstance();
            routingTable.put("SIGNUP_INVITE_CODE", router);
        }

        RouteDetails routeDetails = router.getRouteDetails(activity);
        if (signUpInfo != null) {
            // The sign-up info is only added when given, so the invite screen may get none.
            routeDetails.getIntent().putExtra("com.fenlazo.finder.android.core.signup.SIGNUP_INFO", signUpInfo);
        }
        // setFlags replaces any flags the intent had; CLEAR_TOP reuses the invite screen on the
        // stack and drops those above it.
        routeDetails.getIntent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        routeDetails.setDoFinish(true);
        startActivityWithRouteDetails(activity, routeDetails);
    }

    /**
     * Same as BasePaywallRouter.navigateToMainMapScreen: sign-up is over, so the map replaces this
     * screen and result 101 asks the screen that started it to finish too.
     */
    public void navigateToMainMapScreen(@NonNull Activity activity) {
        Router router = routingTable.get("MAIN_MAP");
        if (router == null) {
            router = MainMapRouter.getInstance();
            routingTable.put("MAIN_MAP", router);
        }

        RouteDetails routeDetails = router.getRouteDetails(activity);
        // CLEAR_TOP drops any screens above an existing map instead of stacking a second one.
        routeDetails.getIntent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        routeDetails.setDoFinish(true);
        routeDetails.setResultCode(101);
        startActivityWithRouteDetails(activity, routeDetails);
    }
}
