/*
 * Sign-up step where the user enters a temporary code. The sign-up info arrives in the launching
 * intent. A code of the configured length is stored in that info, which is then passed to the
 * paywall screen. A clickable "resend" span asks the server for a new code. onCreate injects
 * dependencies, binds views and then runs init, which loads mSignUpInfo and attaches listeners
 * that the rest relies on. Resend results come back through resendCallback, which hides the
 * progress bar and then shows a toast, an upgrade dialog, a redirect to sign-in or an error
 * dialog.
 */
package com.fenlazo.finder.android.core;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlazo.finder.android.core.activities.PaywallActivity;
import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.attribution.AdjustEventTracker;
import com.fenlazo.finder.android.core.common.base.BaseLocatorActivity;
import com.fenlazo.finder.android.core.exception.AlreadyRegisteredAccountException;
import com.fenlazo.finder.android.core.fragment.NewClientAvailableFragment;
import com.fenlazo.finder.android.core.injection.module.InviteCodeModule;
import com.fenlazo.finder.android.core.manager.SignupManager;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.routing.routers.InviteCodeRouter;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.ui.LLTextInputLayout;
import com.fenlazo.finder.android.core.ui.TrackedEditText;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.CustomDialogs;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.util.android.Toaster;
import com.fenlazo.util.java.Conf;

