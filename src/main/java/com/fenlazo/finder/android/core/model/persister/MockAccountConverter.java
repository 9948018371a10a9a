/*
 * Converts a MockAccount to a nested HashMap and back, building its own tree of child converters.
 * List converters handle assets, non-added assets, landmarks, schedule checks and history, and
 * single-object converters handle the parent location and account data. Scalar fields such as the
 * id, password, admin value and sign-up flag are stored directly. convertForUse reads back every
 * key that convertForPersistence writes, casting lists to ArrayList and nested objects to HashMap,
 * and fills an AccountImpl. Unlike LocationHistoryConverter, neither method checks for a null
 * argument.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.LocationHistory;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.model.mock.AccountImpl;
import com.fenlazo.finder.android.core.model.mock.MockAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Converter class to convert mock account to a map and back again
 * 
 */
public class MockAccountConverter implements Converter<MockAccount, HashMap> {
    /**
     * The longitude/latitude and address converters are created once and shared by the locate
     * data, landmark and parent location conversions.
     */
    LongLatConverter longLatConverter = new LongLatConverter();
    AccuracyConverter accuracyConverter = new AccuracyConverter();
    AddressConverter addressConverter = new AddressConverter();
    /**
     * This one instance serves both asset conversion and location history conversion.
     */
    LocateDataConverter locateDataConverter = new LocateDataConverter(accuracyConverter, addressConverter, longLatConverter);

    /**
     * One list converter handles both "assets" and "nonAddedAssets", since both are lists of
     * Asset.
     */
    ListConverterImpl<Asset, HashMap> assetConverter = new ListConverterImpl<Asset, HashMap>(new AssetConverter(locateDataConverter));
    ListConverterImpl<Landmark, HashMap> landmarkConverter = new ListConverterImpl<Landmark, HashMap>(new LandmarkConverter(addressConverter, longLatConverter));
    ListConverterImpl<ScheduleCheck, HashMap> scheduleCheckConverter = new ListConverterImpl<ScheduleCheck, HashMap>(new ScheduleCheckConverter());
    /**
     * Converts the account data; its map is stored under the "accountSettings" key.
     */
    AccountDataConverter accountSettingsConverter = new AccountDataConverter();
    LocateErrorConverter locateErrorConverter = new LocateErrorConverter();
    ScheduleCheckEventConverter scheduleCheckEventConverter = new ScheduleCheckEventConverter();
    ListConverterImpl<LocationHistory, HashMap> historyConverter = new ListConverterImpl<LocationHistory, HashMap>
                    (new LocationHistoryConverter(locateDataConverter, locateErrorConverter, scheduleCheckEventConverter));

    @Override
    public HashMap convertForPersistence(MockAccount usecaseObj) {
        // A null usecaseObj throws NullPointerException at the first getter call below.
        HashMap persistenceObj = new HashMap();

        persistenceObj.put("class", "MockAccount");
        persistenceObj.put("nonAddedAssets", assetConverter.convertForPersistence(usecaseObj.getNonAddedAssets()));
        persistenceObj.put("assets", assetConverter.convertForPersistence(usecaseObj.getAssets()));
        persistenceObj.put("landmarks", landmarkConverter.convertForPersistence(usecaseObj.getLandmarks()));
        persistenceObj.put("scheduleChecks", scheduleCheckConverter.convertForPersistence(usecaseObj.getScheduleChecks()));
        persistenceObj.put("history", historyConverter.convertForPersistence(usecaseObj.getHistory()));

        persistenceObj.put("parentZipcodeLocation", longLatConverter.convertForPersistence(usecaseObj.getParentZipcodeLocation()));
        persistenceObj.put("accountSettings", accountSettingsConverter.convertForPersistence(usecaseObj.getAccountData()));
        persistenceObj.put("id", usecaseObj.getId());
        persistenceObj.put("password", usecaseObj.getPassword());
        persistenceObj.put("admin", usecaseObj.getAdmin());
        // Written as returned by isSignedUp and read back as a Boolean in convertForUse.
        persistenceObj.put("isSignedUp", usecaseObj.isSignedUp());
        return persistenceObj;
    }

    @Override
    public MockAccount convertForUse(HashMap persistenceObj) {
        AccountImpl accountImpl = new AccountImpl();

        // Each list value is cast to ArrayList, so a stored list of any other List type throws
        // ClassCastException here.
        List<Asset> assets = assetConverter.convertForUse((ArrayList) persistenceObj.get("assets"));
        accountImpl.setAssets(assets);
        
        List<Asset> nonAddedAssets = assetConverter.convertForUse((ArrayList) persistenceObj.get("nonAddedAssets"));
        accountImpl.setNonAddedAssets(nonAddedAssets);
        
        List<Landmark> landmarks = landmarkConverter.convertForUse((ArrayList) persistenceObj.get("landmarks"));
        accountImpl.setLandmarks(landmarks);
        
        List<ScheduleCheck> scheduleChecks = scheduleCheckConverter.convertForUse((ArrayList) persistenceObj.get("scheduleChecks"));
        accountImpl.setScheduleChecks(scheduleChecks);
        
        List<LocationHistory> history = historyConverter.convertForUse((ArrayList) persistenceObj.get("history"));
        accountImpl.setHistory(history);

        accountImpl.setParentZipcodeLocation(longLatConverter.convertForUse((HashMap) persistenceObj.get("parentZipcodeLocation")));
        accountImpl.setAccountData(accountSettingsConverter.convertForUse((HashMap) persistenceObj.get("accountSettings")));
        // The id is cast to Long and passed on with no null check, unlike the sign-up flag below.
        accountImpl.setId((Long) persistenceObj.get("id"));
        accountImpl.setPassword((String) persistenceObj.get("password"));
        accountImpl.setAdmin((String) persistenceObj.get("admin"));
		// The null check lets a map saved without "isSignedUp" leave the account's default flag in
		// place instead of unboxing null.
		Boolean signedUp = (Boolean) persistenceObj.get("isSignedUp");
        if (signedUp != null) accountImpl.setSignedUp(signedUp);
        return accountImpl;

    }
}
