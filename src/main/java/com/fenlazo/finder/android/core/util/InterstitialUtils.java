package com.fenlazo.finder.android.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the interstitial messages.
 */
public class InterstitialUtils {

    /**
     * @param date a date in the form MM/dd/yyyy, e.g. "04/28/2018" (midnight, local time)
     */
    public static Date parseDate(String date) {
        try {
            // A new format is made on each call because SimpleDateFormat is not thread-safe.
            // Locale.US keeps parsing independent of the device language.
            return new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(date);
        } catch (ParseException e) {
            // A malformed date becomes an unchecked exception, so callers need no catch.
            throw new IllegalArgumentException(e);
        }
    }
}
