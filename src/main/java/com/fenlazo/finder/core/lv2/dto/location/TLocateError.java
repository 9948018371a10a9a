/*
 * Describes a failed locate by its TLocationErrorCode, whose only value is TIMEOUT.
 */
package com.fenlazo.finder.core.lv2.dto.location;

public class TLocateError
{
    private TLocationErrorCode locationErrorCode;

    public TLocationErrorCode getLocationErrorCode () {
        return locationErrorCode;
    }

    public void setLocationErrorCode (TLocationErrorCode locationErrorCode) {
        this.locationErrorCode = locationErrorCode;
    }
}
