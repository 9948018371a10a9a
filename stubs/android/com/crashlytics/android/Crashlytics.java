// Stand-in for Crashlytics (com.crashlytics.android), not served: keeps what is logged, reports nothing.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

/** The static calls go to the core of the kit started by Fabric.with, and are dropped before. */
public class Crashlytics extends Kit {
    public final CrashlyticsCore core;

    private Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    public static Crashlytics getInstance() {
        return Fabric.getKit(Crashlytics.class);
    }

    public static void log(String message) {
        if (getInstance() != null) {
            getInstance().core.log(message);
        }
    }

    public static void logException(Throwable throwable) {
        if (getInstance() != null) {
            getInstance().core.logException(throwable);
        }
    }

    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core);
        }
    }
}
