/*
 * The successful result of a locate: when the fix was observed, its micro-degree point, its
 * accuracy ellipse and the address found for it. As a TLocateResult subtype it sits in a
 * TLocateJob result or a location event. Callers reach its fields through an instanceof check or a
 * cast.
 */
package com.cydalix.finder.core.v1.dto.location;

import com.cydalix.finder.core.v1.dto.TAddress;
import com.cydalix.finder.core.v1.dto.TLongLat;

import java.util.Date;

public class TLocateData extends TLocateResult {
    private Date observedTime;
    private TLongLat longLat;
    private TAccuracy accuracy;
    private TAddress reverseGeocodedAddress;

    public TLocateData(Date observedTime, TLongLat longLat, TAccuracy accuracy, TAddress reverseGeocodedAddress) {
        this.observedTime = observedTime;
        this.longLat = longLat;
        this.accuracy = accuracy;
        this.reverseGeocodedAddress = reverseGeocodedAddress;
    }

    public Date getObservedTime() {
        return observedTime;
    }

    public TLongLat getLongLat() {
        return longLat;
    }

    public TAccuracy getAccuracy() {
        return accuracy;
    }

    public TAddress getReverseGeocodedAddress() {
        return reverseGeocodedAddress;
    }
}
