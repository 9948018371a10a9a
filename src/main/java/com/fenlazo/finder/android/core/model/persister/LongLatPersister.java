/*
 * Binds one LongLat cache key to AbstractPersister, handing it a CachedConverter that wraps
 * LongLatConverter to match the key's Cached LongLat and Cached HashMap types.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.util.WMCache.Key;
import com.fenlazo.util.android.api.Cached;

import java.util.HashMap;

/**
 * Persists one position under the given key.
 */
public class LongLatPersister extends AbstractPersister<LongLat, HashMap> {

	/**
	 * Each instance builds its own converter chain around the key it is given.
	 */
	public LongLatPersister(Key<Cached<LongLat>, Cached<HashMap>> key) {
		super(key, new CachedConverter<LongLat, HashMap>(new LongLatConverter()));
	}
}
