package com.cydalix.finder.core.v1.dto.admintool;

import java.io.Serializable;

/** A line on the account that is not yet a family member. */
public class TPhoneAccountData implements Serializable {
    /** Digits only. */
    private String mdn;

    /**
     * Returned by AccountService.getNonAddedPhones, one per line not yet added.
     */
    public TPhoneAccountData(String mdn) {
        this.mdn = mdn;
    }

    public String getMdn() {
        return mdn;
    }
}
