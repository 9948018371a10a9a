/*
 * Singleton router named "FAMILY_LIST_SCREEN" whose route is an intent for MyFamilyActivity. Its
 * constructor registers ManageFamilyMemberScreenRouter under "MANAGE_FAMILY_MEMBER_SCREEN".
 * navigateToManageFamilyMemberScreen then uses that name with navigateTo, passing the asset id as
 * an extra.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.fenlazo.finder.android.core.MyFamilyActivity;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;
import com.fenlazo.finder.android.core.util.FinderUtils;

/**
 * Responds to navigation events in the {@link com.fenlazo.finder.android.core.MyFamilyActivity}
 */
public class FamilyListScreenRouter extends Router {
    private static final FamilyListScreenRouter instance = new FamilyListScreenRouter();

    private FamilyListScreenRouter() {
        // Registered in the constructor, so the entry exists as soon as the singleton is built,
        // not on first navigation.
        routingTable.put("MANAGE_FAMILY_MEMBER_SCREEN", ManageFamilyMemberScreenRouter.getInstance());
    }

    @NonNull
    public static FamilyListScreenRouter getInstance() {
        return instance;
    }

    @NonNull
    @Override
    public String getName() {
        return "FAMILY_LIST_SCREEN";
    }

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        return new RouteDetails(FinderUtils.mappedIntent(context, MyFamilyActivity.class));
    }

    public void navigateToManageFamilyMemberScreen(@NonNull Activity activity, long assetId) {
        // The route name must match the key registered in the constructor; the asset id travels
        // under the ASSET_ID extra name.
        navigateTo(activity, "MANAGE_FAMILY_MEMBER_SCREEN", "com.fenlazo.finder.android.core.ASSET_ID",
                assetId, null);
    }
}
