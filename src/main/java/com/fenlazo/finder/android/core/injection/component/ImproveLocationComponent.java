/*
 * Dagger subcomponent, made once per improve-location screen, whose graph comes from
 * ImproveLocationModule.
 */
package com.fenlazo.finder.android.core.injection.component;

import com.fenlazo.finder.android.core.ImproveLocationActivity;
import com.fenlazo.finder.android.core.injection.ActivityScope;
import com.fenlazo.finder.android.core.injection.module.ImproveLocationModule;

import dagger.Subcomponent;

/**
 * Component interface for the improve-location screen.
 */
@ActivityScope
@Subcomponent(modules = ImproveLocationModule.class)
public interface ImproveLocationComponent {

    /**
     * Fills the activity's injected members from this graph and returns the same activity.
     */
    ImproveLocationActivity inject(ImproveLocationActivity improveLocationActivity);
}
