package com.fenlazo.finder.android.core.model;

/**
 * MessageBehavior.
 */
public enum MessageBehavior {

    /**
     * Info message.
     */
    INFO,

    /**
     * Suggested Upgrade.
     */
    SUGGESTED_UPGRADE,

    /**
     * Forced Upgrade.
     */
    FORCED_UPGRADE

}
