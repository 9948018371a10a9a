/*
 * Account settings (id, email, time zone and zipcode), all set by the constructor and read through
 * getters.
 */
package com.cydalix.finder.core.v1.dto;

import java.io.Serializable;

public class TAccountData implements Serializable {
    private long id;
    private String email;
    /** A zone ID such as "US/Pacific". */
    private String timezone;
    /**
     * Kept as text, so a zipcode with a leading zero such as 02134 keeps that zero.
     */
    private String zipcode;

    public TAccountData(long id, String email, String timezone, String zipcode) {
        this.id = id;
        this.email = email;
        this.timezone = timezone;
        this.zipcode = zipcode;
    }

    public long getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getZipcode() {
        return zipcode;
    }
}
