// Stand-in for unnamed.aeq, an obfuscated helper of the Optimizely classic Android SDK, not served.
package unnamed;

import com.optimizely.fragment.OptimizelyTargetable;

public final class aeq {
    private aeq() {
    }

    /** The view id of a tracked fragment: its own, or else its class name. */
    public static String a(OptimizelyTargetable target) {
        String viewId = target.getViewId();
        return viewId != null ? viewId : target.getClass().getName();
    }
}
