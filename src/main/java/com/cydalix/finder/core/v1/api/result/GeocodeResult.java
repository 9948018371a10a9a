/*
 * One geocoding match: an address and its coordinate, both set in the constructor and read through
 * getters.
 */
package com.cydalix.finder.core.v1.api.result;

import com.cydalix.finder.core.v1.dto.TAddress;
import com.cydalix.finder.core.v1.dto.TLongLat;

import java.io.Serializable;

public class GeocodeResult implements Serializable {
    private TAddress address;
    /**
     * Point in micro-degrees, the same unit as every TLongLat.
     */
    private TLongLat coord;

    public GeocodeResult(TAddress address, TLongLat coord) {
        this.address = address;
        this.coord = coord;
    }

    public TAddress getAddress() {
        return address;
    }

    public TLongLat getCoord() {
        return coord;
    }
}
