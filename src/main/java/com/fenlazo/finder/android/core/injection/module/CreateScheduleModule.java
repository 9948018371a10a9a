package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.CreateScheduleScreen;
import com.fenlazo.finder.android.core.injection.ActivityScope;

import dagger.Provides;

/**
 * Dagger module that hands the create-schedule screen passed at construction to the graph as the view for its
 * activity scope.
 */
@dagger.Module
public class CreateScheduleModule {
    /**
     * Set once at construction, and handed out for the whole life of the component.
     */
    private CreateScheduleScreen activity;

    public CreateScheduleModule(CreateScheduleScreen activity){
        this.activity = activity;
    }

    /**
     * Scoped, so every request within one component gets this same create-schedule screen
     * instance.
     */
    @ActivityScope
    @Provides
    CreateScheduleScreen provideView(){
        return activity;
    }
}
