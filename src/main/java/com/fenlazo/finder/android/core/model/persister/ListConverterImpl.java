package com.fenlazo.finder.android.core.model.persister;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List converter implementation delegates to another converter for the Objects in the list
 * 
 * @param <E> Cached Object type in domain object
 * @param <F> Cached Object type in serializable object
 */
public class ListConverterImpl<E, F extends Serializable> implements
		ListConverter<E, F> {

	Converter<E, F> converter;

	protected ListConverterImpl(Converter<E, F> converter) {
		this.converter = converter;
	}

	public ArrayList<F> convertForPersistence(List<E> list) {
		// A null list maps to null, not to an empty list, so "absent" and "empty" stay distinct.
		ArrayList<F> result = (list == null) ? null : new ArrayList<F>();
		if (list != null) {
		
			// Locking the source list keeps the walk consistent when it is a synchronized list.
			synchronized (list) {

			for (E e : list)
				result.add(converter.convertForPersistence(e));
			}
		}
		return result;
	}

	public List<E> convertForUse(ArrayList<F> list) {
		List<E> result = null;
		if (list == null) {
			result = null;
		} else {
			ArrayList<E> converted = new ArrayList<E>();
			synchronized (list) {
			for (F f : list) {
				E object = converter.convertForUse(f);
				converted.add(object);
			}
			}
			// Wrapped so that callers who lock on the list, as AssetPersister does, keep iteration
			// and their own changes consistent.
			result = Collections.synchronizedList(converted); 
		}
		return result;
	}

}
