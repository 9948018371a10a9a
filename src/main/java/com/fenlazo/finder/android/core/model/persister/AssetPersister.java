/*
 * Persists the asset list in WMCache's disk region under "asset_info", converting each asset, with
 * its nested location data, to a HashMap. On write, recent location state from the stored list is
 * carried over to incoming assets that lack it. On read, location state older than
 * Utils.getMaxLocationAge() is dropped and the list is returned sorted. Both overrides go through
 * the base class's load and persist and lock the stored list while walking it.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.AssetStatus;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.finder.android.core.util.WMCache;
import com.fenlazo.finder.android.core.util.WMCache.Key;
import com.fenlazo.util.android.api.Cached;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AssetPersister extends AbstractListPersister<Asset, HashMap> {

	private static LongLatConverter longLatConverter = new LongLatConverter();
	private static AccuracyConverter accuracyConverter = new AccuracyConverter();
	private static AddressConverter addressConverter = new AddressConverter();
	private static LocateDataConverter locateDataConverter = new LocateDataConverter(
			accuracyConverter, addressConverter, longLatConverter);
	private static CachedConverter<List<Asset>, ArrayList<HashMap>> assetConverter = new CachedConverter<List<Asset>, ArrayList<HashMap>>(
			new ListConverterImpl<Asset, HashMap>(new AssetConverter(
					locateDataConverter)));

	private static final String ASSET_LIST_CACHE_KEY_NAME = "asset_info";

	@SuppressWarnings("unchecked")
	private static final Key<Cached<List<Asset>>, Cached<ArrayList<HashMap>>> DEFAULT_CACHE_KEY = new Key<Cached<List<Asset>>, Cached<ArrayList<HashMap>>>(
			ASSET_LIST_CACHE_KEY_NAME, WMCache.Region.DISK);

	public AssetPersister() {
		super(DEFAULT_CACHE_KEY, assetConverter);
	}

	/**
	 * Package-private constructor for a different cache key; it still uses the same shared
	 * converter.
	 */
	AssetPersister(
			Key<Cached<List<Asset>>, Cached<ArrayList<HashMap>>> key) {
		super(key, assetConverter);
	}

	@Override
	public void persist(List<Asset> record) {
		if (record != null) {
			// Calls the base load, not the override below, so stale entries are not cleared first;
			// the age test in the loop does that check instead.
			Cached<List<Asset>> old = super.load();
			// keep fresh cached locations on new assets that have none
			if (old != null && old.record != null) {
				List<Asset> oldList = old.record;
				synchronized(oldList) {
					Iterator<Asset> iter = oldList.iterator();
					while (iter.hasNext()) {
						Asset asset = iter.next();

						Date lastLocationRequestTime = asset
								.getLastLocationRequestTime();
						// An old asset counts as fresh while its last request is at most the max
						// age old. With a max age of 300000 ms, a request made 300000 ms ago still
						// qualifies; load clears only above the limit, so the two agree.
						if (lastLocationRequestTime != null
								&& System.currentTimeMillis()
										- lastLocationRequestTime.getTime() <= Utils
										.getMaxLocationAge()) {
	                        Iterator<Asset> newIter = record.iterator();

							while (newIter.hasNext()) {
								Asset newAsset = newIter.next();

								// Matching uses Asset.equals; a new asset that already has locate
								// data keeps its own state untouched.
								if (newAsset.equals(asset)
										&& newAsset.getLocateData() == null) {
									newAsset.setLocateData(asset
											.getLocateData());
									newAsset.setLastStatus(asset
											.getLastStatus());
									newAsset.setStatus(asset.getStatus());
									newAsset.setLastLocatedTime(asset
											.getLastLocatedTime());
									newAsset.setLastLocationRequestTime(asset
											.getLastLocationRequestTime());
									newAsset.setBadgeLoaded(asset
											.isBadgeLoaded());
								}

							}
						}
					}

					super.persist(record);
				}
			} else {
				super.persist(record);
			}
		}
	}

	@Override
	public Cached<List<Asset>> load() {
		Cached<List<Asset>> fromCache = super.load();
		if (fromCache != null && fromCache.record != null) {
			List<Asset> th = fromCache.record;

			synchronized(th) {

				Iterator<Asset> iter = th.iterator();
				while (iter.hasNext()) {
					Asset asset = iter.next();

					Date lastLocationRequestTime = asset
							.getLastLocationRequestTime();
					if (lastLocationRequestTime != null
							&& System.currentTimeMillis()
									- lastLocationRequestTime.getTime() > Utils
									.getMaxLocationAge()) {

						asset.setLocateData(null);
						asset.setStatus(AssetStatus.NOT_LOCATED);
					}
				}
				// Sorts by Asset's natural ordering, in place like the edits above, so the caller
				// gets the same modified list object the base load returned.
				Collections.sort(th);
			}
		}
		return fromCache;
	}

}
