/*
 * Runs a phone-number and password sign-in screen: it binds the form views, checks what the user
 * types or reads saved credentials, sends them to AuthManager, and routes the outcome to the next
 * screen. Network callbacks do not change views themselves; they post message codes to handler,
 * and the switch built in getHandler hides the loading overlay, re-enables the inputs, shows
 * dialogs or starts another activity. A successful auth fetches account data, then LOG_IN_RESULT
 * starts an asset fetch, and the asset listener registered in onStart posts START_MAP_ACTIVITY.
 * init, which this class never calls itself, wires the view listeners and prefills the phone
 * field, and attemptAutoLogin picks between auto-login and showing the form.
 */
package com.fenlazo.finder.android.core.common.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.badoo.mobile.util.WeakHandler;
import com.google.android.gms.maps.MapsInitializer;
import com.fenlazo.finder.android.core.AndroidLocatorApplication;
import com.fenlazo.finder.android.core.AssetController;
import com.fenlazo.finder.android.core.FinderMapActivity;
import com.fenlazo.finder.android.core.ForgotPasswordActivity;
import com.fenlazo.finder.android.core.InterstitialActivity;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.analytics.AmplitudeAnalytics;
import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.exception.PasswordExpiredException;
import com.fenlazo.finder.android.core.exception.PhoneNumberUnavailableException;
import com.fenlazo.finder.android.core.exception.RegistrationAccountException;
import com.fenlazo.finder.android.core.fragment.NewClientAvailableFragment;
import com.fenlazo.finder.android.core.fragment.PermissionsRequestFragment;
import com.fenlazo.finder.android.core.manager.AccountDataManager;
import com.fenlazo.finder.android.core.manager.AccountManager;
import com.fenlazo.finder.android.core.manager.AuthManager;
import com.fenlazo.finder.android.core.manager.SignupManager;
import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.PushMessageDataSection;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.routing.routers.SignInRouter;
import com.fenlazo.finder.android.core.services.FcmRegistrationService;
import com.fenlazo.finder.android.core.services.LiveConfigService;
import com.fenlazo.finder.android.core.signup.ContractActivity;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedEditText;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.CustomDialogs;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.finder.android.core.util.LocatorSharedPreferences;
import com.fenlazo.finder.android.core.util.NotificationUtils;
import com.fenlazo.finder.android.core.util.PhoneNumberTextWatcher;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.util.android.DeviceUtils;
import com.fenlazo.util.android.api.NoNetworkConnection;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.util.AbstractMap;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Base signin activity
 */
