/*
 * Fills the two injected fields of a HistoryScreen from the providers it was built with.
 * injectMembers takes one value from each provider every time it runs, so how the providers are
 * scoped decides whether screens share instances. The static inject methods each set a single
 * field from a provider that is passed in, and they skip the null check on the screen. create and
 * the constructor build the same object.
 */
package com.fenlazo.finder.android.core;

import com.fenlazo.finder.android.core.util.OptimizelyWrapper;
import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HistoryScreen_MembersInjector implements MembersInjector<HistoryScreen> {
  private final Provider<OptimizelyWrapper> optimizelyWrapperProvider;

  private final Provider<FinderCommonApis> finderCommonApisProvider;

  public HistoryScreen_MembersInjector(
      Provider<OptimizelyWrapper> optimizelyWrapperProvider,
      Provider<FinderCommonApis> finderCommonApisProvider) {
    // These asserts run only when JVM assertions are enabled; otherwise a null provider is
    // accepted here and fails later at get().
    assert optimizelyWrapperProvider != null;
    this.optimizelyWrapperProvider = optimizelyWrapperProvider;
    assert finderCommonApisProvider != null;
    this.finderCommonApisProvider = finderCommonApisProvider;
  }

  public static MembersInjector<HistoryScreen> create(
      Provider<OptimizelyWrapper> optimizelyWrapperProvider,
      Provider<FinderCommonApis> finderCommonApisProvider) {
    return new HistoryScreen_MembersInjector(optimizelyWrapperProvider, finderCommonApisProvider);
  }

  @Override
  public void injectMembers(HistoryScreen instance) {
    // The explicit check gives a null screen a descriptive NullPointerException instead of one
    // thrown by the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.optimizelyWrapper = optimizelyWrapperProvider.get();
    instance.finderCommonApis = finderCommonApisProvider.get();
  }

  public static void injectOptimizelyWrapper(
      HistoryScreen instance, Provider<OptimizelyWrapper> optimizelyWrapperProvider) {
    instance.optimizelyWrapper = optimizelyWrapperProvider.get();
  }

  public static void injectFinderCommonApis(
      HistoryScreen instance, Provider<FinderCommonApis> finderCommonApisProvider) {
    instance.finderCommonApis = finderCommonApisProvider.get();
  }
}
