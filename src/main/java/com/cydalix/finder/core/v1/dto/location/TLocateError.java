/*
 * The failed result of a locate, holding only an error code; it fills a TLocateResult slot in
 * place of TLocateData.
 */
package com.cydalix.finder.core.v1.dto.location;

public class TLocateError extends TLocateResult {
    private TLocationErrorCode locationErrorCode;

    public TLocateError(TLocationErrorCode locationErrorCode) {
        this.locationErrorCode = locationErrorCode;
    }

    public TLocationErrorCode getLocationErrorCode() {
        return locationErrorCode;
    }
}
