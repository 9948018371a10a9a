/*
 * Holds a position as whole micro-degrees in two longs, built from micro-degrees, from degrees, or
 * from an Android Location. Equality is exact on the stored integers, so two positions that round
 * to the same micro-degree compare equal.
 */
package com.fenlazo.finder.android.core.model;

import android.location.Location;

import java.io.Serializable;

/**
 * A position in micro-degrees (degrees * 1E6), longitude first.
 */
public class LongLat implements Serializable {

    private static final long serialVersionUID = 1L;

    private long longitude;
    private long latitude;

    public LongLat(long longitudeE6, long latitudeE6) {
        this.longitude = longitudeE6;
        this.latitude = latitudeE6;
    }

    /**
     * Takes degrees and stores micro-degrees.
     */
    public LongLat(double longitude, double latitude) {
        // Math.round takes the nearest whole micro-degree, so a latitude of 51.5074 is stored as
        // 51507400.
        this(Math.round(longitude * 1E6), Math.round(latitude * 1E6));
    }

    public LongLat(Location location) {
        this(location.getLongitude(), location.getLatitude());
    }

    public long getLongitude() {
        return longitude;
    }

    public long getLatitude() {
        return latitude;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LongLat && ((LongLat) o).longitude == longitude && ((LongLat) o).latitude == latitude;
    }

    @Override
    public int hashCode() {
        // Each long is folded into an int by XORing its high and low halves, then the longitude's
        // part is multiplied by 31 and the latitude's added.
        return 31 * (int) (longitude ^ (longitude >>> 32)) + (int) (latitude ^ (latitude >>> 32));
    }
}
