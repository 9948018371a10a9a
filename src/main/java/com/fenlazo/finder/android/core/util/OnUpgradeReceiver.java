/*
 * On each broadcast it receives, resets rating and onboarding flags in DataStore and re-sends any
 * saved referrer to this app as an INSTALL_REFERRER broadcast. It then clears upgrade-related
 * state in LocatorSharedPreferences.
 */
package com.fenlazo.finder.android.core.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.util.java.Conf;

public class OnUpgradeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        resetRateMyAppFields();
        sendVplReferrer(context);
        resetUpgradeState(context);
    }

    // Reset values for Rate My App
    private void resetRateMyAppFields() {
        DataStore.setHasRatedMyApp(false);
        // Schedules the rating prompt that many days ahead: with a setting of 3, 3 × 24 × 60 × 60
        // × 1000 = 259,200,000 ms is added to the current time.
        DataStore.setShowRatedMyAppDate(Conf.getInt("DAYS_TO_SHOW_APP_RATING") *
                24 *
                60 *
                60 *
                1000 +
                System.currentTimeMillis());
        DataStore.setFeatureGuideSeen(false);
        DataStore.setFirstApplicationLaunch(false);
    }

    // Send the VPL referrer if we have one
    private void sendVplReferrer(Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("app_upgrade_ga",
                Context.MODE_PRIVATE);
        if (sharedPreferences.contains("vpl_referrer")) {
            Intent referrerIntent = new Intent("com.android.vending.INSTALL_REFERRER");
            referrerIntent.putExtra("referrer",
                    sharedPreferences.getString("vpl_referrer",
                            "utm_source=android&utm_medium=attfm&utm_campaign=vpl"));
            // Restricting the broadcast to this package delivers it only to this app's own
            // receivers.
            referrerIntent.setPackage(context.getPackageName());
            context.sendBroadcast(referrerIntent);
            // commit writes synchronously, so the referrer is removed before onReceive returns and
            // is sent only once.
            sharedPreferences.edit().remove("vpl_referrer").commit();
        }
    }

    private void resetUpgradeState(final Context context) {
        // Must run before resetGeneralUpgradeMessageAlertDate below, which writes 0; the date
        // would then read as null and the upgrade would go untracked.
        if (null != LocatorSharedPreferences.getGengeralUpgradeMessageAlertDate(context)) {
            // If the generic update message has been shown we should track application upgrade
            AmplitudeTrackerFactory.getInstance().getAppUpgradeTrackerBuilder().send();
        }

        LocatorSharedPreferences.resetLiveConfig(context);
        LocatorSharedPreferences.resetLiveConfigFetchTime(context);
        LocatorSharedPreferences.putNewClientAvailable(context, false);
        LocatorSharedPreferences.resetGeneralUpgradeMessageAlertDate(context);
        LocatorSharedPreferences.unblockClient(context);
    }
}
