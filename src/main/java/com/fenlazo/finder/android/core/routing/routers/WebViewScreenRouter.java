/*
 * Singleton router whose route opens WebviewDialog through FinderUtils.mappedIntent. It adds no
 * extras itself, so the page choice comes from callers such as SettingsScreenRouter, which set the
 * privacy flag through navigateTo.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.content.Context;
import android.support.annotation.NonNull;

import com.fenlazo.finder.android.core.WebviewDialog;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;
import com.fenlazo.finder.android.core.util.FinderUtils;

/**
 * Routes to the {@link com.fenlazo.finder.android.core.WebviewDialog}; the caller says whether it shows the privacy policy or the terms.
 */
public class WebViewScreenRouter extends Router {
    private static final WebViewScreenRouter instance = new WebViewScreenRouter();

    private WebViewScreenRouter() {
    }

    @NonNull
    public static WebViewScreenRouter getInstance() {
        return instance;
    }

    @NonNull
    @Override
    public String getName() {
        // SettingsScreenRouter registers this router in its routingTable under the same string.
        return "WEB_VIEW_SCREEN";
    }

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        return new RouteDetails(FinderUtils.mappedIntent(context, WebviewDialog.class));
    }
}
