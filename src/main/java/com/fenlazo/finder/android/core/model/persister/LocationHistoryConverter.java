/*
 * Converts a LocationHistory model object to a plain HashMap for persistence and back again. The
 * nested locate data, locate error and schedule check event are handed to the three converters
 * supplied at construction. convertForPersistence writes fixed string keys and convertForUse reads
 * the same keys back with casts, so the key names and value types in both methods must stay in
 * step. Both methods return null when given null.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.LocationHistory;

import java.util.Date;
import java.util.HashMap;

/**
 * Class To convert Persisted Map Object to LocationHistory Model Object
 * 
 */
public class LocationHistoryConverter implements Converter<LocationHistory, HashMap> {

    /**
     * Set only by the constructor; MockAccountConverter passes in the same LocateDataConverter
     * instance it also gives to AssetConverter.
     */
    ScheduleCheckEventConverter scheduleCheckEventConverter;

    LocateDataConverter locateDataConverter;

    LocateErrorConverter locateErrorConverter;

    public LocationHistoryConverter(final LocateDataConverter locateDataConverter, final LocateErrorConverter locateErrorConverter,
            final ScheduleCheckEventConverter scheduleCheckEventConverter) {
        this.scheduleCheckEventConverter = scheduleCheckEventConverter;
        this.locateDataConverter = locateDataConverter;
        this.locateErrorConverter = locateErrorConverter;
    }

    @Override
    public HashMap convertForPersistence(LocationHistory usecaseObj) {
        HashMap persistenceObj = null;

        if (usecaseObj != null) {
            // Create the Map object to persist the class members
            persistenceObj = new HashMap();
            // The "class" tag is written here, but convertForUse never reads it back.
            persistenceObj.put("class", "LocationHistory");
            persistenceObj.put("assetId", usecaseObj.getAssetId());
            persistenceObj.put("assetName", usecaseObj.getAssetName());
            
            // Stored under "dateRecorded" although the getter is getRecordedDate; convertForUse
            // must read this exact key.
            persistenceObj.put("dateRecorded", usecaseObj.getRecordedDate());
            
            // Locate data and locate error are only written when present, so their keys can be
            // absent; convertForUse then reads null for them and passes that null to the child
            // converter.
            if (usecaseObj.getLocateData() != null) {
                persistenceObj.put("locateData", locateDataConverter.convertForPersistence(usecaseObj.getLocateData()));
            }
            
            if (usecaseObj.getLocateError() != null) {
                persistenceObj.put("locateError", locateErrorConverter.convertForPersistence(usecaseObj.getLocateError()));
            }

            persistenceObj.put("landmarkName", usecaseObj.getLandmarkName());
            // Unlike locate data and error, the schedule check event goes to its converter even
            // when it is null.
            persistenceObj.put("scheduleCheckEvent", scheduleCheckEventConverter.convertForPersistence(usecaseObj.getScheduleCheckEvent()));
        }

        return persistenceObj;
    }

    @Override
    public LocationHistory convertForUse(HashMap persistenceObj) {
        LocationHistory usecaseObj = null;

        if (persistenceObj != null) {
            // Before converting to object we need to first parse the map
            Long assetId = (Long) persistenceObj.get("assetId");
            String assetName = (String) persistenceObj.get("assetName");
            Date recordedDate = (Date) persistenceObj.get("dateRecorded");
            HashMap locateDataMap = (HashMap) persistenceObj.get("locateData");
            HashMap locateErrorMap = (HashMap) persistenceObj.get("locateError");
            String landmarkName = (String) persistenceObj.get("landmarkName");
            HashMap scheduleCheckEventMap = (HashMap) persistenceObj.get("scheduleCheckEvent");

            // Convert the map to an object
            usecaseObj = new LocationHistory();
            // A missing "assetId" is skipped, so the new object keeps whatever id it starts with
            // instead of receiving null.
            if (assetId != null)
                usecaseObj.setAssetId(assetId);
            usecaseObj.setAssetName(assetName);
            usecaseObj.setRecordedDate(recordedDate);
            // Missing nested keys reach these child converters as null.
            usecaseObj.setLocateData(locateDataConverter.convertForUse(locateDataMap));
            usecaseObj.setLocateError(locateErrorConverter.convertForUse(locateErrorMap));
            usecaseObj.setLandmarkName(landmarkName);
            usecaseObj.setScheduleCheckEvent(scheduleCheckEventConverter.convertForUse(scheduleCheckEventMap));
            

        }

        return usecaseObj;
    }
}
