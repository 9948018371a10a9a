package com.fenlazo.finder.android.core.api;

/**
 * Finder API service names, sent as the service parameter of the JSON API; each name is the wire
 * string.
 */
public enum Service {
    /**
     * Renaming a constant changes what is sent, so the names keep their wire spelling, iPhone
     * included.
     */
    account, image, alert, landmark, geo, location, meta, auth, iPhone, survey
}
