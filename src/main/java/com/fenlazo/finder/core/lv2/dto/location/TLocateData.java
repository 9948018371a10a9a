/*
 * Result of a successful locate: the position, its accuracy, an address found for it, and when it
 * was observed. Every field may be null until set.
 */
package com.fenlazo.finder.core.lv2.dto.location;

import com.fenlazo.finder.core.lv2.dto.TAddress;
import com.fenlazo.finder.core.lv2.dto.TLongLat;

/** observedTime is in seconds since the epoch. */
public class TLocateData
{
    private TAccuracy accuracy;
    private TLongLat longLat;
    private TAddress reverseGeocodedAddress;
    /**
     * Seconds, not the milliseconds that java.util.Date takes: 1500000000 here becomes new
     * Date(1500000000L * 1000).
     */
    private Long observedTime;

    public TAccuracy getAccuracy () {
        return accuracy;
    }

    public void setAccuracy (TAccuracy accuracy) {
        this.accuracy = accuracy;
    }

    public TLongLat getLongLat () {
        return longLat;
    }

    public void setLongLat (TLongLat longLat) {
        this.longLat = longLat;
    }

    public TAddress getReverseGeocodedAddress () {
        return reverseGeocodedAddress;
    }

    public void setReverseGeocodedAddress (TAddress reverseGeocodedAddress) {
        this.reverseGeocodedAddress = reverseGeocodedAddress;
    }

    public Long getObservedTime () {
        return observedTime;
    }

    public void setObservedTime (Long observedTime) {
        this.observedTime = observedTime;
    }
}
