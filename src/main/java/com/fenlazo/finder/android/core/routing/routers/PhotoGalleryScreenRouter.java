/*
 * Singleton router whose route is a system pick action over the external images content URI, so
 * whatever app handles that action lets the user choose an image; none of this app's own screens
 * is involved.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;

/**
 * Routes to the gallery to pick an image; the picked image comes back as the result's data Uri.
 */
public class PhotoGalleryScreenRouter extends Router {
    private static final PhotoGalleryScreenRouter instance = new PhotoGalleryScreenRouter();

    private PhotoGalleryScreenRouter() {
    }

    @NonNull
    public static PhotoGalleryScreenRouter getInstance() {
        return instance;
    }

    @NonNull
    @Override
    public String getName() {
        return "PHOTO_GALLERY_SCREEN";
    }

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        // Each call builds a new RouteDetails, and the context goes unused because the intent
        // names no component.
        return new RouteDetails(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
    }
}
