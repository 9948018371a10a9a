/*
 * Runs the last step of phone-number signup. It validates a temp code passed in, waits for an SMS
 * code, or, when the IS_TMO_LOGIN_SEQUENCE config flag is set, signs up at once. Each step is a
 * LocatorCallback field that starts the next request, so control moves asynchronously: temp code
 * check, prepaid phone-details check, signup, completeSignup, auth or msisdn insertion, account
 * data, then the non-added phones lookup that picks the next screen. The callbacks share
 * signUpInfo, the hasTempPassword, isTmoLoginSequence and wifiBypassed flags, and a persisted
 * wifi-bypassed preference. The SMS timeout runnable is posted in onResume and removed in onPause.
 */
package com.fenlazo.finder.android.core.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlazo.finder.android.core.AndroidLocatorApplication;
import com.fenlazo.finder.android.core.ErrorMessage;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.attribution.AdjustEventTracker;
import com.fenlazo.finder.android.core.common.base.BaseLocatorActivity;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.exception.PasswordExpiredException;
import com.fenlazo.finder.android.core.fragment.NewClientAvailableFragment;
import com.fenlazo.finder.android.core.injection.module.PaywallScreenModule;
import com.fenlazo.finder.android.core.manager.AccountDataManager;
import com.fenlazo.finder.android.core.manager.AccountManager;
import com.fenlazo.finder.android.core.manager.AssetManager;
import com.fenlazo.finder.android.core.manager.AuthManager;
import com.fenlazo.finder.android.core.manager.SignupManager;
import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.model.SignupPhoneDetails;
import com.fenlazo.finder.android.core.routing.routers.PaywallRouter;
import com.fenlazo.finder.android.core.services.FcmRegistrationService;
import com.fenlazo.finder.android.core.sms.SmsReceiverListenerImpl;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.finder.android.core.util.LocatorSharedPreferences;
import com.fenlazo.finder.android.core.util.OptimizelyWrapper;
import com.fenlazo.util.android.Toaster;
import com.fenlazo.util.java.Conf;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class PaywallActivity extends BaseLocatorActivity implements NewClientAvailableFragment.NewClientAvailableFragmentListener {

    /**
     * Posted on the handler after the SMS timeout. When it fires, it looks for a code saved in the
     * signup temp code preference. If one is there, it validates that code as an automatic entry.
     * If not, it asks the user to confirm their phone number.
     */
    public class SmsTimeoutRunnable implements Runnable {
        protected SmsTimeoutRunnable() {}

        @Override
        public void run() {
            final String smsTempPassword = LocatorSharedPreferences.getSignupTempCode(PaywallActivity.this);

            if (!TextUtils.isEmpty(smsTempPassword)) {
                // The saved code is cleared before it is validated, so a later run of this
                // runnable cannot submit the same code twice.
                LocatorSharedPreferences.clearSignupTempCode(PaywallActivity.this);
                // The background SMS receiver is no longer needed once a code is in hand, so it is
                // unregistered before validation starts.
                SmsReceiverListenerImpl.getInstance().unregisterBackgroundSmsReceiver();
                validateTempPassword(smsTempPassword);
                // This only tags the validate-device tracker with its source; nothing is sent from
                // this runnable.
                AmplitudeTrackerFactory.getInstance().getSignUpValidateDeviceTrackerBuilder().source("auto");
            } else {
                SMSTimeout();
            }
        }
    }

    @SuppressWarnings("WeakerAccess")
    @Inject
    protected OptimizelyWrapper optimizelyWrapper;

    @BindView(R.id.progress_bar_container)
    protected View progressBarContainer;
    @BindView(R.id.progress_bar)
    protected ProgressBar progressBar;

    /**
     * One instance per activity, because handler.removeCallbacks only cancels the exact Runnable
     * object that postDelayed queued.
     */
    protected SmsTimeoutRunnable smsTimeoutRunnable = new SmsTimeoutRunnable();
    private SignUpInfo signUpInfo;
    /**
     * True only outside the TMO sequence, when the incoming SignUpInfo already holds a non-empty
     * temp password. onResume then validates that password instead of scheduling the SMS timeout,
     * and the timeout removal calls are skipped because nothing was posted.
     */
    private boolean hasTempPassword = false;
    /**
     * Set in onCreate from config. It selects an immediate signup, msisdn insertion instead of
     * password auth, and a plain error dialog that finishes the activity on signup failure.
     */
    private boolean isTmoLoginSequence = false;
    /**
     * Obtained in onCreate only for the TMO sequence; otherwise the wifi retry dialog fetches it
     * on first use.
     */
    private WifiManager wifiManager;
    /**
     * True once the user has agreed to turn wifi off for the msisdn retry. It is mirrored in the
     * signup_wifi_bypassed preference so wifi can be switched back on later.
     */
    private boolean wifiBypassed = false;
    /**
     * Only obtained in the TMO sequence; the msisdn failure handler reads wifi state through it
     * only after it has checked isTmoLoginSequence.
     */
    private ConnectivityManager connectivityManager;

    @BindView(R.id.paywall_verify_number_text)
    protected TextView verifyNumberText;
    /**
     * Handles the result of validating the temp password
     */
    private LocatorCallback<SignUpInfo> tempPasswordCallback = new LocatorCallback<SignUpInfo>(this) {

        @Override
        public void handleOnSuccess(SignUpInfo passwordInfo) {
            onSignUpInfoValidated(passwordInfo);
        }

        // Sends the validate-device event, cancels any pending SMS timeout, and moves on to the
        // prepaid check before signup.
        public void onSignUpInfoValidated(SignUpInfo passwordInfo) {
            AmplitudeTrackerFactory.getInstance().getSignUpValidateDeviceTrackerBuilder().send();
            // Remove from handler postRunnable
            if (!hasTempPassword) {
                // Without this removal, the timeout could still fire after success and show the
                // phone-confirm dialog or validate a second code.
                handler.removeCallbacks(smsTimeoutRunnable);
            }
            checkPrepaidAccount();
        }

        @Override
        public void handleOnFailure(Exception e) {
            AmplitudeTrackerFactory.getInstance().getSignUpValidateDeviceTrackerBuilder().error(e).send();
            // Remove from handler postRunnable
            if (!hasTempPassword) {
                handler.removeCallbacks(smsTimeoutRunnable);
            }

            final String upgradeMessage = getString(R.string.exception_please_upgrade);
            // The upgrade check runs first, so an error that calls for an upgrade skips all the
            // specific handling below.
            if (FinderUtils.needToShowUpgradeDialog(e, upgradeMessage)) {
                FinderUtils.showUpgradeDialog(upgradeMessage, PaywallActivity.this);
            } else {
                // Only the first matching branch runs. An expired password asks to confirm the
                // phone, a duplicate goes to sign-in, a "blocked" message reports too many
                // attempts, bad credentials ask to confirm the phone, and anything else shows a
                // generic dialog that returns to the invite code screen.
                if (e instanceof PasswordExpiredException) {
                    createPhoneConfirmDialog().show();
                } else if (e instanceof FinderApiException && e.getMessage().startsWith(ErrorMessage.exception_operation_duplicate.toString())) {
                    handleDuplicateAccount();
                } else if (e.getMessage() != null && e.getMessage().contains(getString(R.string.blocked))) {
                    createErrorDialog(getString(R.string.invite_code_error_attempts_exceded)).show();
                } else if (e.getMessage() != null && e.getMessage().contains(getString(R.string.exception_authentication_bad_credentials))) {
                    createPhoneConfirmDialog().show();
                } else {
                    createErrorDialog("Something went wrong try again").show();
                }
            }
        }
    };

    private LocatorCallback<SignupPhoneDetails> phoneDetailsCallback = new LocatorCallback<SignupPhoneDetails>(this) {
        @Override
        public void handleOnSuccess(SignupPhoneDetails signupPhoneDetails) {
            onPhoneDetailsReceived(signupPhoneDetails);
        }

        public void onPhoneDetailsReceived(SignupPhoneDetails signupPhoneDetails) {
            super.handleOnSuccess(signupPhoneDetails);

            // Only the prepaid-unavailable value stops signup and sends the user back to the
            // landing screen. Any other availability, including null, goes on to startSignup.
            if (SignupPhoneDetails.ServiceAvailable.UNAVAILABLE_FOR_ACCOUNT_TYPE_PREPAID.equals(signupPhoneDetails.getAvailable())) {
                createLandingErrorDialog(getString(R.string.signup_prepaid_account_error)).show();
            } else {
                startSignup();
            }
        }

        @Override
        public void handleOnFailure(Exception e) {
            String upgradeMessage = getString(R.string.exception_please_upgrade);
            if (FinderUtils.needToShowUpgradeDialog(e, upgradeMessage)) {
                FinderUtils.showUpgradeDialog(upgradeMessage, PaywallActivity.this);
            } else {
                // Any failure other than one needing an upgrade asks the user to confirm the
                // number. Confirming resends the code, and declining returns to phone entry.
                createPhoneConfirmDialog().show();
            }
        }
    };

    private LocatorCallback<Void> signupCallback = new LocatorCallback<Void>(this) {

        @Override
        public void handleOnSuccess(Void passwordInfo) {
            onSignupComplete(passwordInfo);
        }

        public void onSignupComplete(Void passwordInfo) {
            completeSignup();
        }

        @Override
        public void handleOnFailure(Exception e) {
            String upgradeMessage = getString(R.string.exception_please_upgrade);
            if (FinderUtils.needToShowUpgradeDialog(e, upgradeMessage)) {
                FinderUtils.showUpgradeDialog(upgradeMessage, PaywallActivity.this);
            } else {
                // In the TMO sequence the raw exception message is shown and the activity
                // finishes. Otherwise handleSignupError maps the error to a screen.
                if (isTmoLoginSequence) {
                    showSignupErrorDialog(e);
                } else {
                    handleSignupError(e);
                }
            }
        }
    };

    private LocatorCallback<AccountData> accountDataCallback = new LocatorCallback<AccountData>(this) {

        @Override
        public void handleOnSuccess(AccountData accountData) {
            onAccountDataReceived(accountData);
        }

        // Success and failure both end in recordSignupComplete. The completion event and the asset
        // lookup therefore run even when the account data could not be loaded; the data is null on
        // failure and the error is null on success.
        public void onAccountDataReceived(AccountData accountData) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            recordSignupComplete(accountData, null);
        }

        @Override
        public void handleOnFailure(Exception e) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            recordSignupComplete(null, e);
        }

        private void recordSignupComplete(AccountData accountData, Exception e) {
            AmplitudeTrackerFactory.getInstance().getSignUpCompleteTrackerBuilder().data(accountData).error(e).send();
            // Tags the first login with the current time, using Date.toString formatting.
            optimizelyWrapper.setCustomTag("first_login_date", new Date().toString());
            // Keep ProgressBar visible
            progressBar.setVisibility(View.VISIBLE);
            AssetManager.getNonAddedPhones(assetsCallback);
        }
    };

    private LocatorCallback<List<Asset>> assetsCallback = new LocatorCallback<List<Asset>>(this) {

        @Override
        public void handleOnSuccess(List<Asset> assets) {
            onAssetsReceived(assets);
        }

        // A non-null, non-empty list goes to the next screen with signUpInfo. An empty or null
        // list, or a failed request, goes to the main map.
        public void onAssetsReceived(List<Asset> assets) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (assets != null && !assets.isEmpty()) {
                PaywallRouter.getInstance().navigateToNextScreen(PaywallActivity.this, signUpInfo);
            } else {
                PaywallRouter.getInstance().navigateToMainMapScreen(PaywallActivity.this);
            }
        }

        @Override
        public void handleOnFailure(Exception e) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            PaywallRouter.getInstance().navigateToMainMapScreen(PaywallActivity.this);
        }
    };

    private LocatorCallback<Boolean> msisdnCallback = new LocatorCallback<Boolean>(this) {

        @Override
        public void handleOnSuccess(Boolean isInserted) {
            onMsisdnInserted(isInserted);
        }

        // Reached after either password auth or msisdn insertion succeeds. It restores wifi if it
        // was turned off, registers for push when Play Services are present, clears the landing
        // status, then loads account data.
        public void onMsisdnInserted(Boolean isInserted) {

            // The persisted flag is checked rather than the field, so wifi is turned back on
            // whenever the preference records that it was switched off.
            if (LocatorSharedPreferences.getBoolean(PaywallActivity.this, getString(R.string.signup_wifi_bypassed))) {
                wifiManager.setWifiEnabled(true);
                wifiBypassed = false;
                LocatorSharedPreferences.putBoolean(PaywallActivity.this, getString(R.string.signup_wifi_bypassed), false);
            }

            if (FinderUtils.hasPlayServices(PaywallActivity.this)) {
                FcmRegistrationService.startRegisterPushTokenAction(PaywallActivity.this);
            }

            DataStore.putLandingScreenStatus(false);
            AccountDataManager.getAccountData(accountDataCallback);
        }

        @Override
        public void handleOnFailure(Exception err) {

            // Offer to retry without wifi on a network error or an unauthorized msisdn over wifi; else finish
            if (!getString(R.string.network_error_details).equals(err.getMessage()) &&
                    !((err instanceof FinderApiException) && isTmoLoginSequence &&
                            err.getMessage().equals(getString(R.string.exception_msisdn_failed_unauthorized)) && !wifiBypassed &&
                            connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected())) {

                // Wifi is turned back on before finishing so the device is not left with wifi off
                // after a failed retry.
                if (LocatorSharedPreferences.getBoolean(PaywallActivity.this, getString(R.string.signup_wifi_bypassed))) {
                    wifiManager.setWifiEnabled(true);
                    wifiBypassed = false;
                    LocatorSharedPreferences.putBoolean(PaywallActivity.this, getString(R.string.signup_wifi_bypassed), false);
                }

                // Any error outside the two retry cases ends the activity.
                finish();
            } else {
                // For example, an error carrying the network error text, or a TMO-sequence
                // FinderApiException whose message is the unauthorized-msisdn text while wifi is
                // connected and not yet bypassed, lands here. After one bypass, wifiBypassed is
                // true, so a second unauthorized error finishes instead.
                getWifiRetryDialog().show();
            }
        }
    };

    private LocatorCallback<Void> resendCodeCallback = new LocatorCallback<Void>(this) {

        @Override
        public void handleOnSuccess(Void aVoid) {
            onCodeResent(aVoid);
        }

        // Both success and failure end in onInviteCodeRequestResult, which always returns to the
        // invite code screen with the temp password cleared.
        public void onCodeResent(Void aVoid) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            Toaster.makeText(getApplicationContext(), R.string.invite_code_sent, 1);
            onInviteCodeRequestResult(true);
        }

        @Override
        public void handleOnFailure(Exception e) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            String upgradeMessage = getString(R.string.exception_please_upgrade);
            if (FinderUtils.needToShowUpgradeDialog(e, upgradeMessage)) {
                FinderUtils.showUpgradeDialog(upgradeMessage, PaywallActivity.this);
            } else {
                onInviteCodeRequestResult(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before any callback uses optimizelyWrapper. Binding follows
        // setContentView so the bound views exist in the layout.
        AndroidLocatorApplication.get().getApplicationComponent().plus(new PaywallScreenModule(this)).inject(this);
        setContentView(R.layout.activity_paywall);
        ButterKnife.bind(this);

        // The progress bar shows from the start, over a transparent background, while the first
        // request runs.
        progressBarContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent_background));
        progressBar.setVisibility(View.VISIBLE);

        final Intent intent = getIntent();

        if (intent != null) {
            signUpInfo = (SignUpInfo) intent.getSerializableExtra("com.fenlazo.finder.android.core.signup.SIGNUP_INFO");
        }

        // Falls back to an empty SignUpInfo, so later calls such as getPhoneNumber have an object
        // to read when the intent carried none.
        if (signUpInfo == null) {
            signUpInfo = new SignUpInfo();
        }

        // The TMO sequence starts signup right away and hides the verify-number text.
        // hasTempPassword stays false, and onResume schedules no SMS timeout.
        if (Conf.getBool("IS_TMO_LOGIN_SEQUENCE")) {
            wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            isTmoLoginSequence = true;
            verifyNumberText.setVisibility(View.GONE);
            startSignup();
        } else {
            hasTempPassword = !TextUtils.isEmpty(signUpInfo.getTempPassword());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Time out if PaywallActivity times out waiting for an SMS response
        if (!hasTempPassword && !isTmoLoginSequence) {
            // Converts seconds to milliseconds; for example, a configured 30 gives a 30000 ms
            // delay.
            final int smsWaitTimeout = Conf.getInt("SMS_TIMEOUT_IN_SECONDS") * 1000;
            // onPause removes this post, so each resume starts the full wait again.
            handler.postDelayed(smsTimeoutRunnable, smsWaitTimeout);
        } else if (hasTempPassword) {
            // Runs on each resume while the activity holds a passed-in temp password.
            validateTempPassword(signUpInfo.getTempPassword());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!hasTempPassword) {
            handler.removeCallbacks(smsTimeoutRunnable);
        }
    }


    private void startSignup() {
        SignupManager.signup(signUpInfo, signupCallback);
    }

    /**
     * Marks the user as new, sends the completion events, and stores the logged-in state and any
     * non-empty phone number. It then authenticates: by msisdn insertion in the TMO sequence, or
     * by phone and password otherwise. Both paths report to msisdnCallback.
     */
    private void completeSignup() {
        LocatorSharedPreferences.putBoolean(this, getString(R.string.onboarding_new_user_key), true);
        // The orientation constant from the current configuration is sent as the event's numeric
        // value.
        getAnalytics().trackEvent(Conf.needStr("EVENT_SIGNUP_COMPLETE"),
                Conf.needStr("EVENT_SIGNUP_COMPLETE"),
                Conf.needStr("EVENT_APP_ORIENTATION"),
                (long) getResources().getConfiguration().orientation);
        optimizelyWrapper.trackEvent("signup_complete");
        AdjustEventTracker.trackSignupComplete(this);
        // The referral event is sent only when a referrer source was recorded.
        if (DataStore.getGooglePlayReferrerSource() != null) {
            getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_GOOGLE_PLAY_REFERRALS"),
                    Conf.needStr("GA_ACTION_SIGN_UP_COMPLETE"),
                    DataStore.getGooglePlayReferrerSource(), 0L);
        }
        DataStore.setManualLoggedOut(false);
        DataStore.setLoggedIn(true);
        if (!TextUtils.isEmpty(signUpInfo.getPhoneNumber())) {
            DataStore.setPhoneNumber(signUpInfo.getPhoneNumber());
        }
        // No callback is passed here, so nothing in this flow waits for the zipcode result.
        AccountManager.getParentZipcodeLocation(null);

        if (isTmoLoginSequence) {
            AuthManager.doMsisdnInsertion(signUpInfo.getPhoneNumber(), msisdnCallback);
        } else {
            AuthManager.auth(signUpInfo.getPhoneNumber(), signUpInfo.getPassword(), msisdnCallback);
        }
    }

    private void handleSignupError(Exception e) {
        // Only the first matching check runs. Any other error shows a dialog, and every error is
        // still tracked below.
        if (e instanceof FinderAuthorizationException) {
            handleLoginTimeout();
        } else if ((e instanceof FinderApiException) && e.getMessage().startsWith(ErrorMessage.exception_operation_duplicate.toString())) {
            handleDuplicateAccount();
        } else {
            createErrorDialog("Something went wrong try again").show();
        }

        // The label is the exception's toString, so it carries both the class name and the
        // message.
        getAnalytics().trackEvent(Conf.needStr("PAGEVIEW_SIGNUP"), Conf.needStr("ERROR_SIGN_IN"),
                e.toString(), 0L);
    }

    /**
     * Pressing OK or dismissing the dialog in any other way both finish the activity, so a failed
     * TMO signup never stays on this screen.
     */
    private void showSignupErrorDialog(Exception e) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.signup_error_header))
                .setMessage(e.getMessage())
                .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * Reached for FinderAuthorizationException during non-TMO signup; the user re-enters the
     * invite code.
     */
    private void handleLoginTimeout() {
        Toaster.makeText(getApplicationContext(), getString(R.string.exception_login_time_out), 1);
        PaywallRouter.getInstance().navigateToInviteCodeScreen(this, signUpInfo);
    }

    /**
     * A duplicate account means the number is already registered, so the user is sent to sign in
     * with the same SignUpInfo.
     */
    private void handleDuplicateAccount() {
        Toaster.makeText(getApplicationContext(), getString(R.string.already_have_account), 0);
        PaywallRouter.getInstance().navigateToSignInScreen(this, signUpInfo);
    }

    public void validateTempPassword(final String tempPassword) {
        // The result goes to tempPasswordCallback, which drives the rest of the chain.
        SignupManager.tempPasswordAuth(signUpInfo, tempPassword, tempPasswordCallback);
    }

    public void SMSTimeout() {
        createPhoneConfirmDialog().show();
    }

    /**
     * Shows the stored phone number in the message. "No" goes back to phone number entry; "Yes"
     * requests a new code for the same SignUpInfo. Any other button does nothing.
     */
    private AppCompatDialog createPhoneConfirmDialog() {
        final CustomPopupBuilder customPopupBuilder = FinderUtils.getCustomPopupBuilder(this);
        customPopupBuilder.setTitle(getString(R.string.paywall_is_your_phone_number_title));
        customPopupBuilder.setMessage(getString(R.string.paywall_is_your_phone_number_message, signUpInfo.getPhoneNumber()));
        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        PaywallRouter.getInstance().navigateToSignupPhoneNumberScreen(PaywallActivity.this);
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        resendInviteCode(signUpInfo);
                        break;
                    default:
                        break;
                }
            }
        };

        customPopupBuilder.setPositiveButton(R.string.yes, listener);
        customPopupBuilder.setNegativeButton(R.string.no, listener);

        return customPopupBuilder.create();
    }

    /**
     * Shows progress while a new temp password is requested; resendCodeCallback hides it.
     */
    protected void resendInviteCode(final SignUpInfo signUpInfo) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        SignupManager.requestTempPassword(signUpInfo, resendCodeCallback);
    }

    /**
     * Creates an error dialog that navigates to the Invite Code Screen
     *
     */
    private AppCompatDialog createErrorDialog(final String message) {
        final CustomPopupBuilder customPopupBuilder = FinderUtils.getCustomPopupBuilder(this);
        customPopupBuilder.setTitle(getString(R.string.error));
        customPopupBuilder.setMessage(message);
        customPopupBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                signUpInfo.setTempPassword(null); //resetting the temp password
                PaywallRouter.getInstance().navigateToInviteCodeScreen(PaywallActivity.this, signUpInfo);
            }
        });

        return customPopupBuilder.create();
    }

    /**
     * Creates an error dialog that navigates to the Landing Screen
     *
     */
    private AppCompatDialog createLandingErrorDialog(final String message) {
        final CustomPopupBuilder customPopupBuilder = FinderUtils.getCustomPopupBuilder(this);
        customPopupBuilder.setTitle(getString(R.string.error));
        customPopupBuilder.setMessage(message);
        customPopupBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Used for the prepaid case, where retrying a code cannot help.
                PaywallRouter.getInstance().navigateToLandingScreen(PaywallActivity.this);
            }
        });

        return customPopupBuilder.create();
    }

    @Override
    public void onUpgradeDialogClick() {
    }

    /**
     * Requests the phone details to check whether the number belongs to a prepaid account
     */
    public void checkPrepaidAccount() {
        // The result goes to phoneDetailsCallback, which either blocks prepaid numbers or starts
        // signup.
        SignupManager.signupPhoneDetails(signUpInfo.getPhoneNumber(), phoneDetailsCallback);
    }

    /**
     * On request result, resets the temp password, tells the user to request a new code on
     * failure and returns to the invite code screen
     */
    private void onInviteCodeRequestResult(boolean success) {
        // The old code is dropped whatever the outcome, so the invite code screen never receives a
        // used temp password.
        signUpInfo.setTempPassword(null); //resetting the temp password
        if (!success) {
            Toaster.makeText(getApplicationContext(), R.string.request_new_code, 1);
        }
        PaywallRouter.getInstance().navigateToInviteCodeScreen(this, signUpInfo);
    }


    /**
     * Offers a retry of the msisdn step over mobile data. OK turns wifi off, records the bypass
     * and waits for a mobile connection. Cancel finishes the activity.
     */
    public AppCompatDialog getWifiRetryDialog() {
        CustomPopupBuilder customPopupBuilder = FinderUtils.getCustomPopupBuilder(this);
        // Not cancelable, so the user must pick OK or Cancel and the flow cannot stall with the
        // dialog gone.
        customPopupBuilder.setCancelable(false);
        customPopupBuilder.setMessage(R.string.error_login_wifi);
        customPopupBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialoginterface, int i) {
                dialoginterface.dismiss();
                getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_CLICKED"),
                        Conf.needStr("GA_ACTION_BUTTON_CLICK"),
                        Conf.needStr("GA_LABEL_DISABLE_WIFI_AND_DO_MSISDN"),
                        0L);
                // wifiManager is only set in onCreate in the TMO sequence, so it is obtained here
                // when this dialog is reached from the normal auth path.
                if (wifiManager == null) {
                    wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                }
                wifiManager.setWifiEnabled(false);
                wifiBypassed = true;
                // The bypass is persisted before the retry, so msisdnCallback can turn wifi back
                // on after either outcome.
                LocatorSharedPreferences.putBoolean(PaywallActivity.this, getString(R.string.signup_wifi_bypassed), true);

                // The retry is not sent here; it waits until wifiConnectivityReceiver sees mobile
                // data connected.
                registerReceiver(wifiConnectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            }
        });

        customPopupBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialoginterface, int i) {
                dialoginterface.cancel();
                getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_CLICKED"),
                        Conf.needStr("GA_ACTION_BUTTON_CLICK"),
                        Conf.needStr("GA_LABEL_DISABLE_WIFI_AND_DO_MSISDN_CANCEL"),
                        0L);
                finish();
            }
        });

        return customPopupBuilder.create();
    }

    /**
     * Waits for the mobile connection after wifi was disabled, then retries the msisdn insertion
     */
    private BroadcastReceiver wifiConnectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive( Context context, @Nullable Intent intent) {
            if (intent != null) {
                // Reads the NetworkInfo that the connectivity change broadcast carries.
                final NetworkInfo networkInfo = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
                // Wifi events, or mobile events in any state other than connected, are ignored,
                // and the receiver keeps waiting.
                if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE
                        && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    // It is unregistered before retrying, so one bypass leads to a single msisdn
                    // insertion attempt.
                    unregisterReceiver(this);
                    AuthManager.doMsisdnInsertion(signUpInfo.getPhoneNumber(), msisdnCallback);
                }
            }
        }
    };

}
