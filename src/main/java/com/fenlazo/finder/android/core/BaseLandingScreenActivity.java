package com.fenlazo.finder.android.core;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.fenlazo.finder.android.core.common.base.BaseLocatorActivity;
import com.fenlazo.finder.android.core.injection.module.LandingScreenModule;
import com.fenlazo.finder.android.core.routing.routers.LandingScreenRouter;
import com.fenlazo.finder.android.core.util.OptimizelyWrapper;

import javax.inject.Inject;

/**
 * First screen for a user with no stored phone number: "get started" (the subclass decides where
 * it goes) and a link into sign-up.
 */
public abstract class BaseLandingScreenActivity extends BaseLocatorActivity {

    @Inject OptimizelyWrapper optimizelyWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before the layout is set and bound, so fields are ready before any view
        // callback fires.
        AndroidLocatorApplication.get().getApplicationComponent().plus(new LandingScreenModule(this)).inject(this);
        setContentView(R.layout.landing_screen);
        ButterKnife.bind(this);
        // Called after ButterKnife.bind so the subclass can reach bound views.
        setSignInTextSpanable();
    }

    protected abstract void onGetStartedClick();

    protected abstract void setSignInTextSpanable();

    /**
     * Package-private so the view binding in this package can call it on click.
     */
    void onSignUpClick() {
        LandingScreenRouter.getInstance().navigateToSignUpScreen(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101: sign-in went on to the map, so the landing screen is done.
        if (101 == resultCode) {
            finish();
        }
    }
}
