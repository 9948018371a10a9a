package com.fenlazo.finder.android.core.util;

import com.fenlazo.util.java.Conf;

import java.util.TimeZone;

/**
 * Times of day kept as seconds since midnight, and the account's time zone.
 */
public class DateUtil {

    public static int getHours(long seconds) {
        // Whole hours only, e.g. 30900 seconds gives 8.
        return (int) (seconds / 3600);
    }

    public static int getMinutesAfterTakingHours(long seconds) {
        // Minutes left after the hours, e.g. 30900 seconds gives 35.
        return (int) (seconds % 3600 / 60);
    }

    /**
     * @param accountTimeZone the account's time zone name without its prefix, e.g. "Pacific"
     * @return the zone TIME_ZONE_PREFIX + name, e.g. US/Pacific
     */
    public static TimeZone getAccountTimeZone(String accountTimeZone) {
        // TimeZone.getTimeZone gives GMT for an id it does not know, rather than failing.
        return TimeZone.getTimeZone(Conf.getStr("TIME_ZONE_PREFIX") + accountTimeZone);
    }
}
