package com.cydalix.finder.core.v1.api;

import com.cydalix.finder.core.v1.dto.TAuthToken;

/**
 * Changing a parameter type breaks the reflective lookup without any compile error.
 */
public interface IPhoneService {
    /** Looked up by reflection with exactly (TAuthToken, long). */
    void sendSparkleAppSMS(TAuthToken token, long assetId);
}
