/*
 * Broadcast receiver that reads a ScheduleCheck extra, saves it to DataStore and forwards it to a
 * single optional listener. Setting another listener replaces the first, and setting null stops
 * callbacks.
 */
package com.fenlazo.finder.android.core.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.util.DataStore;

/**
 * Receives the schedule check that ScheduleCheckRecommendationService recommends, keeps it until
 * the user acted on it, and hands it to the listening screen.
 */
public class ScheduleCheckRecommendationReceiver extends BroadcastReceiver {

    public interface ScheduleCheckListener {
        void onReceiveScheduleCheckRecommendation(ScheduleCheck scheduleCheck);
    }

    private ScheduleCheckListener listener;

    public void setScheduleCheckListener(ScheduleCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The cast throws ClassCastException if the extra holds another Serializable type.
        ScheduleCheck scheduleCheck =
                (ScheduleCheck) intent.getSerializableExtra("com.fenlazo.finder.android.core.SCHEDULE_CHECK");
        // An intent without the extra is ignored, and nothing is stored or forwarded.
        if (scheduleCheck != null) {
            // Stored before the listener is notified, so the check is kept even when no listener
            // is attached.
            DataStore.setScheduleCheckRecommendationData(scheduleCheck);
            if (listener != null) {
                listener.onReceiveScheduleCheckRecommendation(scheduleCheck);
            }
        }
    }
}
