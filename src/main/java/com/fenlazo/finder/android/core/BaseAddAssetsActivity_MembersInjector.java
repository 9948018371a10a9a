/*
 * Dagger members injector that fills BaseAddAssetsActivity's two @Inject fields from providers.
 * injectMembers calls each provider's get once per call, so whether the instances are shared
 * depends on how the providers are scoped. The static methods each set a single field.
 */
package com.fenlazo.finder.android.core;

import com.fenlazo.finder.android.core.util.OptimizelyWrapper;
import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseAddAssetsActivity_MembersInjector implements MembersInjector<BaseAddAssetsActivity> {
  private final Provider<FinderCommonApis> finderCommonApisProvider;

  private final Provider<OptimizelyWrapper> optimizelyWrapperProvider;

  public BaseAddAssetsActivity_MembersInjector(
      Provider<FinderCommonApis> finderCommonApisProvider,
      Provider<OptimizelyWrapper> optimizelyWrapperProvider) {
    // These asserts only run when Java assertions are enabled.
    assert finderCommonApisProvider != null;
    this.finderCommonApisProvider = finderCommonApisProvider;
    assert optimizelyWrapperProvider != null;
    this.optimizelyWrapperProvider = optimizelyWrapperProvider;
  }

  public static MembersInjector<BaseAddAssetsActivity> create(
      Provider<FinderCommonApis> finderCommonApisProvider,
      Provider<OptimizelyWrapper> optimizelyWrapperProvider) {
    return new BaseAddAssetsActivity_MembersInjector(
        finderCommonApisProvider, optimizelyWrapperProvider);
  }

  @Override
  public void injectMembers(BaseAddAssetsActivity instance) {
    // A null activity fails at once with a clear message instead of at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.finderCommonApis = finderCommonApisProvider.get();
    instance.optimizelyWrapper = optimizelyWrapperProvider.get();
  }

  public static void injectFinderCommonApis(
      BaseAddAssetsActivity instance, Provider<FinderCommonApis> finderCommonApisProvider) {
    instance.finderCommonApis = finderCommonApisProvider.get();
  }

  public static void injectOptimizelyWrapper(
      BaseAddAssetsActivity instance, Provider<OptimizelyWrapper> optimizelyWrapperProvider) {
    instance.optimizelyWrapper = optimizelyWrapperProvider.get();
  }
}
