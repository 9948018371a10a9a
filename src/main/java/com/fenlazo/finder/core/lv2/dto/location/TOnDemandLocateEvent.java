/*
 * Carries only requestedTime, which can be read but has no setter here.
 */
package com.fenlazo.finder.core.lv2.dto.location;

public class TOnDemandLocateEvent
{
    private Long requestedTime;

    public Long getRequestedTime () {
        return requestedTime;
    }
}
