package com.fenlazo.util.android;

import android.content.Context;
import android.content.pm.PackageManager;

public class MiscUtil {

    /**
     * @return the versionName of the application's package, or null if it cannot be read
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 ask for no extra package details. versionName itself may be null when the
            // manifest sets none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
