// Stand-in for Fabric (io.fabric.sdk.android), not served: keeps the kits it was started with.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric singleton;

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    /** The first call starts the kits; later calls return the same instance. */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(kits);
        }
        return singleton;
    }

    /** null until Fabric.with has started a kit of that class. */
    public static synchronized <T extends Kit> T getKit(Class<T> type) {
        if (singleton != null) {
            for (Kit kit : singleton.kits) {
                if (type.isInstance(kit)) {
                    return type.cast(kit);
                }
            }
        }
        return null;
    }
}
