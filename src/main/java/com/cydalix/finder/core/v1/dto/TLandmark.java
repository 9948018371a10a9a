/*
 * A named place with an id, address and micro-degree point, all fixed at construction. To change
 * one, a new instance is built and passed to updateLandmark.
 */
package com.cydalix.finder.core.v1.dto;

import java.io.Serializable;

/** A place. */
public class TLandmark implements Serializable {
    private long id;
    private String name;
    private TAddress address;
    private TLongLat location;

    public TLandmark(long id, String name, TAddress address, TLongLat location) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.location = location;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public TAddress getAddress() {
        return address;
    }

    public TLongLat getLocation() {
        return location;
    }
}
