/*
 * Maps a ScheduleCheck to a HashMap tagged "ScheduleCheck" and rebuilds it through the
 * twelve-argument constructor. The map holds the check's ids, firing days and time, notification
 * flags, third-party email, timezone and alert direction. Null gives null either way.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.AlertDirection;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.model.Weekday;

import java.util.HashMap;
import java.util.Set;

public class ScheduleCheckConverter implements Converter<ScheduleCheck, HashMap> {

	public HashMap convertForPersistence(ScheduleCheck check) {
		if (check == null) {
			return null;
		}
		// The capacity of 13 equals the class tag plus the twelve fields.
		HashMap result = new HashMap(13);
		result.put("class", "ScheduleCheck");
		result.put("id", check.getId());
		result.put("assetId", check.getAssetId());
		result.put("landmarkId", check.getLandmarkId());
		// The days and the time are stored as the server has them, with their timezone.
		result.put("weekDaysToFire", check.getWeekDaysToFire());
		result.put("timeToFire", check.getTimeToFire());
		// The four notify flags are stored in the order email, SMS, push, third-party email, the
		// same order the constructor takes them.
		result.put("notifyParentViaEmail", check.isNotifyParentViaEmail());
		result.put("notifyParentViaSMS", check.isNotifyParentViaSMS());
		result.put("notifyParentViaPush", check.isNotifyParentViaPush());
		result.put("notifyThirdPartyViaEmail", check.isNotifyThirdPartyViaEmail());
		result.put("thirdPartyEmail", check.getThirdPartyEmail());
		result.put("timezone", check.getTimezone());
		// The alert direction is stored as an AlertDirection object and is read back by a plain
		// cast.
		result.put("alertDirection", check.getAlertDirection());
		return result;
	}

	@SuppressWarnings("unchecked")
	public ScheduleCheck convertForUse(HashMap map) {
		if (map == null) {
			return null;
		}
		// The arguments must follow the constructor's order: swapping the three Long ids or the
		// Boolean flags still compiles but mixes up the values. The cast to Set of Weekday is
		// unchecked, hence the suppression.
		return new ScheduleCheck((Long) map.get("id"), (Long) map.get("assetId"), (Long) map.get("landmarkId"),
				(Set<Weekday>) map.get("weekDaysToFire"), (Integer) map.get("timeToFire"),
				(Boolean) map.get("notifyParentViaEmail"), (Boolean) map.get("notifyParentViaSMS"),
				(Boolean) map.get("notifyParentViaPush"), (Boolean) map.get("notifyThirdPartyViaEmail"),
				(String) map.get("thirdPartyEmail"), (String) map.get("timezone"),
				(AlertDirection) map.get("alertDirection"));
	}
}
