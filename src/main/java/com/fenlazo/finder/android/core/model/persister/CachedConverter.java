package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.util.android.api.Cached;

import java.io.Serializable;

/**
 * Converts to and from Cached object while delegating to wrapped converter
 * 
 * @param <E> Cached Object type in domain object
 * @param <F> Cached Object type in serializable object
 */
public class CachedConverter<E, F extends Serializable> implements
		Converter<Cached<E>, Cached<F>> {

	Converter<E, F> converter = null;

	public CachedConverter(Converter<E, F> converter) {
		this.converter = converter;
	}

	public Cached<F> convertForPersistence(Cached<E> cached) {
		// The timestamp is carried over unchanged, so data keeps its original age through
		// serialization.
		return cached == null ? null : new Cached<F>(converter
				.convertForPersistence(cached.record), cached.timestamp);
	}

	public Cached<E> convertForUse(Cached<F> cached) {
		return cached == null ? null : new Cached<E>(converter
				.convertForUse(cached.record), cached.timestamp);
	}

}
