/*
 * Keeps the contact list in WMCache's memory region under "contacts", rather than on disk like the
 * asset, history and landmark persisters. ContactConverter inside a ListConverterImpl turns each
 * Contact into a HashMap, and persist, load and clear come from AbstractListPersister.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.Contact;
import com.fenlazo.finder.android.core.util.WMCache.Key;
import com.fenlazo.finder.android.core.util.WMCache.Region;
import com.fenlazo.util.android.api.Cached;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactPersister extends AbstractListPersister<Contact, HashMap> {

	private static CachedConverter<List<Contact>, ArrayList<HashMap>> contactConverter = new CachedConverter<List<Contact>, ArrayList<HashMap>>(
			new ListConverterImpl<Contact, HashMap>(new ContactConverter()));

	@SuppressWarnings("unchecked")
	private static final Key<Cached<List<Contact>>, Cached<ArrayList<HashMap>>> DEFAULT_CACHE_KEY = new Key<Cached<List<Contact>>, Cached<ArrayList<HashMap>>>(
			"contacts", Region.MEMORY);

	public ContactPersister() {
		super(DEFAULT_CACHE_KEY, contactConverter);
	}

}
