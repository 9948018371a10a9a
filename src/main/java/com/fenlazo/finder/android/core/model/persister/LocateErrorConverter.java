/*
 * Stores a LocateError as a HashMap tagged "LocateError" that holds only its location error
 * string, and rebuilds it from that string. Null gives null.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.LocateError;

import java.util.HashMap;

public class LocateErrorConverter implements Converter<LocateError, HashMap> {

	public HashMap convertForPersistence(LocateError locateError) {
		if (locateError == null) {
			return null;
		}
		HashMap result = new HashMap(2);
		result.put("class", "LocateError");
		result.put("locationError", locateError.getLocationError());
		return result;
	}

	public LocateError convertForUse(HashMap map) {
		// A map without the key still yields a LocateError, built with null.
		return map == null ? null : new LocateError((String) map.get("locationError"));
	}
}
