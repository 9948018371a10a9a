/*
 * Body of the PUT account/timezone call, carrying the new time zone and the adjustAlerts flag.
 */
package com.fenlazo.finder.core.lv2.dto;

public class TChangeAccountTimeZoneRequest
{
    private Boolean adjustAlerts;
    private String timezone;

    public void setAdjustAlerts (Boolean adjustAlerts) {
        this.adjustAlerts = adjustAlerts;
    }

    public void setTimezone (String timezone) {
        this.timezone = timezone;
    }
}
