/*
 * Holds one located position: when it was observed, its coordinates, its accuracy, the
 * reverse-geocoded address, and a flag marking a last known location. Only the flag can change
 * after construction. Equality and hashing share one field array that leaves the flag out, so a
 * last-known entry equals a fresh one with the same four values.
 */
package com.fenlazo.finder.android.core.model;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

/**
 * One located position of an asset: when, where, how accurately, and the address found there.
 */
public class LocateData implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date observedTime;
    private LongLat longLat;
    private Accuracy accuracy;
    private Address reverseGeocodedAddress;
    /**
     * Set when this is the last known location rather than the result of a new locate.
     */
    private boolean lastKnownLocate;

    /**
     * The values are stored as given and any may be null; the flag starts false until
     * setIsLastKnownLocate is called.
     */
    public LocateData(Date observedTime, LongLat longLat, Accuracy accuracy, Address reverseGeocodedAddress) {
        this.observedTime = observedTime;
        this.longLat = longLat;
        this.accuracy = accuracy;
        this.reverseGeocodedAddress = reverseGeocodedAddress;
    }

    public Date getObservedTime() {
        return observedTime;
    }

    public LongLat getLongLat() {
        return longLat;
    }

    public Accuracy getAccuracy() {
        return accuracy;
    }

    public Address getReverseGeocodedAddress() {
        return reverseGeocodedAddress;
    }

    public boolean isLastKnownLocate() {
        return lastKnownLocate;
    }

    public void setIsLastKnownLocate(boolean lastKnownLocate) {
        this.lastKnownLocate = lastKnownLocate;
    }

    @Override
    public boolean equals(Object o) {
        // Each field compares with its own equals, so accuracy, position and address match by
        // value, and null matches null.
        return o instanceof LocateData && Arrays.equals(fields(), ((LocateData) o).fields());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(fields());
    }

    private Object[] fields() {
        return new Object[]{observedTime, longLat, accuracy, reverseGeocodedAddress};
    }
}
