package com.fenlazo.finder.android.core.injection.component;

import com.fenlazo.finder.android.core.BaseLandingScreenActivity;
import com.fenlazo.finder.android.core.injection.ActivityScope;
import com.fenlazo.finder.android.core.injection.module.LandingScreenModule;

import dagger.Subcomponent;

/**
 * Component interface for  a subset of
 * components related to the landing screen.
 */
@ActivityScope
@Subcomponent(modules = LandingScreenModule.class)
public interface LandingScreenComponent {

    /**
     * Injects the application-wide OptimizelyWrapper into the activity and returns the same
     * instance for chaining.
     */
    BaseLandingScreenActivity inject(BaseLandingScreenActivity baseLandingScreenActivity);
}
