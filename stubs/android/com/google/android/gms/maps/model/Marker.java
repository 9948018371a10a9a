// Stand-in for the Google Maps Android API (com.google.android.gms.maps.model), which needs Play services on a device.
package com.google.android.gms.maps.model;

import java.util.List;

/** A marker on a GoogleMap, made by GoogleMap.addMarker; no info window is drawn here. */
public final class Marker {
    private final List<Marker> map;
    private final LatLng position;
    private String title;

    public Marker(List<Marker> map, MarkerOptions options) {
        this.map = map;
        position = options.getPosition();
        title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void showInfoWindow() {
    }

    public void remove() {
        map.remove(this);
    }
}
