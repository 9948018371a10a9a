/*
 * Dagger factory that obtains FinderApi from FinderApiModule.provideFinderApi and rejects a null
 * result, plus static helpers to build the factory or call the module directly.
 */
package com.fenlazo.finder.android.core.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FinderApiModule_ProvideFinderApiFactory implements Factory<FinderApi> {
    private final FinderApiModule module;

    public FinderApiModule_ProvideFinderApiFactory(FinderApiModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public FinderApi get() {
        // checkNotNull throws a NullPointerException with this message if the module returns null;
        // proxyProvideFinderApi below skips that check.
        return Preconditions.checkNotNull(module.provideFinderApi(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FinderApi> create(FinderApiModule module) {
        return new FinderApiModule_ProvideFinderApiFactory(module);
    }

    /**
     * Returns the result of a call to {@link FinderApiModule#provideFinderApi()}.
     */
    public static FinderApi proxyProvideFinderApi(FinderApiModule module) {
        return module.provideFinderApi();
    }
}
