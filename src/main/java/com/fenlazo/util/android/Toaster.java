/*
 * Every overload ends in the three-argument makeText. That method shows the toast at once when
 * called on the main thread and posts it there when called from any other thread.
 */
package com.fenlazo.util.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows toasts from any thread: the toast is shown on the UI thread.
 */
public class Toaster {

    public static void makeText(Context context, String text) {
        makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static void makeText(Context context, int resId) {
        // The resource string is resolved on the caller's thread, before any posting.
        makeText(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void makeText(Context context, int resId, int duration) {
        makeText(context, context.getString(resId), duration);
    }

    /**
     * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     */
    public static void makeText(final Context context, final String text, final int duration) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, duration).show();
            }
        };
        // Comparing loopers tells whether the caller is on the main thread; a background thread
        // without a looper gets null here and takes the posting branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
