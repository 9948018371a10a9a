/*
 * Supplies a FinderMapActivity with its OptimizelyWrapper under Dagger's members-injection
 * contract. The provider is captured at construction and asked for an instance on each injection
 * call, so whether activities share one instance depends on that provider.
 */
package com.fenlazo.finder.android.core;

import com.fenlazo.finder.android.core.util.OptimizelyWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FinderMapActivity_MembersInjector implements MembersInjector<FinderMapActivity> {
  private final Provider<OptimizelyWrapper> optimizelyWrapperProvider;

  public FinderMapActivity_MembersInjector(Provider<OptimizelyWrapper> optimizelyWrapperProvider) {  
    assert optimizelyWrapperProvider != null;
    this.optimizelyWrapperProvider = optimizelyWrapperProvider;
  }

  public static MembersInjector<FinderMapActivity> create(Provider<OptimizelyWrapper> optimizelyWrapperProvider) {
      return new FinderMapActivity_MembersInjector(optimizelyWrapperProvider);
  }

  @Override
  public void injectMembers(FinderMapActivity instance) {
    // A null activity is rejected up front with a NullPointerException that carries this message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.optimizelyWrapper = optimizelyWrapperProvider.get();
  }

  /**
   * Static form for callers that hold their own provider; it assigns the field the same way
   * without needing an injector instance.
   */
  public static void injectOptimizelyWrapper(FinderMapActivity instance, Provider<OptimizelyWrapper> optimizelyWrapperProvider) {
    instance.optimizelyWrapper = optimizelyWrapperProvider.get();
  }
}
