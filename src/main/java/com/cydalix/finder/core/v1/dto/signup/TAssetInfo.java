/*
 * A member to add during sign-up, sent in the list passed to SignUpService.signUp. Its name, phone
 * number and notification setting are all set by the constructor.
 */
package com.cydalix.finder.core.v1.dto.signup;

import com.cydalix.finder.core.v1.dto.admintool.TLocateNotification;

import java.io.Serializable;

/** A family member to add at sign-up. */
public class TAssetInfo implements Serializable {
    private String name;
    private String phoneNumber;
    private TLocateNotification locateNotification;

    public TAssetInfo(String name, String phoneNumber, TLocateNotification locateNotification) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.locateNotification = locateNotification;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
