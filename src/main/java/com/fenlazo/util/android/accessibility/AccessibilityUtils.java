package com.fenlazo.util.android.accessibility;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.accessibility.AccessibilityManagerCompat;
import android.view.accessibility.AccessibilityManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * AccessibilityUtils for using accessibility services
 */
public class AccessibilityUtils {

    private AccessibilityUtils() {
    }

    /**
     * returns whether accessibility is enabled or not
     * true : accessibility is enabled
     * false: accessibility is disabled
     */
    public static boolean isAccessibilityEnabled(@NonNull Context context) {
        // Reports whether any accessibility service is enabled, not TalkBack specifically.
        final AccessibilityManager accessibilityManager =
            (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

        return accessibilityManager.isEnabled();
    }

    /**
     * returns accessibility font size ratio
     *
     * @return ratio
     */
    public static float getFontSizeRatio(@NonNull Context context) {
        // 1.0 is the default scale. Larger values mean the user enlarged the font.
        return context.getResources().getConfiguration().fontScale;
    }

    /**
     * returns whether talkback is enabled or not
     * true : talkback enabled
     * false: talkback disabled
     */
    public static boolean isTalkbackEnabled(@NonNull Context context) {
        final AccessibilityManager accessibilityManager =
            (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

        // Touch exploration is used as the signal for TalkBack. Any service that turns on touch
        // exploration also makes this return true.
        return AccessibilityManagerCompat.isTouchExplorationEnabled(accessibilityManager);
    }

    /**
     * returns whether HighTextContrast is enabled or not
     * true : HighTextContrast enabled
     * false: HighTextContrast disabled
     */
    // There is no public API for HighTextContrast, so the hidden method is called via reflection.
    public static boolean isHighContrastEnabled(@NonNull Context context) {
        final AccessibilityManager accessibilityManager =
            (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

        boolean isHighContrastTextEnabled = false;
        try {
            // getMethod finds only public methods. On platforms without this method the result is
            // false, not an exception.
            Method method = AccessibilityManager.class.getMethod("isHighTextContrastEnabled");
            method.setAccessible(true);
            // A null return from the method would throw NullPointerException on unboxing. That
            // case is not caught.
            isHighContrastTextEnabled = (Boolean) method.invoke(accessibilityManager);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            isHighContrastTextEnabled = false;
        }

        return isHighContrastTextEnabled;
    }
}
