/*
 * Flattens an Asset into a HashMap tagged "Asset" and rebuilds an Asset from such a map through
 * its setters. Its locate data is handed to the injected LocateDataConverter, so it nests inside
 * as a map of its own. Both directions return null for null input.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.AssetStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Stores every field of an asset except its photo, which AssetImagePersister keeps.
 */
public class AssetConverter implements Converter<Asset, HashMap> {

	/**
	 * Both directions call this converter for every non-null asset, so it must be set before
	 * either method runs.
	 */
	LocateDataConverter locateDataConverter;

	public AssetConverter(LocateDataConverter locateDataConverter) {
		this.locateDataConverter = locateDataConverter;
	}

	public HashMap convertForPersistence(Asset asset) {
		if (asset == null) {
			return null;
		}
		// The capacity of 13 matches the 13 entries put below: the tag plus twelve fields.
		HashMap result = new HashMap(13);
		result.put("class", "Asset");
		// getName falls back to the phone number, so an unnamed asset is stored without a name.
		result.put("name", asset.nameExists() ? asset.getName() : null);
		result.put("id", asset.getId());
		result.put("phoneNumber", asset.getPhoneNumber());
		result.put("locateData", locateDataConverter.convertForPersistence(asset.getLocateData()));
		result.put("status", asset.getStatus());
		result.put("lastStatus", asset.getLastStatus());
		List<Long> ids = asset.getScheduleCheckIds();
		// A new ArrayList is stored, so later changes to the asset's own list do not reach the
		// persisted map; a null list stays null.
		result.put("scheduleCheckIds", ids == null ? null : new ArrayList<Long>(ids));
		result.put("lastLocatedTime", asset.getLastLocatedTime());
		result.put("lastLocationRequestTime", asset.getLastLocationRequestTime());
		result.put("lastStatusUpdatedDate", asset.getLastStatusUpdatedDate());
		result.put("lastResendRequestDate", asset.getLastResendRequestDate());
		result.put("badgeLoaded", asset.isBadgeLoaded());
		return result;
	}

	@SuppressWarnings("unchecked")
	public Asset convertForUse(HashMap map) {
		if (map == null) {
			return null;
		}
		Asset result = new Asset();
		result.setName((String) map.get("name"));
		result.setId((Long) map.get("id"));
		result.setPhoneNumber((String) map.get("phoneNumber"));
		result.setLocateData(locateDataConverter.convertForUse((HashMap) map.get("locateData")));
		// Statuses are stored as AssetStatus objects, not as names, and are read back by a cast.
		result.setStatus((AssetStatus) map.get("status"));
		result.setLastStatus((AssetStatus) map.get("lastStatus"));
		// The stored list itself is given to the asset, not a copy of it, and the cast is
		// unchecked, hence the suppression.
		result.setScheduleCheckIds((List<Long>) map.get("scheduleCheckIds"));
		result.setLastLocatedTime((Date) map.get("lastLocatedTime"));
		result.setLastLocationRequestTime((Date) map.get("lastLocationRequestTime"));
		result.setLastStatusUpdatedDate((Date) map.get("lastStatusUpdatedDate"));
		result.setLastResendRequestDate((Date) map.get("lastResendRequestDate"));
		result.setBadgeLoaded((Boolean) map.get("badgeLoaded"));
		return result;
	}
}
