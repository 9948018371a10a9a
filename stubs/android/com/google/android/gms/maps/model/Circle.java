// Stand-in for the Google Maps Android API (com.google.android.gms.maps.model), which needs Play services on a device.
package com.google.android.gms.maps.model;

import java.util.List;

/** A circle on a GoogleMap, made by GoogleMap.addCircle. */
public final class Circle {
    private final List<Circle> map;
    private final CircleOptions options;

    public Circle(List<Circle> map, CircleOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.remove(this);
    }

    public LatLng getCenter() {
        return options.getCenter();
    }

    public double getRadius() {
        return options.getRadius();
    }
}
