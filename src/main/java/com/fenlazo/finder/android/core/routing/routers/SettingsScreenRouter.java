/*
 * Singleton router for the settings screen. The family list and the web view are registered by
 * name in the inherited routingTable and reached through the inherited navigateTo. Password change
 * and service cancellation are started from intents built here with FinderUtils.mappedIntent. The
 * privacy-policy and terms entries both go to the web view router and differ only in one boolean
 * extra.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.fenlazo.finder.android.core.CancelServiceActivity;
import com.fenlazo.finder.android.core.ChangePasswordActivity;
import com.fenlazo.finder.android.core.SettingsActivity;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;
import com.fenlazo.finder.android.core.util.FinderUtils;

/**
 * Responds to navigation events in the {@link com.fenlazo.finder.android.core.SettingsActivity}
 */
public class SettingsScreenRouter extends Router {
    private static final SettingsScreenRouter instance = new SettingsScreenRouter();

    private SettingsScreenRouter() {
        // These keys are the names navigateTo receives below; WEB_VIEW_SCREEN is also the string
        // that WebViewScreenRouter.getName returns.
        routingTable.put("FAMILY_LIST_SCREEN", FamilyListScreenRouter.getInstance());
        routingTable.put("WEB_VIEW_SCREEN", WebViewScreenRouter.getInstance());
    }

    @NonNull
    public static SettingsScreenRouter getInstance() {
        return instance;
    }

    @NonNull
    @Override
    public String getName() {
        return "SETTINGS_SCREEN";
    }

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        return new RouteDetails(FinderUtils.mappedIntent(context, SettingsActivity.class));
    }

    public void navigateToMyFamilyScreen(@NonNull Activity activity) {
        // Only the name is passed here; the registered router supplies the intent.
        navigateTo(activity, "FAMILY_LIST_SCREEN");
    }

    public void navigateToPasswordSettingsScreen(@NonNull Activity activity) {
        // The password and cancel-service screens have no registered router, so their intents are
        // built here directly.
        startActivityWithRouteDetails(activity,
                new RouteDetails(FinderUtils.mappedIntent(activity, ChangePasswordActivity.class)));
    }

    public void navigateToCancelServiceScreen(@NonNull Activity activity) {
        startActivityWithRouteDetails(activity,
                new RouteDetails(FinderUtils.mappedIntent(activity, CancelServiceActivity.class)));
    }

    public void navigateToPrivacyPolicyScreen(@NonNull Activity activity) {
        // The flag is true here and false in navigateToWebView, and that is the only difference
        // between the two calls.
        navigateTo(activity, "WEB_VIEW_SCREEN", "com.fenlazo.finder.android.core.EXTRA_SHOW_PRIVACY_LINK",
                Boolean.valueOf(true), null);
    }

    /**
     * The same web view with the privacy flag off shows the terms of service.
     */
    public void navigateToWebView(@NonNull Activity activity) {
        navigateTo(activity, "WEB_VIEW_SCREEN", "com.fenlazo.finder.android.core.EXTRA_SHOW_PRIVACY_LINK",
                Boolean.valueOf(false), null);
    }
}
