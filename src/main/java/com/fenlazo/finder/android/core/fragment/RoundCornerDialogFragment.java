/*
 * Sizes a dialog fragment's window to a fraction of the screen and makes the window background
 * transparent. It does this in onStart and again on each configuration change, using the
 * orientation to pick the fractions. resize is protected, so subclasses can call or override it.
 */
package com.fenlazo.finder.android.core.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.DisplayMetrics;
import android.view.Window;

public abstract class RoundCornerDialogFragment extends AppCompatDialogFragment {

    /*
     * Resize the dialog window when the orientation changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        resize(newConfig.orientation);
    }

    @Override
    public void onStart() {
        super.onStart();
        // No new configuration is passed here, so the activity's current orientation is used.
        resize(this.getActivity()
                   .getResources()
                   .getConfiguration().orientation);
    }


    protected void resize(int orientation) {
        // Nothing is resized until both the dialog and its window exist.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                DisplayMetrics display = new DisplayMetrics();
                getActivity().getWindowManager()
                             .getDefaultDisplay()
                             .getMetrics(display);

                // For a 1920 by 1080 landscape display the window becomes 1440 by 1026, and for a
                // 1080 by 1920 portrait display it becomes 1026 by 1536.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    window.setLayout((int) scale(display.widthPixels, 0.75f),
                            (int) scale(display.heightPixels, 0.95f));
                } else {
                    window.setLayout((int) scale(display.widthPixels, 0.95f),
                            (int) scale(display.heightPixels, 0.8f));
                }

                // With a transparent window background, only the content view's own background
                // shows at the window's edges.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    /**
     * The int casts in resize truncate this product toward zero.
     */
    private float scale(int value, float scale) {
        return value * scale;
    }
}
