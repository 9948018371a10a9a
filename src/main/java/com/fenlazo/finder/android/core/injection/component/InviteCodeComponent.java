/*
 * Dagger subcomponent, made once per invite-code screen, whose graph comes from InviteCodeModule.
 */
package com.fenlazo.finder.android.core.injection.component;

import com.fenlazo.finder.android.core.InviteCodeActivity;
import com.fenlazo.finder.android.core.injection.ActivityScope;
import com.fenlazo.finder.android.core.injection.module.InviteCodeModule;

import dagger.Subcomponent;

/**
 * Component interface for the invite-code screen.
 */
@ActivityScope
@Subcomponent(modules = InviteCodeModule.class)
public interface InviteCodeComponent {

    /**
     * Fills the activity's injected members from this graph and returns the same activity.
     */
    InviteCodeActivity inject(InviteCodeActivity inviteCodeActivity);
}
