package com.fenlazo.finder.android.core.analytics;

import com.google.android.gms.analytics.HitBuilders;
import com.fenlazo.gavfour.android.FenlaZoGAApplication;
import com.fenlazo.util.java.Conf;

/**
 * Google Analytics events sent from outside an activity.
 */
public class GoogleAnalyticsUtil {

    public static void scheduleCheckCreated(boolean landmarkless, boolean push, boolean email, boolean sms) {
        // The label lists the flags as name=value, for example
        // "landmarkless=false,push=true,email=false,sms=true".
        send("created", "landmarkless=" + landmarkless + ",push=" + push + ",email=" + email + ",sms=" + sms);
    }

    /**
     * A schedule-check push message arrived; the flags come from the message and may be null.
     */
    public static void trackGcmReceived(Boolean locateSuccessful, Boolean landmarkless, Boolean nearLandmark) {
        // A null flag appears as "null" in the label, by string concatenation.
        send("pushReceived", "locateSuccessful=" + locateSuccessful + ",landmarkless=" + landmarkless
                + ",nearLandmark=" + nearLandmark);
    }

    private static void send(String action, String label) {
        // Every event here uses the schedules category from configuration.
        FenlaZoGAApplication.getTracker().send(new HitBuilders.EventBuilder()
                .setCategory(Conf.needStr("GA_CATEGORY_SCHEDULES"))
                .setAction(action)
                .setLabel(label)
                .build());
    }
}
