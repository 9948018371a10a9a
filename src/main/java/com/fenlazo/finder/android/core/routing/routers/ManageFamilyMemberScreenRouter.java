/*
 * Launches the screens a family-member editor needs: the camera and photo gallery go through
 * routers kept in the inherited routing table, while the image crop screen is started directly by
 * the cropper library. getRouteDetails is how other routers reach this screen, under the name that
 * getName returns.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.fenlazo.finder.android.core.ManageFamilyMemberActivity;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;

/**
 * ManageFamilyMemberScreenRouter for routing screens to ManageFamilyMemberActivity using ManageFamilyMemberScreenRouter.
 */
public class ManageFamilyMemberScreenRouter extends Router {
    private static final ManageFamilyMemberScreenRouter instance = new ManageFamilyMemberScreenRouter();

    private ManageFamilyMemberScreenRouter() {
        routingTable.put("CAMERA_SCREEN", CameraScreenRouter.getInstance());
        routingTable.put("PHOTO_GALLERY_SCREEN", PhotoGalleryScreenRouter.getInstance());
    }

    @NonNull
    public static ManageFamilyMemberScreenRouter getInstance() {
        return instance;
    }

    @NonNull
    @Override
    public String getName() {
        return "MANAGE_FAMILY_MEMBER_SCREEN";
    }

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        return new RouteDetails(FinderUtils.mappedIntent(context, ManageFamilyMemberActivity.class));
    }

    public void navigateToCameraScreen(@NonNull Activity activity,
                                       @NonNull Uri outputUri) {
        // The camera router's intent gets the output Uri as MediaStore.EXTRA_OUTPUT, so the
        // captured photo is written to that location. It also gets request code 2008, which
        // differs from the gallery's 2009.
        RouteDetails routeDetails = routingTable.get("CAMERA_SCREEN").getRouteDetails(activity);
        routeDetails.getIntent().putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        routeDetails.setRequestCode(2008);
        startActivityWithRouteDetails(activity, routeDetails);
    }

    public void navigateToPhotoGalleryScreen(@NonNull Activity activity) {
        // Compared with the web-view calls in the phone-number router, the two nulls leave out the
        // extra name and value, and 2009 sits in the place where those calls pass null.
        navigateTo(activity, "PHOTO_GALLERY_SCREEN", null, null,
                Integer.valueOf(2009));
    }

    public void navigateToPhotoCropScreen(@NonNull Activity activity,
                                          @NonNull String path) {

        CropImage.activity(Uri.fromFile(new File(path)))
                .start(activity);
    }
}
