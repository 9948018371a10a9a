/*
 * Dagger subcomponent, made once per create-place screen, whose graph comes from
 * CreatePlaceModule.
 */
package com.fenlazo.finder.android.core.injection.component;

import com.fenlazo.finder.android.core.CreatePlaceActivity;
import com.fenlazo.finder.android.core.injection.ActivityScope;
import com.fenlazo.finder.android.core.injection.module.CreatePlaceModule;

import dagger.Subcomponent;

/**
 * Component interface for the create-place screen.
 */
@ActivityScope
@Subcomponent(modules = CreatePlaceModule.class)
public interface CreatePlaceComponent {

    /**
     * Fills the screen's injected members from this graph and returns the same instance.
     */
    CreatePlaceActivity inject(CreatePlaceActivity createPlaceActivity);
}
