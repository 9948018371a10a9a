/*
 * Maps a LongLat to a HashMap tagged "LongLat" with its longitude and latitude, and maps it back.
 * Null gives null.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.LongLat;

import java.util.HashMap;

public class LongLatConverter implements Converter<LongLat, HashMap> {

	public HashMap convertForPersistence(LongLat longLat) {
		if (longLat == null) {
			return null;
		}
		HashMap result = new HashMap(3);
		result.put("class", "LongLat");
		result.put("longitude", longLat.getLongitude());
		result.put("latitude", longLat.getLatitude());
		return result;
	}

	public LongLat convertForUse(HashMap map) {
		if (map == null) {
			return null;
		}
		// The casts need both values stored as Long; any other boxed number type throws
		// ClassCastException.
		return new LongLat((Long) map.get("longitude"), (Long) map.get("latitude"));
	}
}
