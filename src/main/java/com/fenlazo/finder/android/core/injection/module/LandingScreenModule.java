/*
 * Keeps the BaseLandingScreenActivity given at construction and offers it as an activity-scoped
 * binding, read by LandingScreenModule_ProvideViewFactory through provideView.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.BaseLandingScreenActivity;
import com.fenlazo.finder.android.core.injection.ActivityScope;

import dagger.Provides;

@dagger.Module
public class LandingScreenModule {
    private BaseLandingScreenActivity activity;

    /**
     * The reference is not checked for null here; that only happens in the factory's get().
     */
    public LandingScreenModule(BaseLandingScreenActivity activity){
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    BaseLandingScreenActivity provideView(){
        return activity;
    }
}
