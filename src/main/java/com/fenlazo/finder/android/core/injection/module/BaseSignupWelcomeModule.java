/*
 * Keeps one BaseSignupWelcomeActivity and offers it as an activity-scoped binding;
 * BaseSignupWelcomeModule_ProvideViewFactory reads it through provideView.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.BaseSignupWelcomeActivity;
import com.fenlazo.finder.android.core.injection.ActivityScope;

import dagger.Provides;

@dagger.Module
public class BaseSignupWelcomeModule {
    private BaseSignupWelcomeActivity activity;

    /**
     * The stored reference is returned unchanged; a null passed here leads to a
     * NullPointerException in the factory's get().
     */
    public BaseSignupWelcomeModule(BaseSignupWelcomeActivity activity){
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    BaseSignupWelcomeActivity provideView(){
        return activity;
    }
}
