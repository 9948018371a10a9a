/*
 * Dagger subcomponent for one create-schedule screen; besides the screen itself it gets
 * FinderCommonApis, which is built once per component.
 */
package com.fenlazo.finder.android.core.injection.component;

import com.fenlazo.finder.android.core.CreateScheduleScreen;
import com.fenlazo.finder.android.core.injection.ActivityScope;
import com.fenlazo.finder.android.core.injection.module.CreateScheduleModule;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule;

import dagger.Subcomponent;

/**
 * Component interface for the create-schedule screen.
 */
@ActivityScope
@Subcomponent(modules = {CreateScheduleModule.class, FinderCommonApiModule.class})
public interface CreateScheduleComponent {

    // Fills the screen's injected members, including the common API client, and returns the same
    // instance.
    CreateScheduleScreen inject(CreateScheduleScreen createScheduleScreen);
}
