package com.fenlazo.finder.android.core.model;

/**
 * What the server says about signing up a phone number.
 */
public class SignupPhoneDetails {

    /**
     * Mirrors the server's service availability; the names must be the same.
     */
    public enum ServiceAvailable {
        AVAILABLE,
        ALREADY_REGISTERED,
        DEVICE_INCOMPATIBLE,
        NOT_AUTHORIZED,
        UNAVAILABLE_FOR_ACCOUNT_TYPE,
        UNAVAILABLE_FOR_ACCOUNT_TYPE_PREPAID,
        UNAVAILABLE_FOR_ACCOUNT_TYPE_CORPORATE_LIABLE
    }

    /**
     * Final and set once; the constructor does not check it, so a null availability is kept as
     * given.
     */
    private final ServiceAvailable available;

    /**
     * Of the server's details only the availability is kept; nothing in the app reads the others.
     */
    public SignupPhoneDetails(boolean alreadyBilled, ServiceAvailable available, boolean highQualityLocatable,
                              boolean lowQualityLocatable, String mdn) {
        // The other four arguments are accepted and dropped.
        this.available = available;
    }

    public ServiceAvailable getAvailable() {
        return available;
    }
}
