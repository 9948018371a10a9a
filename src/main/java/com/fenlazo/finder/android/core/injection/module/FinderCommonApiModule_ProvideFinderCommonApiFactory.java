/*
 * Supplies FinderCommonApis by calling provideFinderCommonApi on the FinderCommonApiModule it
 * holds. get() adds a null check, create wraps a module, and proxyProvideFinderCommonApi calls the
 * module with no check.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FinderCommonApiModule_ProvideFinderCommonApiFactory implements Factory<FinderCommonApis> {
  private final FinderCommonApiModule module;

  public FinderCommonApiModule_ProvideFinderCommonApiFactory(FinderCommonApiModule module) {
    // This is only enforced when assertions are on, so otherwise a null module fails at the first
    // get().
    assert module != null;
    this.module = module;
  }

  @Override
  public FinderCommonApis get() {
    // Nothing is cached here, so each call asks the module again; a null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(
            module.provideFinderCommonApi(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FinderCommonApis> create(FinderCommonApiModule module) {
    return new FinderCommonApiModule_ProvideFinderCommonApiFactory(module);
  }

  /**
   * This skips the null check, so whatever the module returns, null included, reaches the caller.
   */
  public static FinderCommonApis proxyProvideFinderCommonApi(FinderCommonApiModule instance) {
    return instance.provideFinderCommonApi();
  }
}
