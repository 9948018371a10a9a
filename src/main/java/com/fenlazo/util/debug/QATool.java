package com.fenlazo.util.debug;

import android.app.Application;

import com.fenlazo.util.android.PackageUtils;

import unnamed.SecondaryLogHandler;

/**
 * Hooks for the QA companion app (com.fenlazo.qatools).
 */
public class QATool {

    /**
     * When the QA companion app is installed, the log is also forwarded to its pipe; otherwise
     * nothing happens.
     */
    public static void setup(Application application) {
        // Checked only when setup runs, so installing the QA app later takes effect at the next
        // setup.
        if (PackageUtils.isInstalled(application, "com.fenlazo.qatools")) {
            SecondaryLogHandler.getInstance().enable();
        }
    }
}
