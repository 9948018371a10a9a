/*
 * Binds one OptimizelyWrapper per component through the @Singleton provider below.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.mock.MockOptimizelyWrapper;
import com.fenlazo.finder.android.core.util.OptimizelyWrapper;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public final class OptimizelyModule {

    @Provides
    @Singleton
    public OptimizelyWrapper provideOptimizelyWrapper() {
        // The two fixed strings differ, so equals is false and a new OptimizelyWrapper is built,
        // never the MockOptimizelyWrapper branch.
        return "production".equals("mock") ? new MockOptimizelyWrapper() : new OptimizelyWrapper();
    }

}
