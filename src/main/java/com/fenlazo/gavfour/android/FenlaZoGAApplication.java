package com.fenlazo.gavfour.android;

import com.google.android.gms.analytics.Tracker;
import com.fenlazo.util.android.FenlaZoApplication;

/**
 * Application base that gives the app its Google Analytics tracker.
 */
public class FenlaZoGAApplication extends FenlaZoApplication
{
    /**
     * The default tracker, configured from R.xml.analytics and Conf (see {@link FenlaZoTracker}).
     */
    public static Tracker getTracker () {

        // Static, so it can be reached without an instance. TrackedActivityDelegate fetches its
        // default tracker through the same call.
        return FenlaZoTracker.getTracker ();
    }
}
