/*
 * Holds the five parts of a postal address, builds a one-line form of it, and compares addresses
 * by value. getFullAddress joins street, city and a "state zipcode" piece made by join, skipping
 * blank pieces; country never appears in that line. Equality and hashing share one field array, so
 * country does count there.
 */
package com.fenlazo.finder.android.core.model;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A postal address as the Finder server knows it.
 */
public class Address implements Serializable {

    private static final long serialVersionUID = 1L;

    private String streetaddr;
    private String city;
    private String state;
    private String zipcode;
    private String country;

    public Address() {
    }

    public Address(String streetaddr, String city, String state, String zipcode, String country) {
        this.streetaddr = streetaddr;
        this.city = city;
        this.state = state;
        this.zipcode = zipcode;
        this.country = country;
    }

    public String getStreetaddr() {
        return streetaddr;
    }

    public void setStreetaddr(String streetaddr) {
        this.streetaddr = streetaddr;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * One line "street, city, state zipcode"; empty parts are left out.
     */
    public String getFullAddress() {
        StringBuilder sb = new StringBuilder();
        // The third piece comes from join, so a missing state or zipcode leaves just the other,
        // and with both missing it is empty and the blank test below drops it.
        for (String part : new String[]{streetaddr, city, join(state, zipcode)}) {
            if (part != null && part.trim().length() > 0) {
                // A separator is written only when a piece already precedes this one. Example:
                // street "1 Main St", city null, state "CA", zipcode " 94000" gives "1 Main St, CA
                // 94000".
                sb.append(sb.length() > 0 ? ", " : "").append(part.trim());
            }
        }
        return sb.toString();
    }

    private static String join(String state, String zipcode) {
        // Each part is trimmed and the two are joined by one space; the outer trim removes that
        // space when either part is empty, and two nulls give an empty string.
        return ((state == null ? "" : state.trim()) + " " + (zipcode == null ? "" : zipcode.trim())).trim();
    }

    @Override
    public boolean equals(Object o) {
        // Parts compare with equals, so null matches null, and surrounding whitespace counts here
        // although getFullAddress trims it away.
        return o instanceof Address && Arrays.equals(fields(), ((Address) o).fields());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(fields());
    }

    private Object[] fields() {
        return new Object[]{streetaddr, city, state, zipcode, country};
    }
}
