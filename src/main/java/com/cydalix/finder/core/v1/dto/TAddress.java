/*
 * Postal address made of five text parts. GeoService takes it as geocoding input and returns it
 * from reverse geocoding. Its parts are set once and only read after that.
 */
package com.cydalix.finder.core.v1.dto;

import java.io.Serializable;

public class TAddress implements Serializable {
    private String streetaddr;
    private String city;
    private String state;
    private String zipcode;
    private String country;

    /**
     * Arguments go in the order street, city, state, zipcode, country; all are Strings, so two
     * swapped arguments still compile.
     */
    public TAddress(String streetaddr, String city, String state, String zipcode, String country) {
        this.streetaddr = streetaddr;
        this.city = city;
        this.state = state;
        this.zipcode = zipcode;
        this.country = country;
    }

    public String getStreetaddr() {
        return streetaddr;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getCountry() {
        return country;
    }
}
