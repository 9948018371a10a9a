/*
 * Create, read, update and delete calls on landmarks, each tied to a session token.
 */
package com.cydalix.finder.core.v1.api;

import com.cydalix.finder.core.v1.dto.TAddress;
import com.cydalix.finder.core.v1.dto.TAuthToken;
import com.cydalix.finder.core.v1.dto.TLandmark;
import com.cydalix.finder.core.v1.dto.TLongLat;

import java.util.List;

public interface LandmarkService {
    List<TLandmark> getLandmarks(TAuthToken token);

    /**
     * The caller gives no id; the returned landmark carries the id that deleteLandmark later
     * takes.
     */
    TLandmark addLandmark(TAuthToken token, TLongLat location, TAddress address, String name);

    void updateLandmark(TAuthToken token, TLandmark landmark);

    void deleteLandmark(TAuthToken token, long landmarkId);
}
