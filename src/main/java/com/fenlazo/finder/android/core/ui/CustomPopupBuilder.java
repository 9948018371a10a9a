package com.fenlazo.finder.android.core.ui;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.fenlazo.finder.android.core.util.FinderUtils;

/**
 * Alert builder of the app's popups: a shown popup gets the app's dialog font.
 */
public class CustomPopupBuilder extends AlertDialog.Builder {

    public CustomPopupBuilder(Context context) {
        super(context);
    }

    @Override
    public AlertDialog show() {
        // The font is applied after super.show(), since the dialog's views exist only once it is
        // shown.
        AlertDialog dialog = super.show();
        FinderUtils.setAlertDialogFont(dialog);
        return dialog;
    }
}
