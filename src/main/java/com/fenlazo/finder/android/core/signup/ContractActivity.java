/*
 * Activity that injects itself through a ContractModule subcomponent and reads the SignUpInfo from
 * its intent. It shows fine print whose two clickable spans open the privacy and terms screens.
 * The submit button calls SignupManager.signup with signupCallback, but only when the network
 * check passes. On success the callback clears the landing-screen status, stores the phone number
 * and starts sign-in; on failure it hides the progress view and shows either an upgrade dialog or
 * a generic error.
 */
package com.fenlazo.finder.android.core.signup;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.style.ClickableSpan;
import android.view.View;

import com.fenlazo.finder.android.core.AndroidLocatorApplication;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.attribution.AdConversionManager;
import com.fenlazo.finder.android.core.common.base.BaseLocatorActivity;
import com.fenlazo.finder.android.core.injection.module.ContractModule;
import com.fenlazo.finder.android.core.manager.SignupManager;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;
import com.fenlazo.finder.android.core.routing.routers.SignInRouter;
import com.fenlazo.finder.android.core.routing.routers.SignupPhoneNumberScreenRouter;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.CustomDialogs;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;

import javax.inject.Inject;

/**
 * Contract step of an account still in registration: sign-in found the account unregistered and
 * signupAuth gave its sign-up info. Accepting the terms signs the account up; the user then signs
 * in with it.
 */
public class ContractActivity extends BaseLocatorActivity {

    /**
     * Filled by the inject call in onCreate, so it is null before that call.
     */
    @Inject AdConversionManager adConversionManager;

    private SignUpInfo signUpInfo;
    private View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before the layout and listeners exist, so no click can reach an injected
        // field early.
        AndroidLocatorApplication.get().getApplicationComponent().plus(new ContractModule(this)).inject(this);
        setContentView(R.layout.contract);
        // Read once here and used both for the signup request and for the phone number stored on
        // success.
        signUpInfo = (SignUpInfo) getIntent().getSerializableExtra("com.fenlazo.finder.android.core.signup.SIGNUP_INFO");
        progressView = findViewById(R.id.progress_view);

        // span 0 is the privacy link, span 1 the terms link, as on the sign-up welcome screen
        ClickableSpan[] clickableSpans = new ClickableSpan[]{
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Both spans reuse SignupPhoneNumberScreenRouter's routes, so this screen
                        // opens the same privacy and terms pages as the phone-number step.
                        SignupPhoneNumberScreenRouter.getInstance().navigateToPrivacyPolicyScreen(ContractActivity.this);
                    }
                },
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        SignupPhoneNumberScreenRouter.getInstance().navigateToTermsAndConditionsScreen(ContractActivity.this);
                    }
                }
        };
        ((TrackedTextView) findViewById(R.id.privacy_policy_and_terms)).setupText(this, R.string.contract_fine_print,
                clickableSpans, ContextCompat.getColor(this, R.color.link_color));
        findViewById(R.id.submit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Signup is sent only when this check returns true; otherwise no progress is shown
                // and nothing is sent.
                if (CustomDialogs.checkAndShowDialogForNoNetwork(ContractActivity.this)) {
                    progressView.setVisibility(View.VISIBLE);
                    SignupManager.signup(signUpInfo, signupCallback);
                }
            }
        });
    }

    /**
     * Initialized during construction, before onCreate; it captures only the activity, and
     * signUpInfo is read when a handler runs.
     */
    private LocatorCallback<Void> signupCallback = new LocatorCallback<Void>(this) {

        @Override
        public void handleOnSuccess(Void result) {
            // The account is registered now; sign-in shows the stored number and the user signs in.
            DataStore.putLandingScreenStatus(false);
            DataStore.setPhoneNumber(signUpInfo.getPhoneNumber());
            // The sign-in route comes from SignInRouter and is marked doFinish before the static
            // start call.
            RouteDetails routeDetails = SignInRouter.getInstance().getRouteDetails(ContractActivity.this);
            routeDetails.setDoFinish(true);
            Router.startActivityWithRouteDetails(ContractActivity.this, routeDetails);
        }

        @Override
        public void handleOnFailure(Exception exception) {
            // Hidden first, so the screen is usable again whichever dialog follows.
            progressView.setVisibility(View.GONE);
            // The same string serves as the input to the upgrade test and as the text of the
            // dialog.
            String upgradeMessage = getString(R.string.exception_please_upgrade);
            if (FinderUtils.needToShowUpgradeDialog(exception, upgradeMessage)) {
                FinderUtils.showUpgradeDialog(upgradeMessage, ContractActivity.this);
            } else {
                // Otherwise the exception's own message is shown, and that message may be null.
                CustomDialogs.showGenericErrorDialog(ContractActivity.this, exception.getMessage());
            }
        }
    };
}
