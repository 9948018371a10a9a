/*
 * Dagger subcomponent, made once per paywall screen, whose graph comes from PaywallScreenModule.
 */
package com.fenlazo.finder.android.core.injection.component;

import com.fenlazo.finder.android.core.activities.PaywallActivity;
import com.fenlazo.finder.android.core.injection.ActivityScope;
import com.fenlazo.finder.android.core.injection.module.PaywallScreenModule;

import dagger.Subcomponent;

/**
 * Component interface for the paywall screen.
 */
@ActivityScope
@Subcomponent(modules = PaywallScreenModule.class)
public interface PaywallScreenComponent {

    /**
     * Fills the activity's injected members from this graph and returns the same activity.
     */
    PaywallActivity inject(PaywallActivity paywallActivity);
}
