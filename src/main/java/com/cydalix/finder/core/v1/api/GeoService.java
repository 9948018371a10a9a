/*
 * Geocoding calls that turn a zipcode into a point, a point into an address, and an address into a
 * list of candidate matches.
 */
package com.cydalix.finder.core.v1.api;

import com.cydalix.finder.core.v1.api.result.GeocodeResult;
import com.cydalix.finder.core.v1.dto.TAddress;
import com.cydalix.finder.core.v1.dto.TAuthToken;
import com.cydalix.finder.core.v1.dto.TLongLat;

import java.util.List;

public interface GeoService {
    /**
     * Takes no session token, unlike the other two calls.
     */
    TLongLat getCoordForZipcode(String zipcode);

    TAddress reverseGeocode(TAuthToken token, TLongLat longLat);

    List<GeocodeResult> geocode(TAuthToken token, TAddress address);
}
