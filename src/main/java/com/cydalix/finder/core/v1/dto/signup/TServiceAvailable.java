package com.cydalix.finder.core.v1.dto.signup;

/**
 * Whether a phone can sign up. Only the name crosses the wire, so the trial flag comes from this
 * copy of the enum.
 */
public enum TServiceAvailable {
    /**
     * Only AVAILABLE allows a trial. Every refusal reason carries false, so a new constant must
     * choose its own flag.
     */
    AVAILABLE(true),
    ALREADY_REGISTERED(false),
    DEVICE_INCOMPATIBLE(false),
    NOT_AUTHORIZED(false),
    UNAVAILABLE_FOR_ACCOUNT_TYPE(false),
    UNAVAILABLE_FOR_ACCOUNT_TYPE_CORPORATE_LIABLE(false),
    UNAVAILABLE_FOR_ACCOUNT_TYPE_PREPAID(false);

    private final boolean canGetTrial;

    TServiceAvailable(boolean canGetTrial) {
        this.canGetTrial = canGetTrial;
    }

    public boolean isCanGetTrial() {
        return canGetTrial;
    }
}
