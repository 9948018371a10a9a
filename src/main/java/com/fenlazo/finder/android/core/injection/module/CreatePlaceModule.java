package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.CreatePlaceActivity;
import com.fenlazo.finder.android.core.injection.ActivityScope;

import dagger.Provides;

/**
 * Dagger module that hands the create-place screen passed at construction to the graph as the view for its
 * activity scope.
 */
@dagger.Module
public class CreatePlaceModule {
    /**
     * Set once at construction, and handed out for the whole life of the component.
     */
    private CreatePlaceActivity activity;

    public CreatePlaceModule(CreatePlaceActivity activity){
        this.activity = activity;
    }

    /**
     * Scoped, so every request within one component gets this same create-place screen.
     */
    @ActivityScope
    @Provides
    CreatePlaceActivity provideView(){
        return activity;
    }
}
