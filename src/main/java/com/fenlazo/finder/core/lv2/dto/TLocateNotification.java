/*
 * Locate-notification setting sent with each added asset; PERIODICALLY is its only value.
 */
package com.fenlazo.finder.core.lv2.dto;

public enum TLocateNotification
{
    PERIODICALLY
}
