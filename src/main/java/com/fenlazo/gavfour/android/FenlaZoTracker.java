/*
 * Hands out analytics trackers cached by key in a static map, all built from one lazily created
 * shared analytics instance bound to the application context. The default tracker is built from
 * the analytics XML resource and may take its tracking ID and log level from Conf. Keyed trackers
 * are built from a resource name or id under a key the caller chooses. Every tracker accessor is
 * synchronized on the class, and that lock guards the map.
 */
package com.fenlazo.gavfour.android;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.fenlazo.gavfour.R;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Provides tracker that will forward events to Google AnalyticsV4.
 */
public class FenlaZoTracker
{
    //
    // Static Methods
    //
    private static Map<String, Tracker> trackers = new HashMap<String, Tracker> ();
    /**
     * Volatile so that the unlocked first check in getAnalytics sees a fully published instance.
     */
    private static volatile GoogleAnalytics analyticsInstance = null;
    private static final Object analyticsLock = new Object ();

    public static Class R_string = null;

    /**
     * Returns the shared {@link GoogleAnalytics} instance, creating it on first use.
     *
     * @return {@link GoogleAnalytics} instance for the application context.
     */
    private static GoogleAnalytics getAnalytics () {

        if (analyticsInstance == null) {

            synchronized (analyticsLock) {

                // The second check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (analyticsInstance == null) {

                    analyticsInstance = GoogleAnalytics
                        .getInstance (FenlaZoApplication.getAppContext ());
                }
            }
        }

        return analyticsInstance;
    }

    /**
     * Returns a {@link com.google.android.gms.analytics.Tracker}
     * using the settings from R.xml.analytics, and if those settings
     * have a valid GA tracking ID. Also uses any property set for "GA_TRACKING_ID" or "GA_VERBOSE"
     * if present,
     *
     * @return {@link Tracker} configured to forward data to Google Analytics.
     */
    public static synchronized Tracker getTracker () {

        if (trackers.get ("DEFAULT_TRACKER") == null) {

            Tracker t = getAnalytics ().newTracker (R.xml.analytics);

            String tid = t.get ("&tid");

            // Conf's GA_TRACKING_ID is consulted only when the resource ID is missing or contains
            // "INVALID"; otherwise the resource value stands.
            if (tid == null || tid.contains ("INVALID")) {

                String gaId = Conf.getStr ("GA_TRACKING_ID");

                if (gaId != null) {

                    t.set ("&tid", gaId);
                }
                else {

                    Log.e ("INVALID GA TRACKING ID: either set ga_trackingId in R.xml.analytics, or, set a Conf prop GA_TRACKING_ID. (If both, latter overrides.)");
                }
            }

            Log.i ("GA tracking ID: "+t.get ("&tid"));

            // Presence of GA_VERBOSE is checked first, so the logger level is left untouched when
            // the property is unset; when it is set, true selects VERBOSE and anything else
            // selects INFO.
            if (Conf.getStr ("GA_VERBOSE") != null) {

                int stuff = Conf.getBool ("GA_VERBOSE") ? Logger.LogLevel.VERBOSE : Logger.LogLevel.INFO;

                getAnalytics ().getLogger ().setLogLevel (stuff);
            }

            t.enableAdvertisingIdCollection (true);

            // Cached after setup, so later calls skip configuration and return the same tracker.
            trackers.put ("DEFAULT_TRACKER", t);
        }

        return trackers.get ("DEFAULT_TRACKER");
    }

    public static synchronized Tracker getTracker (String key, String GAresourceId) {

        // A key that is already present keeps its first tracker; a different resource passed later
        // under that key is ignored.
        if (trackers.get (key) == null) {

            populateRes();
            trackers.put (key, getAnalytics ().newTracker (GAresourceId));
        }

        return trackers.get (key);
    }

    public static synchronized Tracker getTracker (String key, int GAresourceId) {

        if (trackers.get (key) == null) {

            populateRes();
            trackers.put (key, getAnalytics ().newTracker (GAresourceId));
        }

        return trackers.get (key);
    }

    /**
     * Returns null for any key that has not been created yet.
     */
    public static synchronized Tracker getTracker (String key) {

        return trackers.get (key);
    }

    protected static void populateRes () {

        // Loads only once; if the lookup fails R_string stays null, so the next call tries again.
        if (R_string == null) {

            String rStringName = FenlaZoApplication.getAppContext().getPackageName()
                    + ".R$string";
            Class<?> rClass  = null;
            try {

                rClass = Class.forName (rStringName);
            } catch (ClassNotFoundException e) {

                Log.e("cannot instantiate R: " + e);
            }
            R_string = rClass;
        }
    }

    protected static int getResId (String name, Class<?> clazz) {

        int result = -1;

        try {

            Field idField = clazz.getDeclaredField (name);
            // The field is static, so the object argument to getInt is ignored; any failure, such
            // as a missing field or a non-int type, is logged and yields -1.
            result = idField.getInt (idField);
        } catch (Exception e) {

            Log.e (e.getMessage ());
        }

        return result;
    }

}
