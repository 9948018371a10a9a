/*
 * Sends one Amplitude permissionResult event per requested permission, with its name and whether
 * it was granted; a failed send is only logged, so the remaining results are still sent.
 */
package com.fenlazo.finder.android.core.util;

import android.content.pm.PackageManager;

import com.fenlazo.amplitude.AmplitudeUtil;
import com.fenlazo.util.debug.Log;

import org.json.JSONException;

/**
 * Sends the user's answer to each runtime permission request to Amplitude.
 */
public class PermissionsAnalytics {

    public static void trackPermissionsResults(String[] permissions, int[] grantResults) {
        // Stops at the shorter array, so arrays of different lengths never index out of range.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            try {
                AmplitudeUtil.trackEvent("permissionResult", AmplitudeUtil.constructJSONObject(
                        new String[]{"permission", "granted"},
                        new Object[]{permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED}));
            } catch (AmplitudeUtil.NotInitializedException | JSONException e) {
                Log.w("Permission result not sent: " + e.getMessage());
            }
        }
    }
}
