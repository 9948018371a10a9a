/*
 * Shows a dialog with an e-mail field for the hosting BaseActivity and prefills it from the
 * arguments. OK trims and checks the text, then passes it to AccountManager.changeEmail together
 * with a static callback that keeps the activity. On success that callback shows a toast, fetches
 * the account data again and gives it to the activity through onAccountDataUpdated. A failed
 * change shows the exception's message.
 */
package com.fenlazo.finder.android.core.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.InputType;

import com.fenlazo.finder.android.core.Constants;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.manager.AccountDataManager;
import com.fenlazo.finder.android.core.manager.AccountManager;
import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.ui.TrackedEditText;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.util.android.FormatUtil;
import com.fenlazo.util.android.Toaster;
import com.fenlazo.util.android.api.Callback;

/**
 * Asks for a new e-mail address of the account (argument "email": the current one); a valid
 * address is sent to the server, and the screen then shows the account data again.
 */
public class EmailInputFragment extends AppCompatDialogFragment {

    /**
     * No arguments are set here, so the field starts empty unless the caller adds a bundle with
     * Constants.KEY_EMAIL.
     */
    public static DialogFragment newInstance() {
        return new EmailInputFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast requires the host to be a BaseActivity, since the callbacks later call
        // onAccountDataUpdated on it.
        final BaseActivity activity = (BaseActivity) getActivity();
        final TrackedEditText emailText = new TrackedEditText(activity);
        emailText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // With no arguments or no stored address, setText(null) leaves the field empty.
        emailText.setText(getArguments() == null ? null : getArguments().getString(Constants.KEY_EMAIL));
        return FinderUtils.getCustomPopupBuilder(activity)
                .setTitle(R.string.email_dialog_title)
                .setView(emailText)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String email = emailText.getText().toString().trim();
                        if (FormatUtil.isValidEmail(email)) {
                            AccountManager.changeEmail(email, new EmailChangeCallback(activity));
                        } else {
                            // An invalid address only shows a toast and nothing is sent.
                            Toaster.makeText(activity, R.string.invalid_email);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    /**
     * Held strongly by the task, since the dialog is gone before the answer comes.
     */
    private static class EmailChangeCallback extends Callback<Void> {
        /**
         * The activity rather than the fragment is kept, because the refreshed data is given to
         * the activity.
         */
        private final BaseActivity activity;

        EmailChangeCallback(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void success(Void result) {
            Toaster.makeText(activity, R.string.email_update_success);
            AccountDataManager.getAccountData(new Callback<AccountData>() {
                @Override
                public void success(AccountData accountData) {
                    // Hands the refreshed account data to the screen so it shows the new address.
                    activity.onAccountDataUpdated(accountData);
                }

                // A failed refresh is silent; the success toast was already shown.
                @Override
                public void failure(Exception e) {
                }

                @Override
                public boolean referenceWeakly() {
                    // Like the outer callback, this anonymous one asks not to be held weakly.
                    return false;
                }
            }, true);
        }

        @Override
        public void failure(Exception e) {
            // Falls back to the generic error text when the exception carries no message.
            Toaster.makeText(activity, e.getMessage() != null ? e.getMessage() : activity.getString(R.string.error_processing_request));
        }

        @Override
        public boolean referenceWeakly() {
            return false;
        }
    }
}
