/*
 * Dagger subcomponent, made once per map screen, whose graph comes from FinderMapModule.
 */
package com.fenlazo.finder.android.core.injection.component;

import com.fenlazo.finder.android.core.FinderMapActivity;
import com.fenlazo.finder.android.core.injection.ActivityScope;
import com.fenlazo.finder.android.core.injection.module.FinderMapModule;

import dagger.Subcomponent;

/**
 * Component interface for the map screen.
 */
@ActivityScope
@Subcomponent(modules = FinderMapModule.class)
public interface FinderMapComponent {

    /**
     * Fills the activity's injected members from this graph and returns the same activity.
     */
    FinderMapActivity inject(FinderMapActivity finderMapActivity);
}
