package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.activities.PaywallActivity;
import com.fenlazo.finder.android.core.injection.ActivityScope;

import dagger.Provides;

/**
 * Dagger module that hands the paywall screen passed at construction to the graph as the view for its
 * activity scope.
 */
@dagger.Module
public class PaywallScreenModule {
    /**
     * Set once at construction, and handed out for the whole life of the component.
     */
    private PaywallActivity activity;

    public PaywallScreenModule(PaywallActivity activity){
        this.activity = activity;
    }

    /**
     * Scoped, so every request within one component gets this same paywall screen.
     */
    @ActivityScope
    @Provides
    PaywallActivity provideView(){
        return activity;
    }
}
