package com.cydalix.finder.core.v1.api;

import com.cydalix.finder.core.v1.dto.TAuthToken;
import com.cydalix.finder.core.v1.dto.TDevice;
import com.cydalix.finder.core.v1.dto.job.TLocateJob;
import com.cydalix.finder.core.v1.dto.location.TLocateData;

import java.util.List;

public interface LocationService {
    /**
     * The returned job may not be completed yet; poll checkLocationRequestStatus with its jobId
     * until it is.
     */
    TLocateJob requestLocation(TAuthToken token, long assetId);

    TLocateJob checkLocationRequestStatus(TAuthToken token, byte[] jobId);

    /**
     * Returns the check-in link sent to the opted-in devices. Looked up by reflection with exactly
     * (TDevice, TLocateData, List, String, String).
     */
    String childCheckinRequest(TDevice sender, TLocateData location, List<TDevice> optIns, String name, String message);
}
