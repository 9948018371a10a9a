/*
 * Maps an Address to a HashMap tagged "Address" with street, city, state, zipcode and country, and
 * maps it back. Null in gives null out.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.Address;

import java.util.HashMap;

public class AddressConverter implements Converter<Address, HashMap> {

	public HashMap convertForPersistence(Address address) {
		if (address == null) {
			return null;
		}
		HashMap result = new HashMap(6);
		result.put("class", "Address");
		result.put("streetaddr", address.getStreetaddr());
		result.put("city", address.getCity());
		result.put("state", address.getState());
		result.put("zipcode", address.getZipcode());
		result.put("country", address.getCountry());
		return result;
	}

	public Address convertForUse(HashMap map) {
		if (map == null) {
			return null;
		}
		// The five strings go to the constructor in the order they are stored, and a missing key
		// passes null.
		return new Address((String) map.get("streetaddr"), (String) map.get("city"), (String) map.get("state"),
				(String) map.get("zipcode"), (String) map.get("country"));
	}
}
