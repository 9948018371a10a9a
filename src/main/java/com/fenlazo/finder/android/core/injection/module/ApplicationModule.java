package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.AndroidLocatorApplication;

/**
 * Application-wide module of ApplicationComponent. It binds nothing the graph asks for, so the
 * generated component does not keep it.
 */
@dagger.Module
public class ApplicationModule {

    /**
     * The application passed here is neither stored nor used.
     */
    public ApplicationModule(AndroidLocatorApplication application) {
    }
}
