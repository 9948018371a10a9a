/*
 * Sign-in credential pairing a phone number with a password for AuthService.auth; both are set
 * once in the constructor.
 */
package com.cydalix.finder.core.v1.dto;

import java.io.Serializable;

public class TPhoneNumberPasswordAuthCredential implements Serializable {
    private String phoneNumber;
    private String password;

    public TPhoneNumberPasswordAuthCredential(String phoneNumber, String password) {
        this.phoneNumber = phoneNumber;
        this.password = password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPassword() {
        return password;
    }
}
