/*
 * Keeps the BaseAddAssetsActivity passed to its constructor and offers it to the Dagger graph as
 * an activity-scoped binding, which AddAssetsModule_ProvideViewFactory reads through provideView.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.BaseAddAssetsActivity;
import com.fenlazo.finder.android.core.injection.ActivityScope;

import dagger.Provides;

@dagger.Module
public class AddAssetsModule {
    private BaseAddAssetsActivity activity;

    /**
     * There is no null check here, so a null activity is only caught when the factory's get()
     * runs.
     */
    public AddAssetsModule(BaseAddAssetsActivity activity){
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    BaseAddAssetsActivity provideView(){
        return activity;
    }
}
