/*
 * Turns a Landmark into a HashMap and back, handing address and location to the injected
 * converters and storing the ID and name directly.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.Landmark;

import java.util.HashMap;

public class LandmarkConverter implements Converter<Landmark, HashMap> {

	AddressConverter addressConverter;
	LongLatConverter longLatConverter;
	
	public LandmarkConverter(AddressConverter addressConverter, LongLatConverter longLatConverter) {
		this.addressConverter = addressConverter;
		this.longLatConverter = longLatConverter;
	}
	
	public HashMap convertForPersistence(Landmark landmark) {
		HashMap result = new HashMap(5);
		// The "class" tag is written but convertForUse never reads it back.
		result.put("class", "Landmark");
		result.put("address", addressConverter.convertForPersistence(landmark.getAddress()));
		result.put("location", longLatConverter.convertForPersistence(landmark.getLocation()));
		result.put("id", landmark.getId());
		result.put("name", landmark.getName());
		return result;
	}

	public Landmark convertForUse(HashMap map) {
	    Landmark result = new Landmark();
		result.setAddress(addressConverter.convertForUse((HashMap)map.get("address")));
		result.setLocation(longLatConverter.convertForUse((HashMap)map.get("location")));
		// The stored ID is cast to Long here, so it must have been boxed as a Long when written; a
		// missing key gives null.
		result.setId((Long)map.get("id"));
		result.setName((String)map.get("name"));
		return result;
	}

}
