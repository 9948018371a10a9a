package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.ImproveLocationActivity;
import com.fenlazo.finder.android.core.injection.ActivityScope;

import dagger.Provides;

/**
 * Dagger module that hands the improve-location screen passed at construction to the graph as the view for its
 * activity scope.
 */
@dagger.Module
public class ImproveLocationModule {
    /**
     * Set once at construction, and handed out for the whole life of the component.
     */
    private ImproveLocationActivity activity;

    public ImproveLocationModule(ImproveLocationActivity activity){
        this.activity = activity;
    }

    /**
     * Scoped, so every request within one component gets this same improve-location screen
     * instance.
     */
    @ActivityScope
    @Provides
    ImproveLocationActivity provideView(){
        return activity;
    }
}
