/*
 * Eagerly built singleton whose sign-up action goes to the phone-number sign-up screen. Its
 * constructor fetches that router's instance, which ties this class's initialization to that
 * router's own lookup of this one.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.support.annotation.NonNull;

public class SignInRouter extends BaseSignInRouter {
    private static final SignInRouter instance = new SignInRouter();

    private SignInRouter(){
        routingTable.put("SIGNUP_PHONE_NUMBER", SignupPhoneNumberScreenRouter.getInstance());
        routingTable.put("CONTRACT", ContractRouter.getInstance());
    }

    @NonNull
    public static SignInRouter getInstance() {
        return instance;
    }

    @Override
    public void navigateToSignUpScreen(@NonNull Activity activity) {
        navigateTo(activity, "SIGNUP_PHONE_NUMBER");
    }
}
