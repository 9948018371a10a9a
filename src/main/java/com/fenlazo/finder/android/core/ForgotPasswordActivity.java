/*
 * Lets a user ask for a password reset by phone number. On creation it binds the views and saves
 * the display density. If READ_PHONE_STATE is already granted, it fills in the device's number;
 * otherwise it requests the permission and fills the number in the result callback. Submitting by
 * button or keyboard normalises and validates the number, checks connectivity, then disables input
 * while AccountManager.requestNewPassword runs. The callback re-enables input and shows a dialog
 * whose OK button closes the screen. Showing the keyboard is deferred through a static Handler and
 * one reusable KeyboardRunnable, which scrolls the field into view before forcing the soft
 * keyboard open.
 */
package com.fenlazo.finder.android.core;

import android.Manifest.permission;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.fenlazo.finder.android.core.common.base.BaseLocatorActivity;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.AccountManager;
import com.fenlazo.finder.android.core.model.DeliveryResult;
import com.fenlazo.finder.android.core.routing.routers.ForgotPasswordRouter;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedEditText;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.CustomDialogs;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.finder.android.core.util.PermissionsAnalytics;
import com.fenlazo.finder.android.core.util.PhoneNumberTextWatcher;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.util.android.DeviceUtils;
import com.fenlazo.util.debug.Log;

public class ForgotPasswordActivity extends BaseLocatorActivity implements TextView.OnEditorActionListener {

    @BindView(R.id.phone_number_edit_text)
    protected TrackedEditText mPhoneEditText;
    @BindView(R.id.create_account_text_view)
    protected TrackedTextView mCreateAccountTextView;
    @BindView(R.id.submit_button)
    protected TrackedButton mSubmitButton;
    @BindView(R.id.progress_view)
    protected View mProgressView;
    @BindView(R.id.phone_container)
    protected TextInputLayout phoneEditTextContainer;
    @BindView(R.id.scroll_view)
    protected ScrollView scrollView;

