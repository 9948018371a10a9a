/*
 * Singleton router named "CONTRACT" whose route is an intent for ContractActivity, built by
 * FinderUtils.mappedIntent. It adds no navigation methods of its own.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.content.Context;
import android.support.annotation.NonNull;

import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;
import com.fenlazo.finder.android.core.signup.ContractActivity;
import com.fenlazo.finder.android.core.util.FinderUtils;

/**
 * Routes to the {@link com.fenlazo.finder.android.core.signup.ContractActivity}.
 */
public class ContractRouter extends Router {
    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static final ContractRouter instance = new ContractRouter();

    private ContractRouter() {
    }

    @NonNull
    public static ContractRouter getInstance() {
        return instance;
    }

    @NonNull
    @Override
    public String getName() {
        return "CONTRACT";
    }

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        // A new RouteDetails is made on every call, so callers can set flags, extras or codes on
        // it without affecting later routes.
        return new RouteDetails(FinderUtils.mappedIntent(context, ContractActivity.class));
    }
}
