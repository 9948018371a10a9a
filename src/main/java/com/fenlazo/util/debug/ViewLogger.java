package com.fenlazo.util.debug;

import android.view.View;
import android.view.ViewGroup;

/**
 * Debug dumps of views.
 */
public class ViewLogger {

    /**
     * Logs the view and, for a ViewGroup, its descendants, one line each, indented by depth.
     */
    public static void d(View view) {
        d(view, "");
    }

    private static void d(View view, String indent) {
        // A view without an id prints -1 (View.NO_ID). Width and height are 0 before layout.
        Log.d("%s%s id=%d %dx%d", indent, view.getClass().getSimpleName(), view.getId(), view.getWidth(),
                view.getHeight());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Two spaces per level: a child of the root is indented by 2 and its child by 4.
                // Recursion depth equals the tree depth.
                d(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
