package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.util.WMCache;
import com.fenlazo.finder.android.core.util.WMCache.Key;
import com.fenlazo.util.android.api.Cached;
import com.fenlazo.util.android.api.Persister;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This persister is only used for persisting lists of objects that have serializable counterparts.  Note that
 * the serializable counterpart and the domain object can be the same object if the domain object also implements
 * Serializable.
 * <p>
 * Your persister should extend this class, constructing your key with type information.  Then you should
 * not have to do anything else.
 */
abstract class AbstractListPersister<E, F extends Serializable> implements Persister<List<E>> {

	AbstractListPersister(Key<Cached<List<E>>, Cached<ArrayList<F>>> key, CachedConverter<List<E>, ArrayList<F>> converter) {
		super();
		this.key = key;
		// The converter is stored on the key, so every persister built on the same key shares it
		// and the last one constructed sets it.
		this.key.converter = converter;
	}

	public void persist(List<E> record) {
		if (record != null) {
			// A null list is ignored rather than stored, so persist(null) never clears an existing
			// entry; use clear() for that.
			WMCache.getInstance().put(key, new Cached<List<E>>(record));
		}
	}

	/**
	 * Returns whatever the cache holds for this key, which may be null when nothing has been
	 * stored.
	 */
	public Cached<List<E>> load() {
		return WMCache.getInstance().get(key);
	}

	protected Key<Cached<List<E>>, Cached<ArrayList<F>>> key;

	public void clear() {
		WMCache.getInstance().remove(key);
	}

}
