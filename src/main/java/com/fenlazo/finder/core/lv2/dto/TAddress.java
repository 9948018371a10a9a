/*
 * Holds a postal address as four string fields (street, city, state and zip code), each with a
 * getter and setter and no checks, so any of them may be null or empty.
 */
package com.fenlazo.finder.core.lv2.dto;

public class TAddress
{
    private String streetaddr;
    private String city;
    private String state;
    private String zipcode;

    public String getStreetaddr () {
        return streetaddr;
    }

    public void setStreetaddr (String streetaddr) {
        this.streetaddr = streetaddr;
    }

    public String getCity () {
        return city;
    }

    public void setCity (String city) {
        this.city = city;
    }

    public String getState () {
        return state;
    }

    public void setState (String state) {
        this.state = state;
    }

    public String getZipcode () {
        return zipcode;
    }

    public void setZipcode (String zipcode) {
        this.zipcode = zipcode;
    }
}
