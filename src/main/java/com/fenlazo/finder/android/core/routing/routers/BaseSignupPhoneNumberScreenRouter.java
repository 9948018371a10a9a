/*
 * Abstract base for the signup phone number router. It fixes the router's name and leaves the
 * route details and both navigation methods to subclasses.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.routing.Router;

/**
 * Manages routing from the signup phone number screen.
 *
 */
public abstract class BaseSignupPhoneNumberScreenRouter extends Router {
    @NonNull
    @Override
    public String getName() {
        // Matches the "SIGNUP_PHONE_NUMBER" key that ForgotPasswordRouter and BasePaywallRouter
        // use in their routing tables.
        return "SIGNUP_PHONE_NUMBER";
    }

    public abstract void navigateToCorporateLiableScreen(@NonNull Activity activity);

    public abstract void navigateToSignInScreen(@NonNull Activity activity, @Nullable final SignUpInfo signUpInfo);
}
