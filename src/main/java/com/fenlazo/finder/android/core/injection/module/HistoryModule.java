package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.HistoryScreen;
import com.fenlazo.finder.android.core.injection.ActivityScope;

import dagger.Provides;

/**
 * Dagger module that hands the history screen passed at construction to the graph as the view for its
 * activity scope.
 */
@dagger.Module
public class HistoryModule {
    /**
     * Set once at construction, and handed out for the whole life of the component.
     */
    private HistoryScreen activity;

    public HistoryModule(HistoryScreen activity){
        this.activity = activity;
    }

    /**
     * Scoped, so every request within one component gets this same history screen.
     */
    @ActivityScope
    @Provides
    HistoryScreen provideView(){
        return activity;
    }
}