public class InviteCodeActivity extends BaseLocatorActivity implements TextView.OnEditorActionListener,
        NewClientAvailableFragment.NewClientAvailableFragmentListener {

    /**
     * Static, so it is shared across instances; handleOnFailure writes it just before getDialog
     * reads it as the dialog message.
     */
    protected static String errorMessage = null;
    /**
     * Read from the intent in init; it is null if the launching intent lacked the extra.
     */
    protected SignUpInfo mSignUpInfo;

    @BindView(R.id.progress_bar) protected ProgressBar progressBar;

    @BindView(R.id.phone_number_edit_text) protected TrackedEditText inviteCodeEditText;

    @BindView(R.id.temp_code_edit_text_container) protected LLTextInputLayout inviteCodeEditTextContainer;

    @BindView(R.id.resend_invite_code)protected TrackedTextView mResendInviteCodeTxt;

    private InputMethodManager inputMethodManager;

    /**
     * A single runnable is reused for every showKeyboard call and is given its views just before
     * each post.
     */
    protected BaseLocatorActivity.KeyboardRunnable editTextFocuser = new BaseLocatorActivity.KeyboardRunnable(handler);

    /**
     * A layout without this id leaves the field null, and showKeyboard passes that null on to the
     * focuser.
     */
    @Nullable
    @BindView(R.id.scrollview)
    protected ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes before setContentView, and ButterKnife.bind must come before init
        // because init uses the bound views and inputMethodManager is needed by hideKeyBoard.
        AndroidLocatorApplication.get().getApplicationComponent().plus(new InviteCodeModule(this)).inject(this);
        setContentView(R.layout.invite_code);
        ButterKnife.bind(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        init();
        initResendTextListner();
        // hideKeyBoard takes effect at once, while the focuser posted by init's showKeyboard runs
        // 100 ms later.
        hideKeyBoard();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires on every resume, so returning to this screen records the event again.
        AdjustEventTracker.trackSignupSmsVerification(this);
    }

    protected void initResendTextListner() {
        String phraseA = getResources().getString(R.string.Did_you_get_text);
        String phraseB = getResources().getString(R.string.resend_code);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(phraseA);
        builder.append(phraseB);

        NonUnderlinedClickableSpan phraseBClickableSpan = new NonUnderlinedClickableSpan();
        // The span covers only phraseB: if phraseA were 20 characters and phraseB 11, it would
        // span [20, 31). The exclusive-exclusive flag keeps text inserted later at either edge
        // outside the link.
        builder.setSpan(phraseBClickableSpan, phraseA.length(),
                phraseA.length() + phraseB.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mResendInviteCodeTxt.setText(builder);
        // LinkMovementMethod is what routes taps to the ClickableSpan; without it the text would
        // only look like a link.
        mResendInviteCodeTxt.setMovementMethod(LinkMovementMethod.getInstance());
        mResendInviteCodeTxt.setLinkTextColor(ContextCompat.getColor(this, R.color.link_color));
    }

    @Override
    public void onUpgradeDialogClick() {
    }

    public class NonUnderlinedClickableSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            // super.updateDrawState is not called, so the underline it would add is never applied
            // and the link gets only the link color.
            ds.setColor(ds.linkColor); // You can customize the link color here.
        }

        @Override
        public void onClick(View widget) {
            hideKeyBoard();
            // The code is resent only when checkAndShowDialogForNoNetwork returns true.
            if (CustomDialogs.checkAndShowDialogForNoNetwork(InviteCodeActivity.this)) {
                resendInviteCode(mSignUpInfo);
            }
        }
    }

    protected void init() {
        AmplitudeTrackerFactory.getInstance().getSignUpValidateDeviceViewTrackerBuilder().send();
        // The same touchListener serves both views and branches on view id.
        progressBar.setOnTouchListener(touchListener);
        inviteCodeEditText.setOnEditorActionListener(this);
        inviteCodeEditText.setOnTouchListener(touchListener);

        if ("production".equals("mock")) {
            inviteCodeEditText.setText("123456");
        }

        // The key must match the one goToPaywallActivity writes, because the same SignUpInfo
        // object travels on to the next screen.
        mSignUpInfo = (SignUpInfo) getIntent().getSerializableExtra("com.fenlazo.finder.android.core.signup.SIGNUP_INFO");
        showKeyboard(inviteCodeEditTextContainer, inviteCodeEditText);
    }

    @OnClick(R.id.submit_code)
    public void submitCode() {
        // Logged on every press, whether or not the code is accepted.
        getAnalytics().trackEvent(Conf.needStr("PAGEVIEW_INVITE_CODE"),
                Conf.needStr("EVENT_CONTINUE_PRESSED"), null, 0L);
        String code = inviteCodeEditText.getText().toString().trim();
        // Validation: Not empty and is equal to temp_password_length
        if (!code.isEmpty() && code.length() == AndroidLocatorApplication.getAppContext().getResources().getInteger(R.integer.temp_password_length)) {
            mSignUpInfo.setTempPassword(inviteCodeEditText.getText().toString().trim());

            AmplitudeTrackerFactory.getInstance().getSignUpValidateDeviceTrackerBuilder()
                    .source("manualEntry");

            InviteCodeRouter.getInstance().navigateToPaywallScreen(InviteCodeActivity.this, mSignUpInfo);

            hideKeyBoard();
            goToPaywallActivity();
        }
        else {
            setErrorMessage(false);
        }
    }

    public void goToPaywallActivity() {
        Intent intent = FinderUtils.mappedIntent(InviteCodeActivity.this, PaywallActivity.class);
        intent.putExtra("com.fenlazo.finder.android.core.signup.SIGNUP_INFO", mSignUpInfo);
        startActivity(intent);
    }

    /**
     * Passing true clears the error and false shows the invalid-code text; nothing happens while
     * the container is null.
     */
    protected void setErrorMessage(Boolean valid) {
        if (inviteCodeEditTextContainer != null) {
            inviteCodeEditTextContainer.setError(valid ? null : getString(R.string.invite_code_error_text));
        }
    }

    /**
     * Handles touches on the progress bar and the code field
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Returning true consumes the touch, and only touches on the progress bar are
            // consumed.
            boolean b = true;
            switch (view.getId()) {
                case R.id.progress_bar:
                    break;

                case R.id.phone_number_edit_text:
                    // Touching the field clears any error and requests the keyboard. The case then
                    // falls into default, so false is returned and the field still handles the
                    // touch itself.
                    setErrorMessage(true);
                    showKeyboard(inviteCodeEditTextContainer, inviteCodeEditText);
                    // falls through: the touch is not consumed

                default:
                    b = false;
            }
            return b;
        }
    };

    /**
     * Creates a dialog box
     */
    public AppCompatDialog getDialog() {
        CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(InviteCodeActivity.this);
        // Uses the static errorMessage, so it must be set before this is called.
        builder.setMessage(errorMessage);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return builder.create();
    }

    /**
     * Keyboard actions
     */
    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // Reacts to the done action and to IME_NULL, which is reported for an enter key press.
        if (EditorInfo.IME_ACTION_DONE == id || EditorInfo.IME_NULL == id) {
            String code = inviteCodeEditText.getText().toString().trim();
            // Same length rule as submitCode, but here an invalid code is ignored without showing
            // an error.
            if (!TextUtils.isEmpty(code) && getResources().getInteger(R.integer.temp_password_length) == code.length()) {
                inputMethodManager.hideSoftInputFromWindow(
                        inviteCodeEditText.getWindowToken(), 0);
                getAnalytics().trackEvent(Conf.needStr("PAGEVIEW_INVITE_CODE"),
                        Conf.needStr("EVENT_CONTINUE_PRESSED"), null, 0L);
                AmplitudeTrackerFactory.getInstance().getSignUpValidateDeviceTrackerBuilder()
                        .source("manualEntry");
                mSignUpInfo.setTempPassword(code);
                goToPaywallActivity();
            }
        }
        // Always returns false, so the editor still performs its default handling.
        return false;
    }

    /**
     * Both outcomes hide the progress bar that resendInviteCode made visible.
     */
    private LocatorCallback<Void> resendCallback = new LocatorCallback<Void>(this) {

        @Override
        public void handleOnSuccess(Void result) {
            showCodeSentToast(result);
        }

        /**
         * Response from server when the user asks to resend the invite code after clicking 'Resend code'
         */
        public void showCodeSentToast(Void result) {
            if (null != progressBar) {
                progressBar.setVisibility(View.GONE);
            }
            Toast.makeText(getApplicationContext(), R.string.invite_code_sent,
                    Toast.LENGTH_LONG).show();
        }

        @Override
        public void handleOnFailure(final Exception exception) {

            if (null != progressBar) {
                progressBar.setVisibility(View.GONE);
            }

            String errorString = getString(R.string.exception_please_upgrade);
            // The upgrade check comes first; the account-exists branch is reached only when no
            // upgrade dialog is needed.
            boolean shouldShowDialog = FinderUtils.needToShowUpgradeDialog(exception, errorString);
            if (shouldShowDialog) {
                FinderUtils.showUpgradeDialog(errorString, InviteCodeActivity.this);
            }
            else if (exception instanceof AlreadyRegisteredAccountException) {
                Toaster.makeText(InviteCodeActivity.this, exception.getMessage(), Toast.LENGTH_LONG);
                DataStore.putLandingScreenStatus(false);
                if (mSignUpInfo != null && !TextUtils.isEmpty(mSignUpInfo.getPhoneNumber())) {
                    // remember the phone number for the sign-in screen
                    DataStore.setPhoneNumber(mSignUpInfo.getPhoneNumber());
                }
                InviteCodeRouter.getInstance().navigateToSignInScreen(InviteCodeActivity.this);
            }
            else {
                // Any other failure shows its message in a dialog with an OK button.
                errorMessage = exception.getMessage();
                getDialog().show();
            }
        }
    };

    protected void resendInviteCode(SignUpInfo signUpInfo) {
        if (null != progressBar) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // The progress bar stays visible until resendCallback reports success or failure.
        SignupManager.requestTempPassword(signUpInfo, resendCallback);
    }

    /**
     * Shows the keyboard
     */
    public void showKeyboard(View view, View descendant) {
        // The views must be set before the post because the runnable reads them when it runs.
        editTextFocuser.setViews(view, descendant, scrollView);
        handler.postDelayed(editTextFocuser, 100L);
        inviteCodeEditTextContainer.setHelperTextEnabled(true);
    }

    public void hideKeyBoard() {
        // Sets the window to keep the soft keyboard hidden, then hides any keyboard already open
        // for the code field's window.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        inputMethodManager.hideSoftInputFromWindow(inviteCodeEditText.getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A 101 result from a child screen, the code InterstitialActivity returns, is passed up
        // and this screen closes too, so the chain of screens unwinds.
        if (101 == resultCode) {
            setResult(101);
            InviteCodeActivity.this.finish();
        }
    }
}
