package com.cydalix.finder.core.v1.api.result;

import java.io.Serializable;

/** What the server did with a credential request. */
public class DeliveryResult implements Serializable {
    /**
     * A request can only ask for SMS delivery, but the result may name either channel.
     */
    public enum ActionTaken {
        SMS_SENT, EMAIL_SENT
    }

    private ActionTaken actionTaken;
    /** The account's password was replaced by the one sent. */
    private boolean authReset;
    /** The credential had been sent before and was sent again. */
    private boolean resend;

    public DeliveryResult(ActionTaken actionTaken, boolean authReset, boolean resend) {
        this.actionTaken = actionTaken;
        this.authReset = authReset;
        this.resend = resend;
    }

    public ActionTaken getActionTaken() {
        return actionTaken;
    }

    public boolean isAuthReset() {
        return authReset;
    }

    public boolean isResend() {
        return resend;
    }
}
