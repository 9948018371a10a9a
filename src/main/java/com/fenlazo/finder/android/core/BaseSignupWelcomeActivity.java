/*
 * Reads the phone number typed on the welcome layout. When the number passes validation, it builds
 * a new signUpInfo and calls continueToNextScreen, which the subclass defines. The continue
 * button, through the view binding, and the keyboard's done or enter key both lead to
 * onContinueClick.
 */
package com.fenlazo.finder.android.core;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlazo.finder.android.core.attribution.AdjustEventTracker;
import com.fenlazo.finder.android.core.common.base.BaseLocatorActivity;
import com.fenlazo.finder.android.core.injection.module.BaseSignupWelcomeModule;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.ui.TrackedEditText;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.PhoneNumberTextWatcher;

import java.util.Locale;

/**
 * Sign-up step where the user enters the phone number to sign up; a valid number becomes the
 * signUpInfo that continueToNextScreen passes on.
 */
public abstract class BaseSignupWelcomeActivity extends BaseLocatorActivity implements TextView.OnEditorActionListener {

    /**
     * Holds the intent's extra until a valid continue replaces it.
     */
    protected SignUpInfo signUpInfo;

    /**
     * Package-private so the view binding in this package can assign it.
     */
    TrackedEditText phoneEditText;

    TextInputLayout phoneContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidLocatorApplication.get().getApplicationComponent().plus(new BaseSignupWelcomeModule(this)).inject(this);
        setContentView(R.layout.signup_welcome);
        // Bound after setContentView, once the views exist.
        ButterKnife.bind(this);

        phoneEditText.addTextChangedListener(new PhoneNumberTextWatcher(phoneEditText));
        phoneEditText.setOnEditorActionListener(this);
        signUpInfo = (SignUpInfo) getIntent().getSerializableExtra("com.fenlazo.finder.android.core.signup.SIGNUP_INFO");
        // Prefills the field when the previous screen passed a non-empty number.
        if (signUpInfo != null && !TextUtils.isEmpty(signUpInfo.getPhoneNumber())) {
            phoneEditText.setText(signUpInfo.getPhoneNumber());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdjustEventTracker.trackSignupPhoneNumber(this);
    }

    protected abstract void continueToNextScreen();

    void onContinueClick() {
        // The text formatted by PhoneNumberTextWatcher goes through FinderUtils.getPhoneNumber
        // before validation.
        String phoneNumber = FinderUtils.getPhoneNumber(phoneEditText.getText().toString());
        if (!FinderUtils.validatePhoneNumber(phoneNumber)) {
            // An empty number asks for one; a non-empty invalid one asks for a valid one.
            phoneContainer.setError(getString(TextUtils.isEmpty(phoneNumber) ? R.string.enter_phone_number : R.string.enter_valid_phone));
        } else {
            phoneContainer.setError(null);
            // Same locale as the sign-up info that sign-in builds for a registration-state account.
            signUpInfo = new SignUpInfo(phoneNumber, Locale.ENGLISH.getCountry());
            // signUpInfo is now a new object, so other values carried in the intent's SignUpInfo
            // are not passed on.
            continueToNextScreen();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL also covers the enter key of a hardware keyboard.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
            onContinueClick();
        }
        // Returns false so the event is not consumed and default handling still runs.
        return false;
    }
}
