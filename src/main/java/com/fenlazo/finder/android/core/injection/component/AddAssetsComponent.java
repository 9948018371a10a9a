/*
 * Declares the activity-scoped child component that injects the add-assets activity, drawing
 * bindings from both AddAssetsModule and FinderCommonApiModule.
 */
package com.fenlazo.finder.android.core.injection.component;

import com.fenlazo.finder.android.core.BaseAddAssetsActivity;
import com.fenlazo.finder.android.core.injection.ActivityScope;
import com.fenlazo.finder.android.core.injection.module.AddAssetsModule;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule;

import dagger.Subcomponent;

/**
 * Component interface for components related to add assets screen.
 */
@ActivityScope
@Subcomponent(modules = {AddAssetsModule.class, FinderCommonApiModule.class})
public interface AddAssetsComponent {

    // Returns the same activity that was passed in, once its members have been injected.
    BaseAddAssetsActivity inject(BaseAddAssetsActivity activity);
}
