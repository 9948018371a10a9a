/*
 * Holds the values the sign-up and sign-in flows gather: phone number, locale, passwords, email,
 * display name, zipcode, trial eligibility, the auth token and an asset list. Being Serializable
 * lets it travel between screens, which works only while the token and the listed assets are
 * serializable too. Phone number, zipcode and locale have no setters, so phone and locale come
 * only from the constructor.
 */
package com.fenlazo.finder.android.core.model;

import java.io.Serializable;
import java.util.List;

/**
 * What the sign-up and sign-in flows collect and carry from screen to screen.
 */
public class SignUpInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String phoneNumber;
    private String password;
    private String tempPassword;
    private String email;
    private String displayName;
    private String zipcode;
    private String locale;
    private boolean canGetTrial;
    /**
     * The server's auth token once sign-up has authenticated.
     */
    private Serializable authToken;
    /**
     * The setter stores the caller's list itself, so later changes to that list show here.
     */
    private List<Asset> assetList;

    /**
     * Leaves every field null or false, including the phone number and locale, which no setter can
     * fill in afterwards.
     */
    public SignUpInfo() {
    }

    public SignUpInfo(String phoneNumber, String locale) {
        this.phoneNumber = phoneNumber;
        this.locale = locale;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTempPassword() {
        return tempPassword;
    }

    public void setTempPassword(String tempPassword) {
        this.tempPassword = tempPassword;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getLocale() {
        return locale;
    }

    public boolean isCanGetTrial() {
        return canGetTrial;
    }

    public void setCanGetTrial(boolean canGetTrial) {
        this.canGetTrial = canGetTrial;
    }

    public Serializable getAuthToken() {
        return authToken;
    }

    public void setAuthToken(Serializable authToken) {
        this.authToken = authToken;
    }

    public List<Asset> getAssetList() {
        return assetList;
    }

    public void setAssetList(List<Asset> assetList) {
        this.assetList = assetList;
    }
}
