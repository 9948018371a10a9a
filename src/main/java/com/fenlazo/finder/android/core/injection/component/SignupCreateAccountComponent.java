/*
 * Declares the activity-scoped child component that injects the create-account activity from
 * SignupCreateAccountModule.
 */
package com.fenlazo.finder.android.core.injection.component;

import com.fenlazo.finder.android.core.BaseCreateAccountActivity;
import com.fenlazo.finder.android.core.injection.ActivityScope;
import com.fenlazo.finder.android.core.injection.module.SignupCreateAccountModule;

import dagger.Subcomponent;

@ActivityScope
@Subcomponent(modules = SignupCreateAccountModule.class)
public interface SignupCreateAccountComponent {
    /**
     * Returns the argument itself once its fields have been injected.
     */
    BaseCreateAccountActivity inject(BaseCreateAccountActivity baseCreateAccountActivity);
}
