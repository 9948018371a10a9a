/*
 * Names the alert directions; fromValue throws for unknown or null names.
 */
package com.fenlazo.finder.core.lv2.dto;

public enum TAlertDirection
{
    INSIDE, OUTSIDE, INSIDE_OUTSIDE;

    public static TAlertDirection fromValue (String value) {
        return valueOf(value);
    }
}
