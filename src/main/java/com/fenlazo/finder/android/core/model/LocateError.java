/*
 * Wraps the name of a location error code and compares errors by that name; toString gives the
 * bare name, or null when none was given.
 */
package com.fenlazo.finder.android.core.model;

import java.io.Serializable;

/**
 * Why a locate failed: the name of a server location error code, such as "TIMEOUT".
 */
public class LocateError implements Serializable {

    private static final long serialVersionUID = 1L;

    private String locationError;

    public LocateError(String locationError) {
        this.locationError = locationError;
    }

    public String getLocationError() {
        return locationError;
    }

    @Override
    public boolean equals(Object o) {
        // Two errors with null codes are equal, and a null code never equals a non-null one.
        return o instanceof LocateError && (locationError == null ? ((LocateError) o).locationError == null
                : locationError.equals(((LocateError) o).locationError));
    }

    @Override
    public int hashCode() {
        return locationError == null ? 0 : locationError.hashCode();
    }

    @Override
    public String toString() {
        return locationError;
    }
}
