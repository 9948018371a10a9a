/*
 * Holds two independent outcome flags for a delivery, resend and authReset, and compares instances
 * by value over both flags.
 */
package com.fenlazo.finder.android.core.model;

import java.io.Serializable;

public class DeliveryResult implements Serializable {

    private boolean resend;

    private boolean authReset;

    /**
     * The accessors are final, so subclasses cannot change what equals and hashCode read.
     */
    public final boolean isResend() {
        return resend;
    }

    public final void setResend(boolean resend) {
        this.resend = resend;
    }

    public final boolean isAuthReset() {
        return authReset;
    }

    public final void setAuthReset(boolean authReset) {
        this.authReset = authReset;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DeliveryResult)) {
            return false;
        }

        DeliveryResult that = (DeliveryResult) o;

        if (isAuthReset() != that.isAuthReset()) {
            return false;
        }
        if (isResend() != that.isResend()) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Packs the two flags into 0, 1, 31 or 32. For example, authReset true and resend false
        // gives 31 * 1 + 0 = 31. This matches equals, which compares exactly these two flags.
        int result = (isAuthReset() ? 1 : 0);
        result = 31 * result + (isResend() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DeliveryResult{" +
                "authReset=" + authReset +
                ", resend=" + resend +
                '}';
    }


}
