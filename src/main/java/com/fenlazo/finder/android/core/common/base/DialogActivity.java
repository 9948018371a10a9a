package com.fenlazo.finder.android.core.common.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatDialog;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.util.CustomDialogs;
import com.fenlazo.finder.android.core.util.FinderUtils;

/**
 * The dialogs shared by the screens, shown as managed dialogs with these ids:
 * 5050 network error, 5055 information message, 5058 no network.
 * Subclasses handle their own ids in onCreateDialog and pass the rest to super.
 */
public abstract class DialogActivity extends BaseLocatorActivity {

    /**
     * Read by onCreateDialog for 5055. showInfoDialog sets these just before showing it.
     */
    private String infoTitle;
    private String infoMessage;
    private int infoIconRes;

    /**
     * @return true when the network is available; otherwise the network error dialog is shown
     */
    public boolean showDialogForNoNetwork() {
        return CustomDialogs.checkAndShowDialogForNoNetwork(this);
    }

    public void showInfoDialog(String message) {
        showInfoDialog(null, message, 0);
    }

    /**
     * The dialog is built again for each message, so a null title or a 0 icon leaves none.
     */
    public void showInfoDialog(String title, String message, int iconRes) {
        infoTitle = title;
        infoMessage = message;
        infoIconRes = iconRes;
        // Without removeDialog, showDialog would reuse the first dialog built and show the first
        // message again.
        removeDialog(5055);
        showDialog(5055);
    }

    public void showNoNetwork() {
        showDialog(5058);
    }

    /**
     * Shows the no-network message; the screen finishes when it is dismissed.
     */
    public void showNoNetworkFinishActivity() {
        // Built directly, not as a managed dialog, so each call makes a new dialog with its own
        // dismiss listener.
        AppCompatDialog dialog = getErrorDialog(R.string.network_error_details);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any dismissal finishes the screen, whether by OK, Back or a tap outside.
                finish();
            }
        });
        dialog.show();
    }

    public AppCompatDialog getErrorDialog(@StringRes int messageRes) {
        return FinderUtils.getDialog(FinderUtils.getCustomPopupBuilder(this)
                .setMessage(messageRes)
                .setPositiveButton(R.string.ok, null));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 5050:
            // 5050 and 5058 show the same message.
            case 5058:
                return getErrorDialog(R.string.network_error_details);
            case 5055:
                return FinderUtils.getDialog(FinderUtils.getCustomPopupBuilder(this)
                        .setTitle(infoTitle)
                        .setMessage(infoMessage)
                        .setIcon(infoIconRes)
                        .setPositiveButton(R.string.ok, null));
            default:
                // Ids not handled here go to the platform, so subclasses must handle their own ids
                // before calling super.
                return super.onCreateDialog(id);
        }
    }
}
