/*
 * Dagger members injector that sets BaseCreateAccountActivity's optimizelyWrapper field from a
 * provider. create wraps the provider, and both injectMembers and the static
 * injectOptimizelyWrapper make the assignment with a new get() on each call.
 */
package com.fenlazo.finder.android.core;

import com.fenlazo.finder.android.core.util.OptimizelyWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseCreateAccountActivity_MembersInjector implements MembersInjector<BaseCreateAccountActivity> {
  private final Provider<OptimizelyWrapper> optimizelyWrapperProvider;

  public BaseCreateAccountActivity_MembersInjector(Provider<OptimizelyWrapper> optimizelyWrapperProvider) {
    // Only checked when Java assertions are enabled.
    assert optimizelyWrapperProvider != null;
    this.optimizelyWrapperProvider = optimizelyWrapperProvider;
  }

  public static MembersInjector<BaseCreateAccountActivity> create(Provider<OptimizelyWrapper> optimizelyWrapperProvider) {
    return new BaseCreateAccountActivity_MembersInjector(optimizelyWrapperProvider);
  }

  @Override
  public void injectMembers(BaseCreateAccountActivity instance) {
    // A null activity fails here with a clear message instead of at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.optimizelyWrapper = optimizelyWrapperProvider.get();
  }

  /**
   * No null check here, so a null instance fails at the assignment.
   */
  public static void injectOptimizelyWrapper(BaseCreateAccountActivity instance, Provider<OptimizelyWrapper> optimizelyWrapperProvider) {
    instance.optimizelyWrapper = optimizelyWrapperProvider.get();
  }
}
