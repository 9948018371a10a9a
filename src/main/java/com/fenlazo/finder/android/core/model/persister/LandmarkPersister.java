/*
 * Stores landmark lists in WMCache's disk region, by default under "landmarks", with
 * LandmarkConverter turning each Landmark into a HashMap.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.util.WMCache.Key;
import com.fenlazo.finder.android.core.util.WMCache.Region;
import com.fenlazo.util.android.api.Cached;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LandmarkPersister extends
        AbstractListPersister<Landmark, HashMap> {

    public static final String LANDMARK_LIST_CACHE_KEY_NAME = "landmarks";

    /**
     * Built through getKey, so the default key and keys from the string constructor share the same
     * region and value types.
     */
    @SuppressWarnings("unchecked")
    private static final Key<Cached<List<Landmark>>, Cached<ArrayList<HashMap>>> CACHE_KEY = getKey(LANDMARK_LIST_CACHE_KEY_NAME);

    public static AddressConverter addressConverter = new AddressConverter();
    public static LongLatConverter longLatConverter = new LongLatConverter();

    public static CachedConverter<List<Landmark>, ArrayList<HashMap>> landmarkConverter = new CachedConverter<List<Landmark>, ArrayList<HashMap>>(
            new ListConverterImpl<Landmark, HashMap>(new LandmarkConverter(
                    addressConverter, longLatConverter)));

    @SuppressWarnings("unchecked")
    private static Key<Cached<List<Landmark>>, Cached<ArrayList<HashMap>>> getKey(String keyName) {
        return new Key<Cached<List<Landmark>>, Cached<ArrayList<HashMap>>>(
                keyName, Region.DISK);
    }

    public LandmarkPersister() {
        super(CACHE_KEY, landmarkConverter);
    }

    /**
     * Lets a caller keep a separate landmark list under another name, still on disk and with the
     * same shared converter; each call creates a new key object.
     */
    public LandmarkPersister(String cacheKey) {
        super(getKey(cacheKey), landmarkConverter);
    }
}
