package com.fenlazo.finder.android.core.injection.component;

import com.fenlazo.finder.android.core.ScheduleScreen;
import com.fenlazo.finder.android.core.injection.ActivityScope;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule;

import dagger.Subcomponent;

/**
 * Component interface for the schedule list screen, which gets only the common API.
 */
@ActivityScope
@Subcomponent(modules = FinderCommonApiModule.class)
public interface ScheduleScreenComponent {

    /**
     * Fills the injected fields of the schedule list screen and returns the same instance.
     */
    ScheduleScreen inject(ScheduleScreen scheduleScreen);
}
