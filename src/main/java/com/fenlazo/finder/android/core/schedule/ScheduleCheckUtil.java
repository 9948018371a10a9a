/*
 * Shows a yes/no dialog that recommends a schedule check, with one listener serving both buttons.
 * The listener writes the action-taken flag to DataStore, and on yes it starts
 * CreateScheduleScreen in add mode, passing the check and a recommendation marker.
 */
package com.fenlazo.finder.android.core.schedule;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenlazo.finder.android.core.Constants;
import com.fenlazo.finder.android.core.CreateScheduleScreen;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.ScheduleScreen;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;

public class ScheduleCheckUtil {

    /**
     * Asks whether to create the recommended schedule check; yes opens it in CreateScheduleScreen.
     * Either answer counts as the action taken, so the prompt is not shown again.
     */
    public static void promptUserForScheduleCheckRecommendation(final Activity activity, final ScheduleCheck scheduleCheck) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Written before the button test, so the flag does not depend on which button was
                // pressed.
                DataStore.setActionTakenOnScheduleCheckRecommendation(true);
                // The no button reaches the listener too, but it only records the flag.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    Intent intent = FinderUtils.mappedIntent(activity, CreateScheduleScreen.class);
                    intent.putExtra(Constants.EXTRA_KEY_SCHEDULE_CHECK, scheduleCheck);
                    intent.putExtra(Constants.EXTRA_KEY_SCHEDULE_CHECK_OPEN_MODE, ScheduleScreen.MODE.ADD_MODE);
                    // Marks this add-mode launch as coming from the recommendation.
                    intent.putExtra(Constants.EXTRA_KEY_SCHEDULE_CHECK_RECOMMENDATION, true);
                    activity.startActivity(intent);
                }
            }
        };
        // setCancelable(false) blocks dismissal by back press or outside touch, so closing the
        // dialog takes a button press, which runs the listener.
        FinderUtils.getDialogBuilder(activity)
                .setTitle(R.string.schedule_check_recommendation_title)
                .setMessage(R.string.schedule_check_recommendation_message)
                .setPositiveButton(R.string.yes, listener)
                .setNegativeButton(R.string.no, listener)
                .setCancelable(false)
                .show();
    }
}
