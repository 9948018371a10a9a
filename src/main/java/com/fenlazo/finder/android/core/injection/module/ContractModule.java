package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.signup.ContractActivity;
import com.fenlazo.finder.android.core.injection.ActivityScope;

import dagger.Provides;

/**
 * Dagger module that hands the contract screen passed at construction to the graph as the view for its
 * activity scope.
 */
@dagger.Module
public class ContractModule {
    /**
     * Set once at construction, and handed out for the whole life of the component.
     */
    private ContractActivity activity;

    public ContractModule(ContractActivity activity){
        this.activity = activity;
    }

    /**
     * Scoped, so every request within one component gets this same contract screen.
     */
    @ActivityScope
    @Provides
    ContractActivity provideView(){
        return activity;
    }
}
