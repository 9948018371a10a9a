/*
 * Builds and immediately shows an AlertDialog with a title, a message and one positive button,
 * returning the shown Dialog to the caller.
 */
package com.fenlazo.util.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class PopupBuilder {

    protected Dialog createAndShowDialog(final String title, final String message, final String buttonText, final Context context, final Activity activity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);

        final DialogInterface.OnClickListener listener;
        // With no activity the button gets a null listener and only dismisses the dialog; with
        // one, pressing it also finishes that activity.
        if (activity != null) {
            // finish the hosting activity when the button is pressed
            listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    activity.finish();
                }
            };
        } else {
            listener = null;
        }
        builder.setPositiveButton(buttonText, listener);
        return builder.show();

    }
}
