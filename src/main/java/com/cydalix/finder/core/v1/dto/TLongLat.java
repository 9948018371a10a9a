/*
 * A point held as two longs, so 37.5 degrees is stored as 37500000. The constructor takes
 * longitude first, then latitude.
 */
package com.cydalix.finder.core.v1.dto;

import java.io.Serializable;

/** A point in micro-degrees (degrees times 1,000,000). */
public class TLongLat implements Serializable {
    private long longitude;
    private long latitude;

    public TLongLat(long longitude, long latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public long getLongitude() {
        return longitude;
    }

    public long getLatitude() {
        return latitude;
    }
}
