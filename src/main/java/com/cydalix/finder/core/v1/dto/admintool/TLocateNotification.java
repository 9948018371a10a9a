/*
 * Locate notification setting given when adding an asset; this enum has one value.
 */
package com.cydalix.finder.core.v1.dto.admintool;

public enum TLocateNotification {
    PERIODICALLY
}
