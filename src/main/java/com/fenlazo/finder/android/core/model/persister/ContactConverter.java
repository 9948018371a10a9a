/*
 * Maps a Contact to a HashMap tagged "Contact" and rebuilds it through its setters. Null gives
 * null either way. When contactId or infoTagVal is absent, its setter is skipped, so the new
 * Contact keeps its own default for that field.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.Contact;

import java.util.HashMap;

public class ContactConverter implements Converter<Contact, HashMap> {

	public HashMap convertForPersistence(Contact contact) {
		if (contact == null) {
			return null;
		}
		// The capacity of 8 matches the eight entries put below.
		HashMap result = new HashMap(8);
		result.put("class", "Contact");
		result.put("name", contact.getName());
		result.put("contactId", contact.getContactId());
		result.put("phoneNumber", contact.getPhoneNumber());
		result.put("loggedInUser", contact.isLoggedInUser());
		result.put("checked", contact.isChecked());
		result.put("smsSent", contact.isSmsSent());
		result.put("infoTagVal", contact.getInfoTagVal());
		return result;
	}

	public Contact convertForUse(HashMap map) {
		if (map == null) {
			return null;
		}
		Contact result = new Contact();
		// The name and the phone number are set even when their keys are missing, which leaves
		// them null.
		result.setName((String) map.get("name"));
		// The id and the info tag are set only when stored, as their setters take primitives.
		if (map.get("contactId") != null) {
			result.setContactId((Long) map.get("contactId"));
		}
		result.setPhoneNumber((String) map.get("phoneNumber"));
		result.setIsLoggedInUser((Boolean) map.get("loggedInUser"));
		result.setChecked((Boolean) map.get("checked"));
		result.setIsSmsSent((Boolean) map.get("smsSent"));
		if (map.get("infoTagVal") != null) {
			result.setInfoTagVal((Integer) map.get("infoTagVal"));
		}
		return result;
	}
}
