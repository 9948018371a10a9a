package com.fenlazo.util.android;

import android.content.Context;
import android.content.Intent;

public class AndroidUtil {

    /**
     * Starts the activity only within this application's own package.
     */
    public static void startActivityLocal(Context context, Intent intent) {
        // Changes the caller's intent, which keeps this package afterwards. If no activity in this
        // package matches, startActivity throws ActivityNotFoundException.
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }
}
