/*
 * Validates the e-mail and password typed on the create-account layout, stores them in the
 * signUpInfo carried in from the previous step, and asks SignupManager for a temporary password.
 * The reply comes to tempPasswordCallback. On success the same signUpInfo goes on to the paywall
 * route. On failure the exception's type picks an upgrade dialog, sign-in, the corporate-liable
 * screen or a generic error. The injection in onCreate must run before submit, which uses
 * optimizelyWrapper.
 */
package com.fenlazo.finder.android.core;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.fenlazo.finder.android.core.attribution.AdjustEventTracker;
import com.fenlazo.finder.android.core.common.base.BaseLocatorActivity;
import com.fenlazo.finder.android.core.exception.AlreadyRegisteredAccountException;
import com.fenlazo.finder.android.core.exception.CorporateLiableException;
import com.fenlazo.finder.android.core.injection.module.SignupCreateAccountModule;
import com.fenlazo.finder.android.core.manager.SignupManager;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;
import com.fenlazo.finder.android.core.routing.routers.PaywallRouter;
import com.fenlazo.finder.android.core.routing.routers.SignupPhoneNumberScreenRouter;
import com.fenlazo.finder.android.core.sms.SmsReceiverListenerImpl;
import com.fenlazo.finder.android.core.ui.TrackedEditText;
import com.fenlazo.finder.android.core.util.CustomDialogs;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.finder.android.core.util.OptimizelyWrapper;
import com.fenlazo.util.android.FormatUtil;
import com.fenlazo.util.android.Toaster;

import javax.inject.Inject;

/**
 * Sign-up step where the user enters the account's e-mail address and chooses its password; the
 * server then texts a temporary code to the number, which the paywall screen reads from the SMS
 * (or the invite-code screen takes).
 */
public abstract class BaseCreateAccountActivity extends BaseLocatorActivity {

    /**
     * Filled by the component injection in onCreate, and used only once the form passes every
     * check.
     */
    @Inject OptimizelyWrapper optimizelyWrapper;

    /**
     * Read from the intent extra in onCreate; submit writes the e-mail and password into this same
     * object, and the success path forwards it.
     */
    protected SignUpInfo signUpInfo;

    private TrackedEditText emailEditText;
    private TextInputLayout emailContainer;
    private TrackedEditText passwordEditText;
    private TextInputLayout passwordContainer;
    private View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and before any click can reach submit.
        AndroidLocatorApplication.get().getApplicationComponent().plus(new SignupCreateAccountModule(this)).inject(this);
        setContentView(R.layout.create_account);

        emailEditText = (TrackedEditText) findViewById(R.id.email_edit_text);
        emailContainer = (TextInputLayout) findViewById(R.id.email_container);
        passwordEditText = (TrackedEditText) findViewById(R.id.password_edit_text);
        passwordContainer = (TextInputLayout) findViewById(R.id.password_container);
        progressView = findViewById(R.id.progress_view);
        findViewById(R.id.submit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        // The same extra key is used when forwarding to the paywall in tempPasswordCallback.
        signUpInfo = (SignUpInfo) getIntent().getSerializableExtra("com.fenlazo.finder.android.core.signup.SIGNUP_INFO");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called in onResume, so every return to this screen is tracked again, not only the first.
        AdjustEventTracker.trackSignupAccountEntry(this);
    }

    /**
     * Checks run in order and stop at the first failure: e-mail, then empty password, then
     * password rules, then the network check. The request goes out only when all of them pass. For
     * example, an invalid e-mail sets only the e-mail error and leaves any earlier password error
     * showing.
     */
    private void submit() {
        // Both values are trimmed, so a password typed as " abc " is checked and sent as "abc".
        String email = emailEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString().trim();
        if (!FormatUtil.isValidEmail(email)) {
            emailContainer.setError(getString(R.string.invalid_email));
            return;
        }
        emailContainer.setError(null);
        if (TextUtils.isEmpty(password)) {
            passwordContainer.setError(getString(R.string.enter_password));
        } else if (!FinderUtils.validatePassword(password)) {
            passwordContainer.setError(getString(R.string.password_msg));
        } else if (CustomDialogs.checkAndShowDialogForNoNetwork(this)) {
            passwordContainer.setError(null);
            signUpInfo.setEmail(email);
            signUpInfo.setPassword(password);
            optimizelyWrapper.trackEvent(OptimizelyWrapper.EVENT_SIGNUP_ACCOUNT_DETAILS);
            progressView.setVisibility(View.VISIBLE);
            // Registered before the request goes out, so the SMS with the temporary code can be
            // caught whenever it arrives.
            SmsReceiverListenerImpl.getInstance().registerBackgroundSmsReceiver();
            SignupManager.requestTempPassword(signUpInfo, tempPasswordCallback);
        }
    }

    /**
     * Tied to this activity through LocatorCallback; both outcomes hide the progress view first.
     */
    private LocatorCallback<Void> tempPasswordCallback = new LocatorCallback<Void>(this) {

        @Override
        public void handleOnSuccess(Void result) {
            progressView.setVisibility(View.GONE);
            RouteDetails routeDetails = PaywallRouter.getInstance().getRouteDetails(BaseCreateAccountActivity.this);
            // Carries the e-mail and password set in submit on to the paywall.
            routeDetails.getIntent().putExtra("com.fenlazo.finder.android.core.signup.SIGNUP_INFO", signUpInfo);
            Router.startActivityWithRouteDetails(BaseCreateAccountActivity.this, routeDetails);
        }

        @Override
        public void handleOnFailure(Exception exception) {
            progressView.setVisibility(View.GONE);
            String upgradeMessage = getString(R.string.exception_please_upgrade);
            // Checked before the typed exceptions, so an exception that needs an upgrade never
            // reaches them.
            if (FinderUtils.needToShowUpgradeDialog(exception, upgradeMessage)) {
                FinderUtils.showUpgradeDialog(upgradeMessage, BaseCreateAccountActivity.this);
            } else if (exception instanceof AlreadyRegisteredAccountException) {
                // as the invite-code screen does: remember the number and go to sign in
                Toaster.makeText(BaseCreateAccountActivity.this, exception.getMessage(), Toast.LENGTH_LONG);
                DataStore.putLandingScreenStatus(false);
                DataStore.setPhoneNumber(signUpInfo.getPhoneNumber());
                SignupPhoneNumberScreenRouter.getInstance().navigateToSignInScreen(BaseCreateAccountActivity.this, signUpInfo);
            } else if (exception instanceof CorporateLiableException) {
                SignupPhoneNumberScreenRouter.getInstance().navigateToCorporateLiableScreen(BaseCreateAccountActivity.this);
            } else {
                // Any other exception shows its message in a generic dialog.
                CustomDialogs.showGenericErrorDialog(BaseCreateAccountActivity.this, exception.getMessage());
            }
        }
    };
}
