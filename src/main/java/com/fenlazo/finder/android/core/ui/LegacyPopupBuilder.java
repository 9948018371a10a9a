/*
 * Builds alert dialogs whose three resource-id button setters wrap the caller's listener, so the
 * dialog is dismissed first and the listener, if there is one, runs afterwards. create() also
 * makes each dialog it returns cancel when the user touches outside it. Only the int text-id
 * overloads are wrapped; the CharSequence overloads are inherited unchanged.
 */
package com.fenlazo.finder.android.core.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class LegacyPopupBuilder extends AlertDialog.Builder {

    public LegacyPopupBuilder(Context context) {
        super(context);
    }

    public LegacyPopupBuilder(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public AlertDialog.Builder setPositiveButton(int textId, final android.content.DialogInterface.OnClickListener listener) { // listener is final so passing into inner class works
        return super.setPositiveButton(textId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissal happens before the caller's listener runs, so the listener always sees
                // a dialog that is already dismissed.
                dialog.dismiss();
                // A null listener is allowed: the button then only dismisses the dialog.
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
            }
        });
    }

    @Override
    public AlertDialog.Builder setNegativeButton(int textId, final android.content.DialogInterface.OnClickListener listener) { // listener is final so passing into inner class works
        // Same wrapping as the positive button: dismiss, then delegate when a listener was given.
        return super.setNegativeButton(textId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
            }
        });
    }

    @Override
    public AlertDialog.Builder setNeutralButton(int textId, final android.content.DialogInterface.OnClickListener listener) { // listener is final so passing into inner class works
        // Same wrapping as the positive button.
        return super.setNeutralButton(textId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
            }
        });
    }

    @Override
    public AlertDialog create() {
        AlertDialog dialog = super.create();
        // Applied after super.create(), so the setting lands on the finished dialog object that is
        // returned.
        configureDialog(dialog);
        return dialog;
    }

    private void configureDialog(AlertDialog dialog) {
        dialog.setCanceledOnTouchOutside(true);
    }
}
