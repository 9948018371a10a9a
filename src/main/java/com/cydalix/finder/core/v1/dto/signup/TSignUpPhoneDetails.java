/*
 * Carries what the server reports about a phone at sign-up: whether it is already billed, whether
 * it can sign up, whether it can be located at high or low quality, and its mdn. Every field is
 * set once in the constructor and only read afterwards.
 */
package com.cydalix.finder.core.v1.dto.signup;

import java.io.Serializable;

public class TSignUpPhoneDetails implements Serializable {
    private boolean alreadyBilled;
    /**
     * Only AVAILABLE gives isCanGetTrial true; every other value means no trial.
     */
    private TServiceAvailable available;
    private boolean highQualityLocatable;
    private boolean lowQualityLocatable;
    private String mdn;

    public TSignUpPhoneDetails(boolean alreadyBilled, TServiceAvailable available, boolean highQualityLocatable,
            boolean lowQualityLocatable, String mdn) {
        this.alreadyBilled = alreadyBilled;
        this.available = available;
        this.highQualityLocatable = highQualityLocatable;
        this.lowQualityLocatable = lowQualityLocatable;
        this.mdn = mdn;
    }

    public boolean isAlreadyBilled() {
        return alreadyBilled;
    }

    public TServiceAvailable getAvailable() {
        return available;
    }

    public boolean isHighQualityLocatable() {
        return highQualityLocatable;
    }

    public boolean isLowQualityLocatable() {
        return lowQualityLocatable;
    }

    public String getMdn() {
        return mdn;
    }
}
