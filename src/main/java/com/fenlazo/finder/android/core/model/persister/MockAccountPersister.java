/*
 * Persists the list of mock accounts under the disk cache key "accounts", written synchronously
 * with plain encoding. It hands AbstractListPersister that key and a list converter that maps each
 * MockAccount through MockAccountConverter.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.mock.MockAccount;
import com.fenlazo.finder.android.core.util.WMCache;
import com.fenlazo.util.android.api.Cached;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Persists the list of mock accounts to disk.
 * 
 */
public class MockAccountPersister extends AbstractListPersister<MockAccount, HashMap> {
    /**
     * Pairs the cached in-memory List<MockAccount> with the stored ArrayList of HashMaps.
     */
    private static final WMCache.Key<Cached<List<MockAccount>>, Cached<ArrayList<HashMap>>> CACHE_KEY = new WMCache.Key<Cached<List<MockAccount>>, Cached<ArrayList<HashMap>>>(
            "accounts", WMCache.Region.DISK, WMCache.Encoding.PLAIN, WMCache.WriteMethod.SYNC);
    /**
     * Static, so every MockAccountPersister passes the converter held in this field at the moment
     * its constructor runs.
     */
    public static CachedConverter<List<MockAccount>, ArrayList<HashMap>> accountConverter =
            new CachedConverter<List<MockAccount>, ArrayList<HashMap>>(new ListConverterImpl<MockAccount, HashMap>(new MockAccountConverter()));

    public MockAccountPersister() {
        super(CACHE_KEY, accountConverter);
    }
}
