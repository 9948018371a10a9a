/*
 * Static helpers that build a message-and-OK dialog with FinderUtils' builder and font and show it
 * over the given activity. Each specific error takes its text from ErrorMessage and goes through
 * showGenericErrorDialog.
 */
package com.fenlazo.finder.android.core.util;

import android.app.Activity;

import com.fenlazo.finder.android.core.ErrorMessage;

/**
 * Error dialogs shared by the screens: a message and an OK button.
 */
public class CustomDialogs {

    public static void showNetworkErrorDialog(Activity activity) {
        showGenericErrorDialog(activity, ErrorMessage.network_error_details.toString());
    }

    /**
     * @return true when the network is up; otherwise the network error dialog is shown
     */
    public static boolean checkAndShowDialogForNoNetwork(Activity activity) {
        // Callers use the result as a guard, for example returning early when it is false; by then
        // the dialog is already showing.
        if (Utils.isInternetConnected()) {
            return true;
        }
        showNetworkErrorDialog(activity);
        return false;
    }

    public static void showGenericErrorDialog(Activity activity, String message) {
        // getDialog creates the dialog before setting the message font. The null listener means
        // the OK button only closes the dialog.
        FinderUtils.getDialog(FinderUtils.getCustomPopupBuilder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null))
                .show();
    }

    public static void showInvalidTempCodeErrorDialog(Activity activity) {
        showGenericErrorDialog(activity, ErrorMessage.exception_authorization_temp_password.toString());
    }

    public static void showAccountSuspendedErrorDialog(Activity activity) {
        showGenericErrorDialog(activity, ErrorMessage.exception_authentication_account_suspended.toString());
    }

    public static void showInvalidPasswordErrorDialog(Activity activity) {
        showGenericErrorDialog(activity, ErrorMessage.exception_authentication_bad_credentials.toString());
    }

    public static void showFinderApiInactiveErrorDialog(Activity activity) {
        showGenericErrorDialog(activity, ErrorMessage.exception_finder_url_expired.toString());
    }
}
