/*
 * Caches one asset's location history list on disk, with one cache entry per asset. Each
 * LocationHistory is converted to a HashMap together with its location data, locate error and
 * schedule check event. Every load drops entries older than the configured day count before
 * handing the list back.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.LocationHistory;
import com.fenlazo.finder.android.core.util.WMCache.Encoding;
import com.fenlazo.finder.android.core.util.WMCache.Key;
import com.fenlazo.finder.android.core.util.WMCache.Region;
import com.fenlazo.finder.android.core.util.WMCache.WriteMethod;
import com.fenlazo.util.android.api.Cached;
import com.fenlazo.util.java.Conf;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class HistoryPersister extends
        AbstractListPersister<LocationHistory, HashMap> {

    private static LongLatConverter longLatConverter = new LongLatConverter();
    private static AccuracyConverter accuracyConverter = new AccuracyConverter();
    private static AddressConverter addressConverter = new AddressConverter();
    private static LocateDataConverter locateDataConverter = new LocateDataConverter(
            accuracyConverter, addressConverter, longLatConverter);
    private static LocateErrorConverter locateErrorConverter = new LocateErrorConverter();
    private static ScheduleCheckEventConverter scheduleCheckEventConverter = new ScheduleCheckEventConverter();

    private static CachedConverter<List<LocationHistory>, ArrayList<HashMap>> historyConverter = new CachedConverter<List<LocationHistory>, ArrayList<HashMap>>(
            new ListConverterImpl<LocationHistory, HashMap>(
                    new LocationHistoryConverter(locateDataConverter,
                            locateErrorConverter, scheduleCheckEventConverter)));

    public static final String HISTORY_CACHE_KEY_NAME = "historyData";

    /**
     * The key name appends the asset ID, so asset 42 uses "historyData42"; the plain prefix is
     * passed again as the key's last argument.
     */
    public HistoryPersister(long assetId, Date fromDate, Date toDate) {
        super(
                new Key<Cached<List<LocationHistory>>, Cached<ArrayList<HashMap>>>(
                        HISTORY_CACHE_KEY_NAME + assetId,
                        Region.DISK,
                        Encoding.PLAIN,
                        WriteMethod.ASYNC, HISTORY_CACHE_KEY_NAME),
                historyConverter);
    }

    @Override
    public Cached<List<LocationHistory>> load() {

        Cached<List<LocationHistory>> history = super.load();

        if (history != null) {
            trimHistory(history);
        }
        return history;
    }

    private static void trimHistory(Cached<List<LocationHistory>> history) {
        if (history.record == null) {
            return;
        }
        // Read on every load, so a changed configuration value takes effect at the next load.
        int daysToCover = Conf.getInt("N_DAYS_TO_COVER");
        long now = System.currentTimeMillis();
        Iterator<LocationHistory> iter = history.record.iterator();
        while (iter.hasNext()) {
            LocationHistory lh = iter.next();
            // Age is counted in whole days by integer division and must exceed the limit. With 7
            // days to cover, an entry 7.9 days old gives 7 and stays, while one 8.1 days old gives
            // 8 and is removed.
            if ((now - lh.getRecordedDate().getTime()) / (1000 * 60 * 60 * 24) > daysToCover) {
                // Removes through the iterator, so the cached record list itself shrinks rather
                // than a copy.
                iter.remove();
            }
        }
    }

}
