/*
 * Fills CreateScheduleScreen's optimizelyWrapper and finderCommonApis fields from two Providers
 * kept since construction. injectMembers rejects a null screen, then sets both fields in that
 * order, taking one value from each provider per call. Each of the two static helpers sets a
 * single field on a given screen and does not need an injector instance.
 */
package com.fenlazo.finder.android.core;

import com.fenlazo.finder.android.core.util.OptimizelyWrapper;
import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateScheduleScreen_MembersInjector
    implements MembersInjector<CreateScheduleScreen> {
  private final Provider<OptimizelyWrapper> optimizelyWrapperProvider;
  private final Provider<FinderCommonApis> finderCommonApisProvider;

  public CreateScheduleScreen_MembersInjector(Provider<OptimizelyWrapper> optimizelyWrapperProvider, Provider<FinderCommonApis> finderCommonApisProvider) {
    // Both providers are checked for null only when Java assertions are enabled; otherwise a null
    // provider fails later, when get is called.
    assert optimizelyWrapperProvider != null;
    this.optimizelyWrapperProvider = optimizelyWrapperProvider;
    assert finderCommonApisProvider != null;
    this.finderCommonApisProvider = finderCommonApisProvider;
  }

  public static MembersInjector<CreateScheduleScreen> create(
      Provider<OptimizelyWrapper> optimizelyWrapperProvider, Provider<FinderCommonApis> finderCommonApisProvider) {
    return new CreateScheduleScreen_MembersInjector(optimizelyWrapperProvider, finderCommonApisProvider);
  }

  @Override
  public void injectMembers(CreateScheduleScreen instance) {
    // A null screen is rejected with an exception before either provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.optimizelyWrapper = optimizelyWrapperProvider.get();
    instance.finderCommonApis = finderCommonApisProvider.get();
  }

  /**
   * Sets only this one field, leaving finderCommonApis untouched.
   */
  public static void injectOptimizelyWrapper(
      CreateScheduleScreen instance, Provider<OptimizelyWrapper> optimizelyWrapperProvider) {
    instance.optimizelyWrapper = optimizelyWrapperProvider.get();
  }

  /**
   * Sets only finderCommonApis, leaving optimizelyWrapper untouched.
   */
  public static void injectFinderCommonApis(
      CreateScheduleScreen instance, Provider<FinderCommonApis> finderCommonApisProvider) {
    instance.finderCommonApis = finderCommonApisProvider.get();
  }
}
