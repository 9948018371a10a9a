package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.FinderMapActivity;
import com.fenlazo.finder.android.core.injection.ActivityScope;

import dagger.Provides;

/**
 * Dagger module that hands the map screen passed at construction to the graph as the view for its
 * activity scope.
 */
@dagger.Module
public class FinderMapModule {
    /**
     * Set once at construction, and handed out for the whole life of the component.
     */
    private FinderMapActivity activity;

    public FinderMapModule(FinderMapActivity activity){
        this.activity = activity;
    }

    /**
     * Scoped, so every request within one component gets this same map screen.
     */
    @ActivityScope
    @Provides
    FinderMapActivity provideView(){
        return activity;
    }
}
