package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.InviteCodeActivity;
import com.fenlazo.finder.android.core.injection.ActivityScope;

import dagger.Provides;

/**
 * Dagger module that hands the invite-code screen passed at construction to the graph as the view for its
 * activity scope.
 */
@dagger.Module
public class InviteCodeModule {
    /**
     * Set once at construction, and handed out for the whole life of the component.
     */
    private InviteCodeActivity activity;

    public InviteCodeModule(InviteCodeActivity activity){
        this.activity = activity;
    }

    /**
     * Scoped, so every request within one component gets this same invite-code screen.
     */
    @ActivityScope
    @Provides
    InviteCodeActivity provideView(){
        return activity;
    }
}
