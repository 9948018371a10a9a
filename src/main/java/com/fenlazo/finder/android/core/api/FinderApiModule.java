/*
 * Dagger module binding FinderApi to a new FinderApiV1HessianImpl per call.
 */
package com.fenlazo.finder.android.core.api;

import dagger.Provides;

@dagger.Module
public class FinderApiModule {
    @Provides
    FinderApi provideFinderApi() {
        return new FinderApiV1HessianImpl();
    }

}
