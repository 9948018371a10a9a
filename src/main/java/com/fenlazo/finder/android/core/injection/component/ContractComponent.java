/*
 * Dagger subcomponent, made once per contract screen, whose graph comes from ContractModule.
 */
package com.fenlazo.finder.android.core.injection.component;

import com.fenlazo.finder.android.core.injection.ActivityScope;
import com.fenlazo.finder.android.core.injection.module.ContractModule;
import com.fenlazo.finder.android.core.signup.ContractActivity;

import dagger.Subcomponent;

/**
 * Component interface for the contract screen.
 */
@ActivityScope
@Subcomponent(modules = ContractModule.class)
public interface ContractComponent {

    /**
     * Fills the activity's injected members from this graph and returns the same activity.
     */
    ContractActivity inject(ContractActivity contractActivity);
}
