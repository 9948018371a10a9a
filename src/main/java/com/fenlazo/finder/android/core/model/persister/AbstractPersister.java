package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.util.WMCache;
import com.fenlazo.finder.android.core.util.WMCache.Key;
import com.fenlazo.util.android.api.Cached;
import com.fenlazo.util.android.api.Persister;

import java.io.Serializable;

/**
 * This persister is to be used where you've created a serializable counterpart to your object.  Extend this class in order to make use of this.
 * 
 * @param <E> Your domain object
 * @param <F> Your serializable counterpart
 */
public abstract class AbstractPersister<E, F extends Serializable> implements Persister<E> {

	@SuppressWarnings("unchecked")
	AbstractPersister(Key<Cached<E>, Cached<F>> key, CachedConverter<E, F> converter) {
		super();
		this.key = key;
		// The converter is written onto the key, so all persisters built on the same key share the
		// one converter set last.
		this.key.converter = converter;
	}

	public void persist(E record) {
		// Null records are skipped, so persisting null leaves the previous value in place.
		if (record != null) {
			WMCache.getInstance().put(key, new Cached<E>(record));
		}
	}

	public Cached<E> load() {
		return WMCache.getInstance().get(key);
	}

	@SuppressWarnings("unchecked")
	Key<Cached<E>, Cached<F>> key;

	public void clear() {
		WMCache.getInstance().remove(key);
	}

}
