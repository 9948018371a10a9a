/*
 * Turns AccountData into a HashMap tagged "AccountData" that holds id, email, timezone and account
 * name, and rebuilds it from such a map. Null input gives null in both directions.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.AccountData;

import java.util.HashMap;

public class AccountDataConverter implements Converter<AccountData, HashMap> {

	public HashMap convertForPersistence(AccountData data) {
		if (data == null) {
			return null;
		}
		HashMap result = new HashMap(5);
		result.put("class", "AccountData");
		result.put("id", data.getId());
		result.put("email", data.getEmail());
		result.put("timezone", data.getTimeZoneString());
		result.put("accountName", data.getAccountName());
		return result;
	}

	public AccountData convertForUse(HashMap map) {
		if (map == null) {
			return null;
		}
		// The constructor takes id, email and timezone, and the account name is set afterwards. A
		// missing key reads as null, and a value of the wrong type throws ClassCastException.
		AccountData result = new AccountData((Long) map.get("id"), (String) map.get("email"),
				(String) map.get("timezone"));
		result.setAccountName((String) map.get("accountName"));
		return result;
	}
}
