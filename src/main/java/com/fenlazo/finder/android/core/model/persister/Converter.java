package com.fenlazo.finder.android.core.model.persister;

/**
 * Converts a domain object to the form it is stored in, and back.
 *
 * @param <E> the domain object
 * @param <F> its stored (serializable) form
 */
public interface Converter<E, F> {

	/**
	 * Every converter here turns null into null in both directions.
	 */
	F convertForPersistence(E e);

	E convertForUse(F f);
}