public abstract class BaseSignInActivity extends BaseLocatorActivity implements
        View.OnKeyListener,
        TextView.OnEditorActionListener,
        AssetController.AssetUpdateListener,
        NewClientAvailableFragment.NewClientAvailableFragmentListener {
    // Handler message codes
    protected static final int SWITCH_VISIBILITY = 1001;
    /**
     * Message codes for the handler switch in getHandler; they are compared only with msg.what and
     * never with activity request codes.
     */
    protected static final int LOG_IN_RESULT = 1002;
    protected static final int LOG_IN_ERROR = 1003;
    /**
     * Milliseconds to wait after revealing the form before mShowErrorScreen runs when there is no
     * connection.
     */
    protected static final int ERROR_DELAY = 1000; // 1 second
    /**
     * A zero delay still sends the message through the queue, so the reveal runs after the current
     * message is handled and not inline.
     */
    protected static final int DELAY = 0;
    protected static final int START_MAP_ACTIVITY = 1005;
    protected static final int AUTO_LOGIN_ERROR = 1006;
    protected static final int REGISTER_ACCOUNT = 1007;
    protected static final int PASSWORD_EXPIRED_ERROR = 1008;
    protected static final int SHOW_ERROR = 1011;
    protected static final int SUSPENDED_ERROR = 1012;
    protected static final int START_INTERSTITIAL_ACTIVITY = 1014;

    /**
     * Activity request codes checked in onActivityResult; they share numbers with the handler
     * codes above without conflict because the two are never compared.
     */
    protected static final int DIALOG_REQUEST_CODE = 1001;
    protected static final int DIALOG_SAVE_PASSWORD_CODE = 5001;

    private static int unusedCounter = 0;

    /**
     * Each bound view is nullable so a layout without it still binds; most uses below check for
     * null before touching the view.
     */
    @BindView(R.id.phone_edit_text)
    @Nullable
    protected TrackedEditText phoneEditText;
    @BindView(R.id.password_edit_text)
    @Nullable
    protected TrackedEditText passwordEditText;
    @BindView(R.id.submit_button)
    @Nullable
    protected TrackedButton submitButton;
    @BindView(R.id.forgot_password_text_view)
    @Nullable
    protected TrackedTextView forgotPasswordTextView;
    @BindView(R.id.create_account_text_view)
    @Nullable
    protected TrackedTextView createAccountTextView;
    @BindView(R.id.splash_screen)
    @Nullable
    protected View splashView;
    @BindView(R.id.sign_in_loading)
    @Nullable
    protected View progressBarLayout;
    @BindView(R.id.phone_container)
    @Nullable
    protected TextInputLayout phoneContainer;
    @BindView(R.id.password_container)
    @Nullable
    protected TextInputLayout passwordContainer;
    @BindView(R.id.scroll_view)
    @Nullable
    protected ScrollView scrollView;
    /**
     * Used only for the delayed fallback reveal posted in onResume.
     */
    private WeakHandler weakHandler;

    /**
     * Formats the phone field as the user types; it is attached in init.
     */
    protected PhoneNumberTextWatcher phoneTextChangedListener;
    /**
     * Holds the number shown in the phone field, filled from sign-up info, the cached number or
     * the device, and then trimmed and formatted in init.
     */
    protected String phoneNumber;

    /**
     * Never set in this class; when true, attemptAutoLogin does nothing.
     */
    protected boolean isComingFromLanding;
    /**
     * Set by every onActivityResult call; while true, attemptAutoLogin skips auto-login.
     */
    protected boolean loginSuccessful;
    /**
     * True for a typed login from doLogin and false for auto-login; the auth failure path uses it
     * to choose between LOG_IN_ERROR and AUTO_LOGIN_ERROR.
     */
    protected boolean loginButtonClicked;
    /**
     * Takes the result of a successful auth; LOG_IN_RESULT acts only when this is true.
     */
    protected boolean loggedIn = false;
    /**
     * Read from the AUTH_TOKEN_EXPIRED intent extra in onCreate and reset after its dialog is
     * shown once in onResume.
     */
    protected boolean authTokenExpired = false;

    protected SignUpInfo signUpInfo;
    protected InputMethodManager imm;
    /**
     * Written by AuthCallback when auth fails, then read by the LOG_IN_ERROR and AUTO_LOGIN_ERROR
     * cases to choose the dialog text.
     */
    protected String errorMessage;

    /**
     * Shared by both input fields and the loading overlay; init attaches it.
     */
    protected View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // consume touches on the loading overlay
            if (v == progressBarLayout) {
                return true;
            }
            // Touching a field passes true to setFieldBackground, which sets the container error
            // to null, so the old error goes away as the user starts editing; returning false
            // still lets the field take focus.
            if (v == passwordEditText) {
                setFieldBackground(true, passwordContainer, R.string.enter_password);
            } else if (v == phoneEditText) {
                setFieldBackground(true, phoneContainer, R.string.check_your_mob_no);
            }
            return false;
        }
    };

    /**
     * Attached only to the forgot-password view; any other view that gets this listener is
     * ignored.
     */
    protected View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == forgotPasswordTextView) {
                forgotPasswordListener();
            }
        }
    };

    /**
     * Sends the user to the sign-up screen through the router, with this activity as the starting
     * context.
     */
    protected View.OnClickListener createAccountListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SignInRouter.getInstance().navigateToSignUpScreen(BaseSignInActivity.this);
        }
    };

    /**
     * The button, the Enter key (onKey) and the keyboard done action (onEditorAction) all lead to
     * doLogin.
     */
    protected View.OnClickListener submitButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            doLogin();
        }
    };

    /**
     * Builds a Handler whose switch turns the codes above into UI steps; it is created with no
     * looper argument, so it runs on the thread that called this method.
     */
    @SuppressLint("HandlerLeak")
    @NonNull
    @Override
    protected Handler getHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Drops every message once the activity is finishing, so no dialog or new activity
                // starts from a screen that is closing.
                if (isFinishing())
                    return;
                switch (msg.what) {
                    case SWITCH_VISIBILITY: {
                        revealContent();
                        break;
                    }
                    // Posted by accountDataCallback on both success and failure, so account data
                    // errors do not stop the sign-in flow.
                    case LOG_IN_RESULT: {
                        if (loggedIn) {
                            if (progressBarLayout != null)
                                progressBarLayout.setVisibility(View.GONE);
                            getAnalytics().trackEvent(Conf.needStr("PAGEVIEW_SIGNIN"), Conf.needStr("EVENT_SIGN_IN"), Conf.needStr("EVENT_APP_ORIENTATION"), getResources().getConfiguration().orientation);
                            setViewsEnabled(true);
                            // Its result reaches onAssetsUpdated or onAssetUpdateFailure, and each
                            // of them posts START_MAP_ACTIVITY unless the user logged out by hand.
                            AssetController.fetchAssets(false);
                        }
                        break;
                    }
                    // Shows the server message from the error_message extra that signUpCallback
                    // sets, then resets the form so the user can try again.
                    case SHOW_ERROR: {
                        if (progressBarLayout != null) {
                            progressBarLayout.setVisibility(View.GONE);
                        }
                        // Message.getData creates an empty Bundle when none was set, so for the
                        // bare message from onUpgradeDialogClick this check passes and the string
                        // read is null.
                        if (msg.getData() != null) {
                            String errorMessageFromApi = msg.getData().getString("error_message");
                            CustomDialogs.showGenericErrorDialog(BaseSignInActivity.this, errorMessageFromApi);
                        }
                        setViewsEnabled(true);
                        if (passwordEditText != null) {
                            passwordEditText.setText("");
                        }
                        hideKeyboard();
                        clearEditTextFocus();
                        break;
                    }
                    // Failure of a typed login: the login date saved in doLogin is cleared, so the
                    // once-per-day option in attemptAutoLogin will not treat this attempt as a
                    // sign-in.
                    case LOG_IN_ERROR: {
                        if (progressBarLayout != null)
                            progressBarLayout.setVisibility(View.GONE);
                        // Happens before the dialog so the stored date is gone even if the user
                        // leaves the screen from the dialog.
                        DataStore.clearLoginDate();
                        if (!TextUtils.isEmpty(errorMessage)) {
                            CustomDialogs.showGenericErrorDialog(BaseSignInActivity.this, errorMessage);
                        }
                        Log.e("Login Exception ::" + errorMessage);
                        setViewsEnabled(true);
                        if (passwordEditText != null)
                            passwordEditText.setText("");
                        hideKeyboard();
                        clearEditTextFocus();
                        getAnalytics().trackEvent(Conf.needStr("PAGEVIEW_SIGNIN"), Conf.needStr("ERROR_SIGN_IN"), null, 0L);
                        break;
                    }
                    // Same reset as LOG_IN_ERROR but with no analytics event, and it reveals the
                    // form, which may still be behind the splash view during auto-login.
                    case AUTO_LOGIN_ERROR: {
                        if (progressBarLayout != null) {
                            progressBarLayout.setVisibility(View.GONE);
                        }
                        DataStore.clearLoginDate();
                        if (!TextUtils.isEmpty(errorMessage)) {
                            CustomDialogs.showGenericErrorDialog(BaseSignInActivity.this, errorMessage);
                        }
                        Log.e("AUTO_LOGIN_ERROR ::" + errorMessage);
                        setViewsEnabled(true);
                        if (passwordEditText != null)
                            passwordEditText.setText("");
                        hideKeyboard();
                        clearEditTextFocus();
                        // Sent to itself through the queue, so the form is shown after this case
                        // ends.
                        handler.sendEmptyMessage(BaseSignInActivity.SWITCH_VISIBILITY);
                        break;
                    }
                    // Hands the SIGNUP_INFO bundle from signUpCallback to the contract screen and
                    // closes sign-in, so going back does not return here.
                    case REGISTER_ACCOUNT: {
                        Intent intent = FinderUtils.mappedIntent(BaseSignInActivity.this, ContractActivity.class);
                        intent.putExtras(msg.getData());
                        startActivity(intent);
                        finish();
                        break;
                    }
                    // Unlike the other failure cases this keeps the saved login date and tracks no
                    // event.
                    case PASSWORD_EXPIRED_ERROR: {
                        if (progressBarLayout != null)
                            progressBarLayout.setVisibility(View.GONE);
                        CustomDialogs.showInvalidTempCodeErrorDialog(BaseSignInActivity.this);
                        setViewsEnabled(true);
                        if (passwordEditText != null)
                            passwordEditText.setText("");
                        hideKeyboard();
                        clearEditTextFocus();
                        break;
                    }
                    // Shows no dialog itself; the reactivation failure path shows the suspended
                    // dialog before posting this, while cancelling the reactivation prompt posts
                    // it with no dialog.
                    case SUSPENDED_ERROR: {
                        if (progressBarLayout != null) {
                            progressBarLayout.setVisibility(View.GONE);
                        }
                        DataStore.clearLoginDate();
                        setViewsEnabled(true);
                        if (passwordEditText != null)
                            passwordEditText.setText("");
                        hideKeyboard();
                        clearEditTextFocus();
                        getAnalytics().trackEvent(Conf.needStr("PAGEVIEW_SIGNIN"), Conf.needStr("ERROR_SIGN_IN"), null, 0L);
                        break;
                    }
                    case START_MAP_ACTIVITY: {
                        startMapActivity();
                        break;
                    }
                    // Resets the form the same way as the other errors but keeps the password text
                    // and shows no dialog.
                    case 5050: {
                        // network not available
                        Log.e("Network Not available. ::");
                        if (progressBarLayout != null)
                            progressBarLayout.setVisibility(View.GONE);
                        setViewsEnabled(true);
                        hideKeyboard();
                        clearEditTextFocus();
                        break;
                    }
                    // Opens the interstitial screen, which also records that the user has signed
                    // in before.
                    case START_INTERSTITIAL_ACTIVITY: {
                        startInterstitialActivity();
                        break;
                    }
                    default:
                        break;
                }
            }
        };
    }

    /**
     * One instance serves every attempt; signIn writes the credentials into it before each auth
     * call, so the callbacks below always see the latest attempt.
     */
    protected AuthCallback authCallback = new AuthCallback(this);

    /**
     * The credentials are kept here so that failure handling can retry them through sign-up or
     * after reactivating the account.
     */
    class AuthCallback extends LocatorCallback {
        String authPhoneNumber;
        String authPassword;


        /**
         * The auth result is cast to Boolean and passed on as the login flag.
         */
        @Override
        public void handleOnSuccess(Object result) {
            onAuthSuccess((Boolean) result);
        }

        public AuthCallback(Context context) {
            super(context);
        }


        /**
         * Stores the number that worked, clears the manual logout flag, then starts the account
         * data fetch that leads on to LOG_IN_RESULT.
         */
        public void onAuthSuccess(Boolean result) {
            loggedIn = result;
            DataStore.setManualLoggedOut(false);
            DataStore.setPhoneNumber(authPhoneNumber);

            // Without a handler the account callback could not post LOG_IN_RESULT, so the fetch is
            // skipped.
            if (handler != null) {
                AccountDataManager.getAccountData(accountDataCallback);
            }

            AmplitudeTrackerFactory.getInstance().getSignInTrackerBuilder().type("userPassword").send();

            // Push token registration needs Play services, so it is skipped on devices without
            // them.
            if (FinderUtils.hasPlayServices(BaseSignInActivity.this)){
                FcmRegistrationService.startRegisterPushTokenAction(BaseSignInActivity.this);
            }
            // Start fetching the zipcode of the user for target campaign
            AccountManager.getParentZipcodeLocation(null);
        }

        /**
         * Used after the user agrees to reactivate a suspended account; on success it signs in
         * again with the same stored credentials.
         */
        private LocatorCallback<Void> reactivationCallback = new LocatorCallback<Void>(BaseSignInActivity.this) {
            @Override
            public void handleOnSuccess(Void result) {
                onReactivated(result);
            }

            // Calls signIn again, which goes back through authCallback, so a successful retry
            // follows the normal success path.
            public void onReactivated(Void result) {
                signIn(authPhoneNumber, authPassword);
                getAnalytics().trackEvent(
                        Conf.needStr("GA_CATEGORY_SIGNUP"),
                        Conf.needStr("GA_ACTION_REACTIVATION"),
                        Conf.needStr("GA_LABEL_COMPLETE"),
                        1);
            }

            @Override
            public void handleOnFailure(Exception exception) {
                // This local hides the errorMessage field, so the error dialogs in the handler
                // cases do not see it.
                String errorMessage = getString(R.string.exception_please_upgrade);
                if (FinderUtils.needToShowUpgradeDialog(exception, errorMessage)) {
                    FinderUtils.showUpgradeDialog(errorMessage, BaseSignInActivity.this);
                } else {
                    CustomDialogs.showAccountSuspendedErrorDialog(BaseSignInActivity.this);
                    handler.sendEmptyMessage(BaseSignInActivity.SUSPENDED_ERROR);
                }
            }
        };

        /**
         * Order of checks: a RegistrationAccountException turns into a sign-up attempt, a message
         * equal to the suspended-account string opens the reactivation prompt, and any other error
         * goes to the handler as a login or auto-login error.
         */
        @Override
        public void handleOnFailure(Exception exception) {
            // A null exception is treated as a lost connection so the code below always has an
            // object to log and track.
            if (exception == null) {
                exception = new NoNetworkConnection();
            }
            if (exception.getMessage() != null) {
                Log.e(exception.getMessage());
            } else {
                Log.e("Some exception without any message");
            }

            AmplitudeTrackerFactory.getInstance().getSignInTrackerBuilder().type("userPassword").error(exception).send();
            // The account exists but needs registration, so the attempted number and password are
            // sent to SignupManager and the outcome is handled by signUpCallback.
            if (exception instanceof RegistrationAccountException) {
                SignUpInfo signupInfo = new SignUpInfo(authPhoneNumber, Locale.ENGLISH.getCountry());
                signupInfo.setPassword(authPassword);
                SignupManager.signupAuth(signupInfo, signUpCallback);
            } else {
                // Saved in the field so the handler's error case can show it after the message
                // arrives.
                errorMessage = exception.getMessage();
                // The match compares the text of the message with a string resource, so it works
                // only when the server text equals that resource exactly. Yes calls
                // unsuspendAccount, No reveals the form, and cancelling posts SUSPENDED_ERROR.
                if (errorMessage != null && getString(R.string.exception_authentication_account_suspended).equals(errorMessage)) {
                    FinderUtils.getDialogBuilder(BaseSignInActivity.this).setNegativeButton(R.string.no,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (handler != null)
                                        handler.sendEmptyMessage(SWITCH_VISIBILITY);
                                    dialog.cancel();
                                }
                            }).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AccountManager.unsuspendAccount(reactivationCallback);
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (handler != null)
                                handler.sendEmptyMessage(BaseSignInActivity.SUSPENDED_ERROR);
                        }
                    }).setTitle(R.string.title_reactivation_dialog).setMessage(R.string.message_reactivation_dialog).create().show();
                } else if (handler != null) {
                    // doLogin sets loginButtonClicked to true and attemptAutoLogin sets it to
                    // false, so this picks the case that matches how the attempt started.
                    if (loginButtonClicked) {
                        handler.sendEmptyMessage(LOG_IN_ERROR);
                    } else {
                        handler.sendEmptyMessage(AUTO_LOGIN_ERROR);
                    }
                }
                Log.e(exception.getMessage());
            }
        }
    }

    /**
     * Runs after a successful auth; both outcomes post LOG_IN_RESULT, and success also gives the
     * account id to analytics first.
     */
    private LocatorCallback<AccountData> accountDataCallback = new LocatorCallback<AccountData>(this) {
        @Override
        public void handleOnSuccess(AccountData result) {
            onAccountDataReceived(result);
        }

        // The superclass handling runs first and then the flow goes on as if the data had loaded.
        @Override
        public void handleOnFailure(Exception e){
            super.handleOnFailure(e);
            handler.sendEmptyMessage(LOG_IN_RESULT);
        }

        // The superclass success handling runs before the id is read from result.
        public void onAccountDataReceived(AccountData result) {
            super.handleOnSuccess(result);
            AmplitudeAnalytics.setUserAccountId(result.getId());
            handler.sendEmptyMessage(LOG_IN_RESULT);
        }
    };

    /**
     * Handles the sign-up attempt made when auth reports an account that needs registration.
     */
    LocatorCallback<SignUpInfo> signUpCallback = new LocatorCallback<SignUpInfo>(this) {
        @Override
        public void handleOnSuccess(SignUpInfo result) {
            onSignUpInfoReceived(result);
        }

        // The SignUpInfo is serialized into the bundle under the SIGNUP_INFO key, and the
        // REGISTER_ACCOUNT case reads the same bundle.
        public void onSignUpInfoReceived(SignUpInfo result) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("com.fenlazo.finder.android.core.signup.SIGNUP_INFO", result);
            message.setData(bundle);
            message.what = REGISTER_ACCOUNT;
            // The REGISTER_ACCOUNT case passes this bundle on to the contract screen.
            handler.sendMessage(message);
        }

        // Three outcomes: an upgrade dialog when FinderUtils says one is needed,
        // PASSWORD_EXPIRED_ERROR for an expired password, and otherwise SHOW_ERROR carrying the
        // exception message.
        @Override
        public void handleOnFailure(Exception exception) {
            String errorMessageToShow = getString(R.string.exception_please_upgrade);
            if (FinderUtils.needToShowUpgradeDialog(exception, errorMessageToShow)) {
                FinderUtils.showUpgradeDialog(errorMessageToShow, BaseSignInActivity.this);
            } else if (exception instanceof PasswordExpiredException) {
                handler.sendEmptyMessage(PASSWORD_EXPIRED_ERROR);
            } else {
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("error_message", exception.getMessage());
                message.setData(bundle);
                message.what = SHOW_ERROR;
                handler.sendMessage(message);
            }
        }
    };

    /**
     * Subclasses must call this first; the steps run in order, because analytics and DataStore are
     * set up before anything reads them, and views are bound only after the layout is set.
     */
    @Override
    @CallSuper
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done here so the tracker calls made by the later callbacks have a ready analytics
        // client.
        AmplitudeAnalytics.initAmplitude(this);
        DataStore.init();
        weakHandler = new WeakHandler();
        setContentView(R.layout.sign_in);
        // Fills the @BindView fields from the layout just set; fields whose view is missing stay
        // null.
        ButterKnife.bind(this);

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Both the intent and its extras are checked because an activity can be started with no
        // extras.
        if (null != getIntent() && null != getIntent().getExtras()){
            authTokenExpired = getIntent().getExtras().getBoolean("AUTH_TOKEN_EXPIRED", false);
        }

        ((AndroidLocatorApplication) getApplication()).getApplicationComponent().getOptimizelyWrapper()
                .initializeOptimizely(getApplication());
    }

    /**
     * Each resume refreshes the live configuration, schedules a fallback reveal and shows the
     * expired-token dialog at most once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LiveConfigService.startFetchConfigurationService(this, false);
        // Reveals the form after 4000 ms even if no SWITCH_VISIBILITY message arrives, so the
        // splash view does not stay forever; revealContent can safely run twice.
        weakHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                revealContent();
            }
        }, 4000);
        if (FinderUtils.hasPlayServices(this))
            MapsInitializer.initialize(this);
        // The flag is cleared before the dialog is shown so that later resumes do not show it
        // again.
        if (authTokenExpired) {
            authTokenExpired = false;
            CustomDialogs.showInvalidPasswordErrorDialog(BaseSignInActivity.this);
        }
    }

    /**
     * The listener is registered again on each start so asset updates reach this screen while it
     * is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();

        AssetController.setAssetUpdateListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // once the permission request is answered, attempt auto login.
        attemptAutoLogin();
    }

    /**
     * Any result sets loginSuccessful, so a later attemptAutoLogin does nothing. A saved-password
     * result goes to the map, request code 0 sets result 101 for the caller, and request 2002
     * closes this screen only when it returns RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        loginSuccessful = true;
        switch (requestCode) {
            case DIALOG_REQUEST_CODE:
                if (submitButton != null)
                    submitButton.setEnabled(true);
                break;
            case DIALOG_SAVE_PASSWORD_CODE: {
                handler.sendEmptyMessage(START_MAP_ACTIVITY);
                break;
            }
            case 0:
                setResult(101);
                break;
            default:
                break;
        }

        if (requestCode == 2002) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

	/*
     * disable or enable the sign-in input views
	 */

    protected void setViewsEnabled(final boolean enabled) {
        // The create-account view is not touched, so it stays usable while a login runs.
        if (phoneEditText != null) {
            phoneEditText.setEnabled(enabled);
        }
        if (passwordEditText != null) {
            passwordEditText.setEnabled(enabled);
        }
        if (submitButton != null) {
            submitButton.setEnabled(enabled);
        }
        if (forgotPasswordTextView != null) {
            forgotPasswordTextView.setEnabled(enabled);
            // Removing focusability as well keeps the link from being reached by keyboard focus
            // while disabled.
            forgotPasswordTextView.setFocusable(enabled);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-up of Enter counts, so a single press, which sends both a down and an up
        // event, starts only one login.
        if (KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_UP == event.getAction()) {
            if (passwordEditText != null) {
                imm.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);
            }
            doLogin();
        }
        return false;
    }

    /*
     * sign in with the saved credentials, or reveal the form when none are saved
	 */

    protected void autoLogin() {
        // Both credentials come from DataStore; if either one is missing the form is revealed
        // instead of signing in.
        String number = DataStore.getPhoneNumber();
        String password = DataStore.getPassword();
        // The delayed send needs a handler, so with none present a missing credential goes to
        // signIn, which returns early on empty input.
        if ((number == null || password == null) && (handler != null)) {
            handler.sendEmptyMessageDelayed(SWITCH_VISIBILITY, DELAY);
        } else {
            AmplitudeTrackerFactory.getInstance().getSignInTrackerBuilder().source("launch")
                    .credentialSource("saved");
            signIn(number, password);
        }
    }

    /**
     * Sets the default typeface and a masking transformation so the password shows as dots in the
     * same font as the phone field.
     */
    protected void setTypefaceForPassword(EditText element) {
        element.setTypeface(Typeface.DEFAULT);
        element.setTransformationMethod(new PasswordTransformationMethod());
    }

    /**
     * Sends SHOW_ERROR with no error text, so the form is reset and re-enabled after the upgrade
     * dialog.
     */
    @Override
    public void onUpgradeDialogClick() {
        Message message = new Message();
        message.what = SHOW_ERROR;
        handler.sendMessage(message);
    }

    /**
     * Handles both the done action and IME_NULL, which is the action id a hardware Enter key
     * gives.
     */
    @Override
    public boolean onEditorAction(TextView arg0, int keyCode, KeyEvent arg2) {
        if (keyCode == EditorInfo.IME_ACTION_DONE || keyCode == EditorInfo.IME_NULL) {
            doLogin();
        }
        return false;
    }

    /*
     * signIn the user
	 */
    protected void signIn(@Nullable String phoneNumberText, @Nullable String passwordText) {
        // Inputs are disabled first, before the empty check, so no second submit can start while a
        // request is pending.
        setViewsEnabled(false);
        if (TextUtils.isEmpty(phoneNumberText) || TextUtils.isEmpty(passwordText)) {
            return;
        }
        // Separators are removed before auth and storage, for example 555-123-4567 becomes
        // 5551234567.
        phoneNumberText = PhoneNumberUtils.stripSeparators(phoneNumberText);

        // Set before the auth call so the success and failure handlers see these exact values.
        authCallback.authPhoneNumber = phoneNumberText;
        authCallback.authPassword = passwordText;
        // When the client is marked blocked no request is sent, and no message is posted to the
        // handler.
        if (!LocatorSharedPreferences.isClientBlocked(this)) {
            AuthManager.auth(phoneNumberText, passwordText, authCallback);
        }
    }

    /**
     * Forwards the launch extras, including any push message, to the map screen and closes sign-in
     * with result 101.
     */
    protected void startMapActivity() {
        DataStore.setManualLoggedOut(false);
        Intent intent = FinderUtils.mappedIntent(this, FinderMapActivity.class);
        if (null != getIntent() && null != getIntent().getExtras()) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Unpack the push message and put in the intent
                String rawMessage = bundle.getString("message");
                // The "message" extra is JSON; it is parsed and passed on to the map screen as
                // PUSH_DATA, which stays null when the message is not well-formed.
                PushMessageDataSection message = NotificationUtils.parsePushMessage(rawMessage);
                // PUSH_DATA holds the parsed message object; the raw extras are also copied below,
                // so the map screen gets both.
                intent.putExtra("PUSH_DATA", message);
                // Prefetch the asset referenced by a locate push
                AbstractMap.SimpleImmutableEntry<String, String> iEntry = NotificationUtils.processBackgroundPush(bundle);
                if (iEntry != null) {
                    if ("SCHEDULE_CHECK".equalsIgnoreCase(iEntry.getKey())
                            ||  "SIMPLE_LOCATE".equalsIgnoreCase(iEntry.getKey())) {
                        // The push entry value must be a decimal device id; an id of -1 means
                        // there is nothing to prefetch.
                        int deviceId = Integer.parseInt(iEntry.getValue());
                        Log.i("Prefetch asset: " + deviceId);
                        if (deviceId != -1) {
                            AssetController.getAsset(deviceId);
                        }
                    }
                }
                // Pack the message to the intent to be used in the app
                intent.putExtras(bundle);
            }
        }
        // Set before the map starts so the map screen can locate right away.
        DataStore.setShouldAutoLocate(true);
        startActivity(intent);

        setResult(101);
        finish();
    }

    /**
     * Tracks a forgot-password event with source signin before opening the reset screen.
     */
    protected void forgotPasswordListener() {
        AmplitudeTrackerFactory.getInstance().getSignInForgotCredentialsTrackerBuilder().type("password")
                .source("signin").send();
        startActivity(FinderUtils.mappedIntent(this, ForgotPasswordActivity.class));
    }

    /*
     * hide the keyboard
	 */
    protected void hideKeyboard() {
        // A local InputMethodManager is looked up here, so this works even before the field of the
        // same name is set in onCreate.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (phoneEditText != null) {
            imm.hideSoftInputFromWindow(phoneEditText.getWindowToken(), 0);
        }
        if (passwordEditText != null) {
            imm.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);
        }
    }

    /**
     * A true value clears the container error and false shows the given resource. In doLogin the
     * flags named isValid are set to true when a check fails and are passed negated, so a failed
     * check shows its error.
     */
    protected void setFieldBackground(final Boolean valid, final TextInputLayout container, @StringRes final int errorMessage) {
        container.setError(valid ? null : getString(errorMessage));
    }

    /**
     * Clearing focus after a failure keeps the keyboard from popping up again on the field that
     * had focus.
     */
    protected void clearEditTextFocus() {
        if (phoneEditText != null)
            phoneEditText.clearFocus();
        if (passwordEditText != null)
            passwordEditText.clearFocus();
    }

    /**
     * Cached number first, then the device line number; numbers longer than ten digits lose their
     * first digit, for example 15551234567 becomes 5551234567 before formatting.
     */
    protected void setPhoneNumber() {
        if ("production".equals("mock")) {
            phoneNumber = Utils.getFormattedPhoneNumber("2222222222");
            phoneEditText.setText("2222222222");
            passwordEditText.setText("madam012");
        } else {
            // Look for cached phone number from SharedPrefs
            phoneNumber = DataStore.getPhoneNumber();
            if (TextUtils.isEmpty(phoneNumber)) {
                // If cached phone number not available, ask the device for it
                try {
                    // The lookup may be refused or give no number; either way phoneNumber stays
                    // empty and the field is left as it is.
                    phoneNumber = Utils.getMSISDN();
                } catch (PhoneNumberUnavailableException | SecurityException e) {
                    // unable to retrieve phone number from the api
                }
            }
            if (!TextUtils.isEmpty(phoneNumber)) {
                // drop the leading digit of numbers longer than ten digits
                if (phoneNumber.length() > 10) {
                    phoneNumber = phoneNumber.substring(1);
                }
                phoneNumber = Utils.getFormattedPhoneNumber(phoneNumber);
                if (phoneEditText != null) {
                    phoneEditText.setText(phoneNumber);
                    phoneEditText.setSelection(phoneEditText.getText().length());
                }
            }
        }
    }

    /**
     * Shows the form and hides the splash; repeated calls change nothing, so the timer and the
     * handler can both call it.
     */
    private void revealContent() {
        if (scrollView != null) {
            scrollView.setVisibility(View.VISIBLE);
        }

        if (splashView != null) {
            splashView.setVisibility(View.GONE);
        }
    }

    /**
     * Run after ERROR_DELAY when there is no connection; the dialog appears only if this window
     * has focus, so a covered screen stays quiet.
     */
    protected Runnable mShowErrorScreen = new Runnable() {
        @Override
        public void run() {
            if (hasWindowFocus()) {
                CustomDialogs.showNetworkErrorDialog(BaseSignInActivity.this);
            }
        }
    };

    /**
     * Call after onCreate so the bound views exist. The phone number comes first from sign-up
     * info, then from the device if READ_PHONE_STATE is granted, then it is shortened to its last
     * MIN_PHONE_NUMBER_LENGTH digits and formatted.
     */
    protected void init(final boolean alreadyLoggedIn) {
        if (phoneEditText != null) {
            phoneEditText.setHintTextColor(ContextCompat.getColor(this, R.color.hint_txt_color));
            phoneEditText.setOnTouchListener(onTouchListener);
        }
        if (passwordEditText != null) {
            passwordEditText.setOnKeyListener(this);
            passwordEditText.setOnEditorActionListener(this);
            passwordEditText.setHintTextColor(ContextCompat.getColor(this, R.color.hint_txt_color));
            passwordEditText.setOnTouchListener(onTouchListener);
            setTypefaceForPassword(passwordEditText);
        }

        // A user who is already logged in skips the splash and sees the form right away.
        if (alreadyLoggedIn)
            revealContent();

        if (TextUtils.isEmpty(phoneNumber) && signUpInfo != null) {
            phoneNumber = signUpInfo.getPhoneNumber();
        }

        if (TextUtils.isEmpty(phoneNumber) && DeviceUtils.hasPermission(this, "android.permission.READ_PHONE_STATE")) {
            setPhoneNumber();
        }

        // Attached before the field is filled below, so the watcher also sees the prefilled
        // number.
        phoneTextChangedListener = new PhoneNumberTextWatcher(phoneEditText);
        phoneEditText.addTextChangedListener(phoneTextChangedListener);

        if ("production".equals("mock")) {
            phoneNumber = Utils.getFormattedPhoneNumber("2222222222");
            phoneEditText.setText(phoneNumber);
            passwordEditText.setText("madam012");
        } else if (!TextUtils.isEmpty(phoneNumber)) {
            // Dashes are removed before counting; if MIN_PHONE_NUMBER_LENGTH were 10,
            // 1-555-123-4567 gives 15551234567, which is cut to its last ten digits, 5551234567.
            String digits = phoneNumber.replace("-", "");
            if (digits.length() > Conf.getInt("MIN_PHONE_NUMBER_LENGTH")) {
                phoneNumber = digits.substring(digits.length() - Conf.getInt("MIN_PHONE_NUMBER_LENGTH"));
            }
            phoneNumber = Utils.getFormattedPhoneNumber(phoneNumber);
            phoneEditText.setText(phoneNumber);
            phoneEditText.setSelection(phoneEditText.getText().length());
        }

        if (submitButton != null) {
            submitButton.setOnClickListener(submitButtonListener);
        }

        if (forgotPasswordTextView != null) {
            // Both link texts are resource strings parsed as HTML so their markup is shown styled.
            forgotPasswordTextView.setText(Html.fromHtml(getResources().getString(R.string.forgot_password)));
            forgotPasswordTextView.setOnClickListener(onClickListener);
        }
        if (createAccountTextView != null) {
            createAccountTextView.setText(Html.fromHtml(getResources().getString(R.string.sign_up)));
            createAccountTextView.setOnClickListener(createAccountListener);
        }
        if (progressBarLayout != null) {
            // The overlay gets the touch listener so it consumes touches and the form beneath
            // cannot be tapped during a login.
            progressBarLayout.setOnTouchListener(onTouchListener);
        }
    }

    /**
     * The flag is saved before the screen is closed so it is stored even though finish follows at
     * once.
     */
    protected void startInterstitialActivity() {
        Intent intent = FinderUtils.mappedIntent(this, InterstitialActivity.class);

        // remember that the user has signed in before
        LocatorSharedPreferences.putBoolean(this, getString(R.string.have_logged_in_before), true);

        startActivity(intent);
        finish();
    }

    /**
     * The dialog cannot be cancelled, so the user has to answer it before going on.
     */
    protected void requestPermissionsDialog() {
        DialogFragment permissionDialog = PermissionsRequestFragment.newInstance();
        permissionDialog.setCancelable(false);
        permissionDialog.show(getSupportFragmentManager(), "requestPermissions");
    }

    /**
     * Examples: both fields empty shows only the phone error; a number that fails validation
     * clears the password and shows the phone error; a valid number with no password shows the
     * password error; a password that fails validatePassword clears it and returns; valid input
     * shows the overlay, saves the login date and calls signIn with the extracted digits.
     */
    protected void doLogin() {
        // If login is clicked using the login button, ignore the splash loading.
        loginButtonClicked = true;
        String phoneNumberText = null;
        String passwordText = null;
        Boolean isValidPhoneNumber = false;
        Boolean isValidPassword = false;
        if (phoneEditText != null) {
            phoneNumberText = phoneEditText.getText().toString().trim();
            if (passwordEditText != null) {
                passwordText = passwordEditText.getText().toString().trim();
            }
            // Both flags are set here, but the else-if below shows only the phone error when both
            // are empty.
            if (TextUtils.isEmpty(phoneNumberText) && TextUtils.isEmpty(passwordText)) {
                isValidPhoneNumber = true;
                isValidPassword = true;
            } else {
                Boolean checkRequiredData = true;
                String numbers = FinderUtils.getPhoneNumber(phoneNumberText);

                if (!FinderUtils.validatePhoneNumber(numbers)) {
                    isValidPhoneNumber = true;
                    checkRequiredData = false;
                }
                if (TextUtils.isEmpty(passwordText)) {
                    isValidPassword = true;
                    checkRequiredData = false;
                }
                // Reached only when the number is valid and a password was typed.
                if (checkRequiredData) {
                    if (!FinderUtils.validatePassword(passwordText)) {
                        passwordEditText.setText("");
                        setFieldBackground(false, passwordContainer, R.string.enter_password);
                        hideKeyboard();
                        clearEditTextFocus();
                        return;
                    } else {
                        hideKeyboard();
                        if (progressBarLayout != null)
                            progressBarLayout.setVisibility(View.VISIBLE);
                        // The date saved here feeds the once-per-day check in attemptAutoLogin,
                        // and the error cases clear it again.
                        DataStore.putLoginDate(Calendar.getInstance());
                        AmplitudeTrackerFactory.getInstance().getSignInTrackerBuilder().credentialSource("entered");
                        signIn(numbers, passwordText);
                    }
                } else {
                    passwordEditText.setText("");
                    getAnalytics().trackEvent(Conf.needStr("PAGEVIEW_SIGNIN"), Conf.needStr("ERROR_SIGN_IN"), null, 0L);

                }

            }
            if (isValidPhoneNumber) {
                setFieldBackground(!isValidPhoneNumber, phoneContainer, R.string.check_your_mob_no);
            } else if (isValidPassword) {
                setFieldBackground(!isValidPassword, passwordContainer, R.string.enter_password);
            }
        }
    }

    /**
     * Runs only with Play services, no earlier success and not coming from landing. Offline, it
     * reveals the form and then shows the network dialog; online, the password prompt option
     * decides, with a manual logout forcing the every-sign-in option.
     */
    protected void attemptAutoLogin() {
        if (FinderUtils.hasPlayServices(this) && !loginSuccessful && !isComingFromLanding) {
            loginButtonClicked = false;
            if (!Utils.isInternetConnected()) {
                handler.sendEmptyMessageDelayed(SWITCH_VISIBILITY, DELAY);
                handler.postDelayed(mShowErrorScreen, ERROR_DELAY);
            } else {
                int promptOption = DataStore.getPasswordPromptOption();
                if (DataStore.isManuallyLoggedOut())
                    promptOption = Conf.getInt("OPTION_EVERY_SIGN_IN");
                if (promptOption == Conf.getInt("OPTION_EVERY_SIGN_IN")) {
                    handler.sendEmptyMessageDelayed(SWITCH_VISIBILITY, DELAY);
                } else if (promptOption == Conf.getInt("OPTION_ONCE_PER_DAY")) {
                    // With the once-per-day option, compareLoginDates decides whether the saved
                    // credentials can be used without asking again.
                    if (Utils.compareLoginDates()) {
                        autoLogin();
                    } else {
                        handler.sendEmptyMessageDelayed(SWITCH_VISIBILITY, DELAY);
                    }
                } else if (promptOption == Conf.getInt("OPTION_NEVER")) {
                    autoLogin();
                } else {
                    handler.sendEmptyMessageDelayed(SWITCH_VISIBILITY, DELAY);
                }
                // Reset so that a later call, for example after the next permission answer, can
                // try auto-login again.
                loginSuccessful = false;
            }
        }

    }

    /**
     * Success and failure both go to the map, so a failed asset fetch does not block navigation; a
     * manual logout keeps the user on this screen.
     */
    @Override
    public void onAssetsUpdated(List<Asset> assets) {
        if (!DataStore.isManuallyLoggedOut()) {
            handler.sendEmptyMessage(START_MAP_ACTIVITY);
        }
    }

    /**
     * Matches onAssetsUpdated so that an asset fetch error still leads the signed-in user to the
     * map.
     */
    @Override
    public void onAssetUpdateFailure(Exception exception) {
        if (!DataStore.isManuallyLoggedOut())
            handler.sendEmptyMessage(START_MAP_ACTIVITY);
    }
}
