package com.fenlazo.finder.android.core.model;

/**
 * An address and the position the server found for it.
 */
public class GeocodeMatch {

    /**
     * Both fields are final and set once by the constructor, which accepts null for either.
     */
    private final Address address;
    private final LongLat coord;

    public GeocodeMatch(Address address, LongLat coord) {
        this.address = address;
        this.coord = coord;
    }

    public Address getAddress() {
        return address;
    }

    public LongLat getCoord() {
        return coord;
    }
}
