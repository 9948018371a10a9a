/*
 * Shows the signup welcome screen, turning the fine-print text into two links. The first link
 * records a privacy view and opens the privacy policy; the second records a terms view and opens
 * the terms. Continuing records acceptance and moves to account creation with the signup info held
 * by the base class.
 */
package com.fenlazo.finder.android.core;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.style.ClickableSpan;
import android.view.View;

import butterknife.BindView;

import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.routing.routers.SignupPhoneNumberScreenRouter;
import com.fenlazo.finder.android.core.ui.WMTextView;

/**
 * Welcome screen for the signup flow
 */
public class SignupWelcomeActivity extends BaseSignupWelcomeActivity {

    /**
     * Bound by the generated view binding; it must exist in the layout, or binding throws.
     */
    @BindView(R.id.privacy_policy_and_terms)
    WMTextView privacyPolicyTermsText;

    @BindView(R.id.signup_welcome_text_message_copy)
    WMTextView textMessageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, which is assumed to have bound the views, so
        // privacyPolicyTermsText is set by then.
        setupPrivacyText();
    }

    /**
     * The two spans are passed in this order, privacy first and terms second, so the fine-print
     * text's links are expected to be in that order as well.
     */
    private void setupPrivacyText() {
        // create clickable text listeners for privacy and terms
        ClickableSpan[] clickableSpans = new ClickableSpan[]{
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The event is tagged with the signup source before navigating, so the
                        // event is sent even if navigation leaves the screen.
                        AmplitudeTrackerFactory
                                .getInstance()
                                .getPrivacyViewTrackerBuilder()
                                .source("signup")
                                .send();
                        SignupPhoneNumberScreenRouter.getInstance().navigateToPrivacyPolicyScreen(SignupWelcomeActivity.this);
                    }
                },
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        AmplitudeTrackerFactory
                                .getInstance()
                                .getTermsCarrierViewTrackerBuilder()
                                .source("signup")
                                .send();
                        SignupPhoneNumberScreenRouter.getInstance().navigateToTermsAndConditionsScreen(SignupWelcomeActivity.this);
                    }
                }
        };
        // The link color is resolved through ContextCompat so it works on older API levels.
        privacyPolicyTermsText.setupText(this, R.string.contract_fine_print, clickableSpans, ContextCompat.getColor(this, R.color.link_color));
    }

    @Override
    protected void continueToNextScreen() {
        AmplitudeTrackerFactory
                .getInstance()
                .getTermsAppAcceptedTrackerBuilder()
                .send();
        // Acceptance is tracked before navigating; signUpInfo is passed on so the next screen
        // keeps the data collected so far.
        SignupPhoneNumberScreenRouter.getInstance().navigateToCreateAccountScreen(this, signUpInfo);
    }
}
