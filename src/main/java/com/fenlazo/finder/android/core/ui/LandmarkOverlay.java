/*
 * Wraps one map marker for a place. The position, icon and id are fixed at construction, and the
 * marker exists only between draw and remove. The title can be set before drawing, and draw then
 * passes it on, or after drawing, and the live marker is updated too. Callers find an overlay by
 * its string id or by comparing the marker it returns.
 */
package com.fenlazo.finder.android.core.ui;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.model.Landmark;

/**
 * Overlay that shows a place as a marker, titled with the place's name.
 */
public class LandmarkOverlay implements Overlay {

    private final LatLng latLng;
    private final BitmapDescriptor icon;
    private final String landmarkId;
    private String title;
    private Marker marker;

    public LandmarkOverlay(LatLng latLng, BitmapDescriptor icon, String landmarkId) {
        this.latLng = latLng;
        this.icon = icon;
        this.landmarkId = landmarkId;
    }

    public LandmarkOverlay(Landmark landmark) {
        // Landmark coordinates are integer microdegrees, so dividing by 1.0E6 gives degrees:
        // 37774900 becomes 37.7749. The id is kept as a string, so lookups compare it with
        // String.valueOf of a numeric id.
        this(new LatLng(landmark.getLocation().getLatitude() / 1.0E6, landmark.getLocation().getLongitude() / 1.0E6),
                BitmapDescriptorFactory.fromResource(R.drawable.place_marker), String.valueOf(landmark.getId()));
        this.title = landmark.getName();
    }

    @Override
    public void draw(GoogleMap googleMap) {
        // The marker is kept so remove, showInfoWindow and setTitle can reach it; it stays null
        // until the overlay is drawn on a map.
        marker = googleMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(icon)
                .title(title));
    }

    @Override
    public void remove() {
        if (marker != null) {
            marker.remove();
            // Clearing the reference turns later remove, showInfoWindow and setTitle calls into
            // no-ops until the overlay is drawn again.
            marker = null;
        }
    }

    /**
     * Only shows once the overlay is drawn.
     */
    public void showInfoWindow() {
        if (marker != null) {
            marker.showInfoWindow();
        }
    }

    public void setTitle(String title) {
        this.title = title;
        if (marker != null) {
            marker.setTitle(title);
        }
    }

    public String getLandmarkId() {
        return landmarkId;
    }

    public Marker getMarker() {
        return marker;
    }
}
