/*
 * Holds a point in whole micro-degrees, so 45.123456 degrees is stored as 45123456; the setters
 * store values as given, with no range check.
 */
package com.fenlazo.finder.core.lv2.dto;

/** A point in micro-degrees (degrees times 1,000,000). */
public class TLongLat
{
    private long longitude;
    private long latitude;

    public long getLongitude () {
        return longitude;
    }

    public void setLongitude (long longitude) {
        this.longitude = longitude;
    }

    public long getLatitude () {
        return latitude;
    }

    public void setLatitude (long latitude) {
        this.latitude = latitude;
    }
}
