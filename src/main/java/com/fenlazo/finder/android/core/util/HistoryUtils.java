/*
 * Gives the elapsed-time text for a date on the history screens by passing it to FinderUtils.
 */
package com.fenlazo.finder.android.core.util;

import android.content.res.Resources;

import java.util.Date;

/**
 * Texts of the location history screens.
 */
public class HistoryUtils {

    public static String getElapsedTime(Date date, Resources resources) {
        return FinderUtils.getElapsedTimeString(resources, date);
    }
}
