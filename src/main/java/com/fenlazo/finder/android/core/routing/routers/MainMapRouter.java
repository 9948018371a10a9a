package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.fenlazo.finder.android.core.AddFamilyMembersActivity;
import com.fenlazo.finder.android.core.Constants;
import com.fenlazo.finder.android.core.CreatePlaceActivity;
import com.fenlazo.finder.android.core.OnboardingProgressActivity;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.util.java.Conf;

/**
 * Responds to navigation events in the {@link com.fenlazo.finder.android.core.FinderMapActivity}
 */
public class MainMapRouter extends FinderMapRouter {
    /**
     * A separate singleton from FinderMapRouter's, with the navigation added.
     */
    private static final MainMapRouter instance = new MainMapRouter();

    /**
     * Private: getInstance hands out the single instance.
     */
    private MainMapRouter() {
    }

    @NonNull
    public static MainMapRouter getInstance() {
        return instance;
    }

    public void navigateToSignInScreen(@NonNull Activity activity) {
        // Looked up on first use and cached in routingTable.
        Router router = routingTable.get("SIGNIN");
        if (router == null) {
            router = SignInRouter.getInstance();
            routingTable.put("SIGNIN", router);
        }

        RouteDetails routeDetails = router.getRouteDetails(activity);
        // The map finishes, so Back from sign in does not return to it.
        routeDetails.setDoFinish(true);
        startActivityWithRouteDetails(activity, routeDetails);
    }

    public void navigateToAddFamilyMembersScreen(@NonNull Activity activity) {
        // No extras, flags, request code or finish, so the map stays underneath.
        startActivityWithRouteDetails(activity,
                new RouteDetails(FinderUtils.mappedIntent(activity, AddFamilyMembersActivity.class)));
    }

    /**
     * Opens the create place screen on the given place (the long-pressed point); request code
     * PLACE_ADD_REQUEST_CODE lets the map remove its place marker when that screen returns.
     */
    public void navigateToCreatePlaceScreen(@NonNull Activity activity, @NonNull Landmark landmark) {
        RouteDetails routeDetails = new RouteDetails(FinderUtils.mappedIntent(activity, CreatePlaceActivity.class));
        routeDetails.getIntent().putExtra("com.fenlazo.finder.android.core.LANDMARK", landmark);
        // 1 = CreatePlaceActivity.FROM_FINDER_MAP
        routeDetails.getIntent().putExtra("com.fenlazo.finder.android.core.INVOKING_SCREEN", 1L);
        // The request code lets the map remove its place marker when the create place screen
        // returns.
        routeDetails.setRequestCode(Constants.PLACE_ADD_REQUEST_CODE);
        startActivityWithRouteDetails(activity, routeDetails);
    }

    /**
     * The iPhone provisioning instructions are a web page, opened in the browser.
     */
    public void navigateToIphoneProvisionScreen(@NonNull Activity activity) {
        // The URL comes from configuration under IPHONE_PROVISIONING_URL and opens in the app that
        // handles ACTION_VIEW.
        startActivityWithRouteDetails(activity, new RouteDetails(
                new Intent(Intent.ACTION_VIEW, Uri.parse(Conf.needStr("IPHONE_PROVISIONING_URL")))));
    }

    public void navigateToOnBoardingProgressScreen(@NonNull Activity activity) {
        // Started on top of the map with no result expected; the map does not finish.
        startActivityWithRouteDetails(activity,
                new RouteDetails(FinderUtils.mappedIntent(activity, OnboardingProgressActivity.class)));
    }
}
