package com.cydalix.finder.core.v1.dto;

/** Status of the API version served at a service URL; clients accept all but INACTIVE. */
public enum TApiStatus {
    /**
     * Read through MetaService.getApiStatus, which needs no session token.
     */
    MOST_RECENT, CURRENT, DEPRECATED, INACTIVE
}
