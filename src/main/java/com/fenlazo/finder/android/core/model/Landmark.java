package com.fenlazo.finder.android.core.model;

import java.io.Serializable;

/**
 * A place of the account, with its address and position.
 */
public class Landmark implements Serializable, Comparable<Landmark> {

    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private Address address;
    private LongLat location;

    public Landmark() {
    }

    public Landmark(long id, String name, Address address, LongLat location) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.location = location;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public LongLat getLocation() {
        return location;
    }

    public void setLocation(LongLat location) {
        this.location = location;
    }

    /**
     * The landmark itself, for putting it into a Bundle or an Intent.
     */
    public Serializable getSerializable() {
        // Returns this object, not a copy.
        return this;
    }

    /**
     * Sorts by name, ignoring case; unnamed landmarks come first.
     */
    @Override
    public int compareTo(Landmark another) {
        if (name == null || another.name == null) {
            // A null name sorts before any name, and two null names compare as 0, so sorting stays
            // consistent.
            return name == null ? (another.name == null ? 0 : -1) : 1;
        }
        // Names that differ only in case compare as 0, so a sorted set would keep only one of
        // them.
        return name.compareToIgnoreCase(another.name);
    }
}
