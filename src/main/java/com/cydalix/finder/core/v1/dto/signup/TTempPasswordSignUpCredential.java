/*
 * Serializable pair of a phone number and the temporary password sent for it during sign-up, both
 * set only in the constructor.
 */
package com.cydalix.finder.core.v1.dto.signup;

import java.io.Serializable;

public class TTempPasswordSignUpCredential implements Serializable {
    private String phoneNumber;
    private String tempPassword;

    public TTempPasswordSignUpCredential(String phoneNumber, String tempPassword) {
        this.phoneNumber = phoneNumber;
        this.tempPassword = tempPassword;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getTempPassword() {
        return tempPassword;
    }
}
