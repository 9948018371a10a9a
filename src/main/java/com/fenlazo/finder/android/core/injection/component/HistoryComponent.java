/*
 * Dagger subcomponent for one history screen; it joins HistoryModule and FinderCommonApiModule, so
 * the screen can get the common API client.
 */
package com.fenlazo.finder.android.core.injection.component;

import com.fenlazo.finder.android.core.HistoryScreen;
import com.fenlazo.finder.android.core.injection.ActivityScope;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule;
import com.fenlazo.finder.android.core.injection.module.HistoryModule;

import dagger.Subcomponent;

/**
 * Component interface for the history screen.
 */
@ActivityScope
@Subcomponent(modules = {HistoryModule.class, FinderCommonApiModule.class})
public interface HistoryComponent {

    // Fills the screen's injected members and returns the same instance.
    HistoryScreen inject(HistoryScreen historyScreen);
}