    /**
     * Normalised number from the last validateAndSubmit call; sendPasswordReset reads it, so
     * validation must run first.
     */
    private String phoneNumber;
    /**
     * Fetched in onCreate and used only by hideKeyboard, which does nothing while it is null.
     */
    protected InputMethodManager imm;


    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);

        setContentView(R.layout.forgot_password);
        // Must follow setContentView and come before initViews, because initViews dereferences the
        // bound fields.
        ButterKnife.bind(this);

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        initViews();

        // Reads the default display's metrics so that its pixel density can be stored in
        // DataStore.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        DataStore.putDensity(displaymetrics.density);
    }

    /**
     * Every result is reported to PermissionsAnalytics. The number is filled in only for request
     * code 2345, the code initViews uses, and only when the first result is a grant; the length
     * check covers an empty result array. The keyboard is shown whatever the outcome, so after a
     * denial the user can still type.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        PermissionsAnalytics.trackPermissionsResults(permissions, grantResults);
        if (requestCode == 2345) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                fillPhoneNumberFromDevice();
            }
        }
        showKeyboard(phoneEditTextContainer, mPhoneEditText);
    }

    private void initViews() {
        // The hint colour comes from a colour resource read as a string and parsed by
        // Color.parseColor.
        mPhoneEditText.setHintTextColor(Color.parseColor(getString(R.color.hint_txt_color)) );
        mPhoneEditText.addTextChangedListener(new PhoneNumberTextWatcher(mPhoneEditText));
        // Routes keyboard actions on the phone field to onEditorAction.
        mPhoneEditText.setOnEditorActionListener(this);
        mCreateAccountTextView.setText(getResources().getString(R.string.sign_up));
        mCreateAccountTextView.setOnClickListener(createAccountClickListener);
        // If the permission is already held, the number is filled and the keyboard shown at once.
        // Otherwise the keyboard waits for onRequestPermissionsResult.
        if(DeviceUtils.hasPermission(this, permission.READ_PHONE_STATE)){
            fillPhoneNumberFromDevice();
            showKeyboard(phoneEditTextContainer, mPhoneEditText);
        }else{
            ActivityCompat.requestPermissions(this,
                    new String[]{permission.READ_PHONE_STATE},
                    2345);
        }
    }

    /**
     * Returns false so the touch is not consumed and the field still takes focus and places its
     * cursor as usual.
     */
    @OnTouch(R.id.phone_number_edit_text)
    protected boolean PhoneEditTextOnTouch() {
        showKeyboard(phoneEditTextContainer, mPhoneEditText);
        return false;
    }

    @OnClick(R.id.submit_button)
    protected void submitButtonOnClick() {
        hideKeyboard();
        validateAndSubmit();
    }

    /**
     * An invalid number picks its error by emptiness: an empty value gets the "enter phone number"
     * text and a non-empty invalid value gets "enter valid phone". A valid number while online
     * shows progress and sends the request. A valid number while offline shows the network dialog,
     * but only if this window has focus.
     */
    private void validateAndSubmit() {
        phoneNumber = mPhoneEditText.getText().toString();
        phoneNumber = FinderUtils.getPhoneNumber(phoneNumber);

        if (!FinderUtils.validatePhoneNumber(phoneNumber)) {
            String phoneError = TextUtils.isEmpty(phoneNumber) ?
                    getResources().getString(R.string.enter_phone_number) :
                    getResources().getString(R.string.enter_valid_phone);
            phoneEditTextContainer.setError("" + phoneError);
        } else if (Utils.isInternetConnected()) {
            mProgressView.setVisibility(View.VISIBLE);
            sendPasswordReset();
        } else if (hasWindowFocus()) {
            CustomDialogs.showNetworkErrorDialog(this);
        }
    }

    /**
     * Disabling input first prevents a second request being started while one is pending. Trimming
     * and stripSeparators turn " (555) 123-4567" into "5551234567" before it is sent.
     */
    private void sendPasswordReset() {
        setInputsEnabled(false);
        AccountManager.requestNewPassword(PhoneNumberUtils.stripSeparators(phoneNumber.trim()), passwordResetCallback);
    }



    // Helper Methods

    private void setInputsEnabled(boolean enabled) {
        // The progress view is visible exactly while input is disabled. Only the progress view is
        // null-checked.
        if (mProgressView != null) {
            mProgressView.setVisibility(enabled ? View.GONE : View.VISIBLE);
        }
        mPhoneEditText.setEnabled(enabled);
        mSubmitButton.setEnabled(enabled);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL is reported for a hardware Enter key, so both it and Done submit. Returning
        // false leaves the event unconsumed.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
            // hide virtual keyboard
            hideKeyboard();
            validateAndSubmit();
        }
        return false;
    }

    private void showDialogAndEnable(boolean enabled, @NonNull String message) {
        setInputsEnabled(enabled);
        showMessageDialog(message);
    }

    /**
     * The dialog's OK button finishes the activity, so each reset outcome ends this screen once it
     * is acknowledged.
     */
    private void showMessageDialog(@NonNull String message) {
        AlertDialog.Builder alertDialog = FinderUtils.getDialogBuilder(this);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        AlertDialog dialog = FinderUtils.getDialog(alertDialog);
        dialog.show();
    }

    /**
     * Rechecks the permission before reading the device number. Moving the selection to the end
     * makes further typing append to the filled-in number.
     */
    private void fillPhoneNumberFromDevice() {
        if(DeviceUtils.hasPermission(this, permission.READ_PHONE_STATE)) {
            String number = Utils.formatNumberForCountryCode(Utils.getNativePhoneNumber());
            if (mPhoneEditText != null) {
                mPhoneEditText.setText(Utils.getFormattedPhoneNumber(number));
                mPhoneEditText.setSelection(mPhoneEditText.getText().length());
            }
        }
    }

    /**
     * One instance is reused for every showKeyboard call. configure stores the target views, and
     * run scrolls and forces the keyboard on the main Handler.
     */
    public class KeyboardRunnable implements Runnable {

        View containerView;
        View inputView;
        ScrollView scrollContainer;
        int scrollOffset;

        protected KeyboardRunnable() {
        }

        void configure(View containerView, View inputView, ScrollView scrollContainer) {

            this.containerView = containerView;
            this.inputView = inputView;
            this.scrollContainer = scrollContainer;

            // Zero means not yet computed, so the quarter-screen offset is measured once. For
            // example, a 1920 px tall display gives 480.
            if (scrollOffset == 0) {
                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                scrollOffset = size.y / 4;
            }

        }

        @Override
        public void run() {
            // Drops any further queued posts of this runnable, so several showKeyboard calls
            // within the delay collapse into a single run.
            handler.removeCallbacks(this);

            if (containerView != null) {
                // Scrolls so the container's bottom lands scrollOffset pixels below the top of the
                // scroll view. For example, a bottom of 1200 with an offset of 480 scrolls to 720.
                int scrollAmount = containerView.getBottom() - scrollOffset;
                scrollContainer.smoothScrollTo(0, scrollAmount);
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    inputView.requestFocus();
                    imm.showSoftInput(inputView, InputMethodManager.SHOW_FORCED);
                }
            }
        }
    }

    /**
     * Shared by every showKeyboard call, so each call overwrites the views set by the previous
     * one.
     */
    protected KeyboardRunnable editTextFocuser = new KeyboardRunnable();
    /**
     * Static, so it is shared by all instances. new Handler() binds to the Looper of the thread
     * that initialises the class.
     */
    protected static final Handler handler = new Handler();

    /**
     * Posts with a 100 ms delay. A touch at 0 ms and another at 50 ms queue two posts, and the
     * first run removes the second.
     */
    public void showKeyboard(View containerView, View inputView) {
        editTextFocuser.configure(containerView, inputView, scrollView);
        handler.postDelayed(editTextFocuser, 100);
    }

    private void hideKeyboard() {
        if (imm != null) {
            // Uses the phone field's window token, so it hides the keyboard for this activity's
            // window.
            imm.hideSoftInputFromWindow(
                    mPhoneEditText.getWindowToken(), 0);
        }
    }

    /**
     * On success, a null response gives "unable to send", an auth reset or resend gives "complete
     * recover password", and anything else gives the general forgot-password message. On failure,
     * only FinderApiException and FinderAuthorizationException produce a dialog. Their message is
     * compared case-insensitively with string resources: a suspended account gets its own text,
     * and "no such account" and every other message get the general text. Any other exception only
     * re-enables input.
     */
    private LocatorCallback<DeliveryResult> passwordResetCallback = new LocatorCallback<DeliveryResult>(this) {
        @Override
        public void handleOnSuccess(DeliveryResult response) {
            // success
            handleResult(response);
        }

        public void handleResult(DeliveryResult response) {
            if (mProgressView != null) {
                mProgressView.setVisibility(View.GONE);
            }
            setInputsEnabled(true);
            if (response == null) {
                showDialogAndEnable(true, getString(R.string.unable_to_send));
            } else if (response.isAuthReset() || response.isResend()) {
                showDialogAndEnable(true, getString(R.string.complete_recover_password));
            } else {
                showDialogAndEnable(true, getString(R.string.dialog_forgot_password_message));
            }
        }

        @Override
        public void handleOnFailure(Exception e) {
            if (mProgressView != null) {
                mProgressView.setVisibility(View.GONE);
            }
            setInputsEnabled(true);
            if (e instanceof FinderApiException ||
                    e instanceof FinderAuthorizationException) {
                // Log the remote API failure.
                Log.e("FAILURE: " + e.getMessage());
                // Check for "no such account" and "suspended".
                if (e.getMessage().equalsIgnoreCase(getString(R.string.exception_authentication_no_such_account))) {
                    showDialogAndEnable(true, getString(R.string.dialog_forgot_password_message));
                } else if (e.getMessage().equalsIgnoreCase(getString(R.string.exception_authorization_account_suspended))) {
                    showDialogAndEnable(true, getString(R.string.exception_suspended_account_forgot_password));
                } else {
                    showDialogAndEnable(true, getString(R.string.dialog_forgot_password_message));
                }
            }
        }
    };

    /**
     * Sends the user to sign-up through the ForgotPasswordRouter singleton.
     */
    private View.OnClickListener createAccountClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ForgotPasswordRouter.getInstance().navigateToSignupScreen(ForgotPasswordActivity.this);
        }
    };


}
