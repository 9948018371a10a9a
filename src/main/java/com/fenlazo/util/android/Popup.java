/*
 * Shows a one-button alert through the application's PopupBuilder. When make gets an Activity the
 * dialog is shown on it directly; otherwise it starts this Activity in a new task with title,
 * message and button passed as extras. onCreate reads those extras back and hands them to the
 * builder, using itself both as the dialog context and as the activity to finish.
 */
package com.fenlazo.util.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * run these to launch an alert dialog.
 * you need to set the title and message.
 * By default the button reads "OK".
 * <p/>
 * Without an Activity, this activity is started to host the dialog and finishes when the button is pressed.
 */
public class Popup extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These extra keys must match the ones written in make.
        final Intent intent = getIntent();
        final String title = intent.getStringExtra("title");
        final String message = intent.getStringExtra("message");
        final String button = intent.getStringExtra("button");
        // Passing this as the activity makes the button finish this host activity, so it does not
        // linger after the dialog closes.
        FenlaZoApplication
            .getPopupBuilder()
            .createAndShowDialog(
                title,
                message,
                button,
                this,
                this
            );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public static void make(String title, String message) {
        make(title, message, null);
    }

    public static void make(Object context, String title, String message) {
        make(context, title, message, null);
    }

    public static void make(String title, String message, String button) {
        make(null, title, message, button);
    }

    /**
     * A null button falls back to OK; any context that is not an Activity, including null, takes
     * the Intent path.
     */
    public static void make(Object context, String title, String message, String button) {
        if (button == null) {
            button = "OK";
        }
        if (context != null && context instanceof Activity) {
            // A null activity means pressing the button only dismisses the dialog and leaves the
            // caller's activity running.
            FenlaZoApplication
                .getPopupBuilder()
                .createAndShowDialog(
                    title,
                    message,
                    button,
                    (Activity) context,
                    null
                );
        } else {
            Context appContext = FenlaZoApplication.getAppContext();
            Intent intent = new Intent(appContext, Popup.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because the application context has no task of its
            // own to start an Activity in.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("title", title);
            intent.putExtra("message", message);
            intent.putExtra("button", button);
            AndroidUtil.startActivityLocal(appContext, intent);
        }
    }
}
