package com.fenlazo.finder.android.core.routing.routers;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;

/**
 * Routes to the camera app for a still photo; the caller adds the output Uri and the request code.
 */
public class CameraScreenRouter extends Router {
    private static final CameraScreenRouter instance = new CameraScreenRouter();

    private CameraScreenRouter() {
    }

    @NonNull
    public static CameraScreenRouter getInstance() {
        return instance;
    }

    @NonNull
    @Override
    public String getName() {
        // The route name; the intent below asks the camera app for one still photo.
        return "CAMERA_SCREEN";
    }

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        // Without the caller's EXTRA_OUTPUT Uri the camera app returns only a small thumbnail.
        return new RouteDetails(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }
}
