/*
 * Persists the list of schedule checks to the disk cache under "schedule_checks". It gives
 * AbstractListPersister that key and a list converter that maps each ScheduleCheck through
 * ScheduleCheckConverter.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.util.WMCache;
import com.fenlazo.util.android.api.Cached;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScheduleCheckPersister extends AbstractListPersister<ScheduleCheck, HashMap> {
    /**
     * Public, so the cache entry name can be referred to outside this class.
     */
    public static final String SCHEDULE_CHECK_LIST_CACHE_KEY_NAME = "schedule_checks";

    /**
     * Only the name and region are given here; the other key settings come from the two-argument
     * WMCache.Key constructor, unlike the key in MockAccountPersister.
     */
    private static final WMCache.Key<Cached<List<ScheduleCheck>>, Cached<ArrayList<HashMap>>> CACHE_KEY = new WMCache.Key<Cached<List<ScheduleCheck>>, Cached<ArrayList<HashMap>>>(
            SCHEDULE_CHECK_LIST_CACHE_KEY_NAME, WMCache.Region.DISK);

    /**
     * Static, so all ScheduleCheckPersister instances share this one converter.
     */
    public static CachedConverter<List<ScheduleCheck>, ArrayList<HashMap>> scheduleCheckConverter =
            new CachedConverter<List<ScheduleCheck>, ArrayList<HashMap>>(new ListConverterImpl<ScheduleCheck, HashMap>(new ScheduleCheckConverter()));

    public ScheduleCheckPersister() {
        super(CACHE_KEY, scheduleCheckConverter);
    }
}
