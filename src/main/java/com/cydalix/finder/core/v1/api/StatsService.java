package com.cydalix.finder.core.v1.api;

import com.cydalix.finder.core.v1.dto.TAuthToken;

import java.util.Map;

/**
 * The crash map goes through the Hessian proxy, so its values must be Hessian-serializable.
 */
public interface StatsService {
    /** The token is null when the crash happened before sign-in. */
    void logCrash(TAuthToken token, Map<String, Object> crash);
}
