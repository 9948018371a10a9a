/*
 * Shows a three-button rating dialog built with the app's custom popup builder. Each button only
 * writes to DataStore, and "now" also opens the store listing. Whether and when the dialog appears
 * again depends on whatever code reads those stored values.
 */
package com.fenlazo.finder.android.core;

import android.app.Activity;
import android.content.DialogInterface;

import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.util.java.Conf;

/**
 * The prompt asking the user to rate the app in the Play Store.
 */
public class Ratings {

    /**
     * Rating, or refusing, stops the prompt for good; "later" asks again after
     * DAYS_TO_SHOW_APP_RATING days.
     */
    public static void showDialog(final Activity activity) {
        FinderUtils.getDialog(FinderUtils.getCustomPopupBuilder(activity)
                .setTitle(R.string.rate_app_title)
                .setMessage(R.string.rate_app_message)
                .setPositiveButton(R.string.rate_app_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DataStore.setHasRatedMyApp(true);
                        FinderUtils.launchGooglePlayStore(activity);
                    }
                })
                .setNeutralButton(R.string.rate_app_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // For example, with DAYS_TO_SHOW_APP_RATING at 7, 7 × 24 × 60 × 60 × 1000
                        // = 604,800,000 ms is added to now. Because 24L is a long, the whole
                        // product is computed as a long and a large day count does not overflow
                        // int.
                        DataStore.setShowRatedMyAppDate(System.currentTimeMillis()
                                + Conf.getInt("DAYS_TO_SHOW_APP_RATING") * 24L * 60L * 60L * 1000L);
                    }
                })
                .setNegativeButton(R.string.rate_app_never, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Refusing sets the same flag as rating, so later code cannot tell the two
                        // apart.
                        DataStore.setHasRatedMyApp(true);
                    }
                }))
                .show();
    }
}
