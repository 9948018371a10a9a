/*
 * Carries the time an on-demand locate was requested, as a serializable value holder.
 */
package com.fenlazo.finder.android.core.model;

import java.io.Serializable;

public class OnDemandLocateEvent implements Serializable {

    /**
     * A boxed Long lets an unset time stay null rather than 0.
     */
    private Long requestedTime;

    /**
     * Leaves requestedTime null, which toString prints as "null".
     */
    public OnDemandLocateEvent() {
    }

    public OnDemandLocateEvent(Long requestedTime) {
        this.requestedTime = requestedTime;
    }

    public Long getRequestedTime() {
        return requestedTime;
    }

    public void setRequestedTime(Long requestedTime) {
        this.requestedTime = requestedTime;
    }

    @Override
    public String toString() {
        return "OnDemandLocateEvent{" +
                "requestedTime=" + requestedTime +
                '}';
    }
}
