/*
 * Keeps the BaseCreateAccountActivity passed in and offers it as an activity-scoped binding;
 * SignupCreateAccountModule_ProvideViewFactory reads it through provideView.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.BaseCreateAccountActivity;
import com.fenlazo.finder.android.core.injection.ActivityScope;

import dagger.Provides;

@dagger.Module
public class SignupCreateAccountModule {
    private BaseCreateAccountActivity activity;

    /**
     * There is no null check on construction; a null here only fails when the factory's get()
     * runs.
     */
    public SignupCreateAccountModule(BaseCreateAccountActivity activity){
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    BaseCreateAccountActivity provideView(){
        return activity;
    }
}
