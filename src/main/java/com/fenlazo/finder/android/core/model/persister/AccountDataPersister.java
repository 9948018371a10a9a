/*
 * Stores a single AccountData in WMCache's disk region under "account_settings".
 * AccountDataConverter, wrapped in a CachedConverter, turns it into a HashMap. persist, load and
 * clear all come from AbstractPersister.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.util.WMCache;
import com.fenlazo.finder.android.core.util.WMCache.Key;
import com.fenlazo.util.android.api.Cached;

import java.util.HashMap;

public class AccountDataPersister extends AbstractPersister<AccountData, HashMap> {
	
	public static final String ACCOUNT_DATA_CACHE_KEY_NAME = "account_settings";
	
	@SuppressWarnings("unchecked")
	private static final Key<Cached<AccountData>, Cached<HashMap>> CACHE_KEY = 
		new Key<Cached<AccountData>, Cached<HashMap>>(ACCOUNT_DATA_CACHE_KEY_NAME, WMCache.Region.DISK);

	/**
	 * Every instance shares this converter, and each constructor call sets it again as the
	 * converter of the one static key.
	 */
	public static CachedConverter<AccountData, HashMap> accountSettingsConverter = 
		new CachedConverter<AccountData, HashMap>(new AccountDataConverter());

	public AccountDataPersister() {
		super(CACHE_KEY, accountSettingsConverter);
	}
}
