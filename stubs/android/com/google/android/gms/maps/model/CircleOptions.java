// Stand-in for the Google Maps Android API (com.google.android.gms.maps.model), which needs Play services on a device.
package com.google.android.gms.maps.model;

/**
 * Unlike the Maps API, only centre and radius have getters here; zIndex, stroke and fill go
 * unread.
 */
public final class CircleOptions {
    private LatLng center;
    private double radius;
    private float zIndex;
    private int strokeColor = 0xff000000;
    private float strokeWidth = 10;
    private int fillColor;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    /** In metres. */
    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public CircleOptions fillColor(int color) {
        fillColor = color;
        return this;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }
}
