/*
 * Maps a ScheduleCheckEvent to a HashMap tagged "ScheduleCheckEvent" and maps it back. The map
 * holds the asset id and name, the date recorded, the landmark id and name, the schedule check id
 * and the near-landmark flag. Null gives null.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.ScheduleCheckEvent;

import java.util.Date;
import java.util.HashMap;

public class ScheduleCheckEventConverter implements Converter<ScheduleCheckEvent, HashMap> {

	public HashMap convertForPersistence(ScheduleCheckEvent event) {
		if (event == null) {
			return null;
		}
		// The capacity of 8 fits the tag plus the seven fields.
		HashMap result = new HashMap(8);
		result.put("class", "ScheduleCheckEvent");
		result.put("assetId", event.getAssetId());
		result.put("assetName", event.getAssetName());
		result.put("dateRecorded", event.getDateRecorded());
		result.put("landmarkId", event.getLandmarkId());
		result.put("landmarkName", event.getLandmarkName());
		result.put("scheduleCheckId", event.getScheduleCheckId());
		result.put("nearLandmark", event.isNearLandmark());
		return result;
	}

	public ScheduleCheckEvent convertForUse(HashMap map) {
		if (map == null) {
			return null;
		}
		// The constructor takes the seven fields in the order they are stored: the asset pair, the
		// date, the landmark pair, the check id, then the flag.
		return new ScheduleCheckEvent((Long) map.get("assetId"), (String) map.get("assetName"),
				(Date) map.get("dateRecorded"), (Long) map.get("landmarkId"), (String) map.get("landmarkName"),
				(Long) map.get("scheduleCheckId"), (Boolean) map.get("nearLandmark"));
	}
}
