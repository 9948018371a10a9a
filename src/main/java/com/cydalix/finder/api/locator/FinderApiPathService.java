package com.cydalix.finder.api.locator;

import java.util.Map;

/** Served at the locator URL itself (Conf server_url). */
public interface FinderApiPathService {
    /** Maps each API version to the service base URL for the given carrier. */
    Map<String, String> getPaths(String carrier);
}
