/*
 * Landing screen that starts a configuration fetch on every resume and sends the get-started
 * button to the sign-in screen; its sign-in text hook does nothing.
 */
package com.fenlazo.finder.android.core;

import butterknife.OnClick;
import butterknife.Optional;

import com.fenlazo.finder.android.core.routing.routers.LandingScreenRouter;
import com.fenlazo.finder.android.core.services.LiveConfigService;

public class LandingScreenActivity extends BaseLandingScreenActivity {

    @Override
    public void onResume() {
        super.onResume();
        // kick off configuration downloader & fetch
        LiveConfigService.startFetchConfigurationService(this, false);
    }

    @Optional
    @OnClick( R.id.get_started )
    @Override
    protected void onGetStartedClick() {
        startSignUp();
    }

    private void startSignUp() {
        LandingScreenRouter.getInstance().navigateToSignInScreen(this);
    }

    @Override
    protected void setSignInTextSpanable() {
    }
}
