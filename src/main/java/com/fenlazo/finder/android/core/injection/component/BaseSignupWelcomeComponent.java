package com.fenlazo.finder.android.core.injection.component;

import com.fenlazo.finder.android.core.BaseSignupWelcomeActivity;
import com.fenlazo.finder.android.core.injection.module.BaseSignupWelcomeModule;

import dagger.Subcomponent;

/**
 * Component interface for a subset of
 * components related to the base signup welcome screen.
 */
@Subcomponent(modules = BaseSignupWelcomeModule.class)
public interface BaseSignupWelcomeComponent {
    
    
    /**
     * Injection is a no-op here; the activity receives no members and is returned unchanged.
     */
    BaseSignupWelcomeActivity inject(BaseSignupWelcomeActivity baseSignupWelcomeActivity);
}
