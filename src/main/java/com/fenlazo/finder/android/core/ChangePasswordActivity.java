package com.fenlazo.finder.android.core;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.fragment.NewClientAvailableFragment;
import com.fenlazo.finder.android.core.manager.AccountManager;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.ui.TrackedEditText;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.util.android.Toaster;
import com.fenlazo.util.android.api.NoNetworkConnection;

/**
 * This class provides the logic for changing the password for the client which is currently logged
 * in.
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnKeyListener, NewClientAvailableFragment.NewClientAvailableFragmentListener {
    /**
     * Used to track the text fields for the password
     */
    protected TrackedEditText mCurrentPasswordEditText;
    protected TrackedEditText mNewPasswordEditText;
    protected TrackedEditText mConfirmPasswordEditText;

    /**
     * Used to track the current password, new password and new password confirmation
     */
    protected String mCurrentPassword;
    protected String mNewPassword;
    protected String mConfirmPassword;

    @BindView(R.id.updating_screen)
    protected View mUpdatingScreen;

    private InputMethodManager inputMethodManager;

    /**
     * This field is used to store information for error dialogs that used a message generated
     * during processing
     */
    protected static String m_cInfoMessage = null;

    /**
     * This field is used to store information message
     */
    protected String mInfoMessage = "";

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity's own layout is only a loading overlay. All input happens in the password
        // dialog.
        setContentView(R.layout.transparent_loading_screen);
        ButterKnife.bind(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Create the change password alert dialog and its input text field
        showDialog(PASSWORD_DIALOG);

        // mCustomView and mAlertDialog are assigned only in createPasswordDialog, so
        // showDialog(PASSWORD_DIALOG) must run before these lookups.
        mCurrentPasswordEditText = (TrackedEditText) mCustomView.findViewById(R.id.current_password_edit_text);
        mNewPasswordEditText = (TrackedEditText) mCustomView.findViewById(R.id.new_password_edit_text);
        mConfirmPasswordEditText = (TrackedEditText) mCustomView.findViewById(R.id.confirm_password_edit_text);

        mCurrentPasswordEditText.addTextChangedListener(passwordWatcher);
        mNewPasswordEditText.addTextChangedListener(passwordWatcher);
        mConfirmPasswordEditText.addTextChangedListener(passwordWatcher);

        // OK starts disabled; passwordWatcher enables it only once all three fields are non-empty.
        mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);

        mConfirmPasswordEditText.setOnKeyListener(this);
        PasswordTransformationMethod method = new PasswordTransformationMethod();
        mCurrentPasswordEditText.setTypeface(Typeface.DEFAULT);
        mCurrentPasswordEditText.setTransformationMethod(method);

        mNewPasswordEditText.setTypeface(Typeface.DEFAULT);
        mNewPasswordEditText.setTransformationMethod(method);

        mConfirmPasswordEditText.setTypeface(Typeface.DEFAULT);
        mConfirmPasswordEditText.setTransformationMethod(method);
    }

    /**
     * This method is used as a textchangelistener for the fields. This listener will evaluate if
     * all the fields are not empty then changed the state of the ok button to enable, else disable
     * it.
     */
    private TextWatcher passwordWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
            // Lengths are checked on the raw text, so a whitespace-only field counts as filled
            // even though the submit step trims it.
            if ((mCurrentPasswordEditText.getText().toString().length() > 0)
                    && (mNewPasswordEditText.getText().toString().length() > 0)
                    && (mConfirmPasswordEditText.getText().toString().length() > 0)) {
                mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
            } else {
                mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            }
        }
    };

    /**
     * This is the identifier value for the password dialog
     */
    protected final int PASSWORD_DIALOG = 1;

    /**
     * This {@link View} stores the view for the custom dialog.
     */
    protected View mCustomView;

    /**
     * Called to submit the password change to the server for processing
     */
    private void submitPasswordChange() {

        // Get the string the user input for the password change to make it easier to work with
        mCurrentPassword = mCurrentPasswordEditText.getText().toString().trim();
        mNewPassword = mNewPasswordEditText.getText().toString().trim();
        mConfirmPassword = mConfirmPasswordEditText.getText().toString().trim();

        // Ensure that the new password is valid
        if (!validatePasswordFields() && !mInfoMessage.equals("")) {
            // A failed validation is reported only when validatePasswordFields left a message;
            // otherwise the checks below still run.
            m_cInfoMessage = mInfoMessage;
            // Dialog 5055 takes its text from the static m_cInfoMessage in onPrepareDialog, so the
            // message must be set before showDialog.
            showDialog(5055);
            clearData();
        }
        // A current password shorter than six characters cannot match the real one
        else if (mCurrentPasswordEditText.getText().length() < 6) {
            // Uses the untrimmed text. For example, "abc" followed by three spaces has length 6
            // and passes, although "abc" is what gets sent.
            m_cInfoMessage = getString(R.string.old_password_not_matched);
            showDialog(5055);
            clearData();
        }
        // Ensure that the passwords match
        else if (mConfirmPassword.equals(mNewPassword)) {
            // Tracked before the request is made, so this counts attempts rather than successes.
            AmplitudeTrackerFactory.getInstance().getPasswordChangeTrackerBuilder()
                .source("settings")
                .send();

            // The overlay and disabled fields stay until the callback returns. Only a failure
            // restores them; success finishes the activity.
            mUpdatingScreen.setVisibility(View.VISIBLE);
            setViewsEnabled(false);
            AccountManager.changePassword(mCurrentPassword, mNewPassword, changePasswordCallback);
        } else {
            // Reached when the trimmed new password and confirmation differ.
            // validatePasswordFields skips its checks in that case.
            m_cInfoMessage = getString(R.string.password_not_match);
            showDialog(5055);
            clearData();
        }
    }

    /**
     * This method validates the password entered by the user. Displays the message to user as per
     * required.
     */
    protected boolean validatePasswordFields() {
        // Checks strength only when the new password matches the confirmation; a mismatch returns
        // true and is left to the caller. If no branch applies, mInfoMessage keeps its previous
        // value.
        boolean isValidPassword = true;
        if (mConfirmPassword.equals(mNewPassword)
                && !FinderUtils.validatePassword(mNewPassword)) {
            isValidPassword = false;
            if (!FinderUtils.checkPasswordLength(mNewPassword)) {
                mInfoMessage = getString(R.string.password_msg);
            } else if (FinderUtils.containsOnlyCharacters(mNewPassword)) {
                mInfoMessage = getString(R.string.password_msg);
            } else if (Utils.containsOnlyNumbers(mNewPassword)) {
                mInfoMessage = getString(R.string.password_msg);
            }
        }
        return isValidPassword;
    }

    /**
     * This method is enable or disable the views on dialog
     */
    protected void setViewsEnabled(boolean enabled) {
        // The null checks let this run before the dialog fields have been looked up.
        if (mCurrentPasswordEditText != null) {
            mCurrentPasswordEditText.setEnabled(enabled);
        }
        if (mNewPasswordEditText != null) {
            mNewPasswordEditText.setEnabled(enabled);
        }
        if (mConfirmPasswordEditText != null) {
            mConfirmPasswordEditText.setEnabled(enabled);
        }
    }

    /**
     * This method is used to clear the data.
     */

    protected void clearData() {
        if (mCurrentPasswordEditText != null) {
            mCurrentPasswordEditText.setText("");
            // Focus returns to the first field so that all three values are entered again.
            mCurrentPasswordEditText.requestFocus();
        }
        if (mNewPasswordEditText != null) {
            mNewPasswordEditText.setText("");
        }
        if (mConfirmPasswordEditText != null) {
            mConfirmPasswordEditText.setText("");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
        case 5055:
            // onPrepareDialog runs on every showDialog, so a reused 5055 dialog always shows the
            // latest m_cInfoMessage.
            FinderUtils.setAlertDialogFont(dialog);
            ((AlertDialog) dialog).setMessage(m_cInfoMessage);
            break;
        default:
            break;
        }
        super.onPrepareDialog(id, dialog);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected AppCompatDialog onCreateDialog(int id) {
        // Every result is cast to AppCompatDialog. Ids not handled here, such as 5058, go to the
        // base class.
        AppCompatDialog dialog = null;
        switch (id) {
        case PASSWORD_DIALOG:
            dialog = (AppCompatDialog) createPasswordDialog();
            break;
        case 5055:
            dialog = (AppCompatDialog) getAlertDialog();
            break;
        default:
            dialog = (AppCompatDialog) super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    /**
     * This method is used to show validation error
     *
     */

    protected AlertDialog getAlertDialog() {
        CustomPopupBuilder popupBuilder = FinderUtils.getCustomPopupBuilder(this);
        popupBuilder.setMessage(m_cInfoMessage);
        popupBuilder.setPositiveButton(R.string.ok_button,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Returns to the password dialog. The managed instance is reused, so it
                        // keeps the fields that clearData emptied.
                        ChangePasswordActivity.this.dismissDialog(5055);
                        ChangePasswordActivity.this.showDialog(PASSWORD_DIALOG);
                    }
                });

        popupBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the error, for example with back, also returns to the password dialog
                // rather than leaving.
                ChangePasswordActivity.this.showDialog(PASSWORD_DIALOG);
            }
        });

        return popupBuilder.create();
    }

    /**
     * Create the change password alert dialog
     */
    private AppCompatDialog createPasswordDialog() {
        CustomPopupBuilder popupBuilder =
                FinderUtils.getCustomPopupBuilder(this);

        // The temporary LinearLayout only supplies layout parameters; the view is not attached to
        // it.
        mCustomView = getLayoutInflater().inflate(R.layout.change_password_custom_dialog,
                new LinearLayout(this), false);

        popupBuilder.setView(mCustomView);
        popupBuilder.setTitle(R.string.change_password);
        popupBuilder.setPositiveButton(R.string.ok_button,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        submitPasswordChange();
                    }
                });
        popupBuilder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        // Both Cancel and a cancelled dialog end the activity.
                        finish();
                    }
                });
        popupBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        mAlertDialog = popupBuilder.create();
        return (AppCompatDialog) mAlertDialog;
    }

    /**
     * The change password dialog
     */
    protected AlertDialog mAlertDialog;

    /**
     * Callback for the change password request
     */
    protected LocatorCallback<Void> changePasswordCallback = new LocatorCallback<Void>(this) {

        @Override
        public void handleOnSuccess(Void response) {
            // The overlay is not hidden here because the activity finishes.
            Toaster.makeText(ChangePasswordActivity.this, R.string.password_changed_message);
            finish();
        }

        /**
         * Hides the updating screen, re-enables the fields and shows the matching error
         */
        @Override
        public void handleOnFailure(Exception exception) {
            if (mUpdatingScreen != null) {
                mUpdatingScreen.setVisibility(View.GONE);
            }
            setViewsEnabled(true);
            if (exception instanceof NoNetworkConnection) {
                // Ids 5050 and 5058 are not created in this class; onCreateDialog passes them to
                // the base class.
                removeDialog(5050);
                showDialog(5058);
            } else if (FinderUtils.needToShowUpgradeDialog(exception, getString(R.string.exception_please_upgrade))) {
                FinderUtils.showUpgradeDialog(getString(R.string.exception_please_upgrade),
                        ChangePasswordActivity.this);
            } else if (!(exception instanceof FinderAuthorizationException)) {
                // The exception's message is shown to the user as-is.
                m_cInfoMessage = exception.getMessage();
                showDialog(5055);
                clearData();
            }
        }
    };

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Hides the keyboard when Enter is released in the confirmation field. Returning false
        // still lets the field handle the key.
        if ((event.KEYCODE_ENTER == event.getKeyCode())
                && event.ACTION_UP == event.getAction()) {
            inputMethodManager.hideSoftInputFromWindow(mConfirmPasswordEditText.getWindowToken(), 0);
        }
        return false;
    }

    @Override
    public void onUpgradeDialogClick() {
        finish();
    }
}
