/*
 * Converts LocateData to a HashMap and back, passing accuracy, reverse-geocoded address and
 * longitude/latitude to their own converters and keeping the observed time as a Date object. Null
 * maps to null in both directions.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.Accuracy;
import com.fenlazo.finder.android.core.model.Address;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.model.LongLat;

import java.util.Date;
import java.util.HashMap;

public class LocateDataConverter implements Converter<LocateData, HashMap> {

	AddressConverter addressConverter;
	AccuracyConverter accuracyConverter;
	LongLatConverter longLatConverter;
	
	/**
	 * Parameter order is accuracy, address, longLat, which differs from the field order; the asset
	 * and history persisters pass them in this order.
	 */
	public LocateDataConverter(AccuracyConverter accuracyConverter, AddressConverter addressConverter, LongLatConverter longLatConverter) {
		this.addressConverter = addressConverter;
		this.accuracyConverter = accuracyConverter;
		this.longLatConverter = longLatConverter;
	}
	
	public HashMap convertForPersistence(LocateData data) {
		if (data == null) {
			return null;
		}
		// An initial capacity of 10 leaves room for the five entries without the map growing.
		HashMap result = new HashMap(10);
		result.put("class", "LocateData");
		result.put("accuracy", accuracyConverter.convertForPersistence(data.getAccuracy()));
		result.put("reverseGeocodedAddress", addressConverter.convertForPersistence(data.getReverseGeocodedAddress()));
		result.put("longLat", longLatConverter.convertForPersistence(data.getLongLat()));
		result.put("observedTime", data.getObservedTime());
		return result;
	}

	/**
	 * The keys read here must match the ones written above. The LocateData constructor takes
	 * observed time, longLat, accuracy and address in that order.
	 */
	public LocateData convertForUse(HashMap map) {
		if (map == null) {
			return null;
		}
		Address address = addressConverter.convertForUse((HashMap)map.get("reverseGeocodedAddress"));
		Accuracy accuracy = accuracyConverter.convertForUse((HashMap)map.get("accuracy"));
		LongLat longLat = longLatConverter.convertForUse((HashMap)map.get("longLat"));
		Date observedTime = (Date)map.get("observedTime");
		LocateData result = new LocateData(observedTime, longLat, accuracy, address);
		return result;
	}

}
