/*
 * Dagger members injector for ImproveLocationActivity: each injection calls the stored provider
 * and writes what it returns into the activity's optimizelyWrapper field. The activity must
 * already exist, so this runs after it is constructed.
 */
package com.fenlazo.finder.android.core;

import com.fenlazo.finder.android.core.util.OptimizelyWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImproveLocationActivity_MembersInjector implements MembersInjector<ImproveLocationActivity> {
  private final Provider<OptimizelyWrapper> optimizelyWrapperProvider;

  public ImproveLocationActivity_MembersInjector(Provider<OptimizelyWrapper> optimizelyWrapperProvider) {
    // The assert runs only when assertions are enabled; without them a null provider is stored and
    // fails at the first injection.
    assert optimizelyWrapperProvider != null;
    this.optimizelyWrapperProvider = optimizelyWrapperProvider;
  }

  public static MembersInjector<ImproveLocationActivity> create(Provider<OptimizelyWrapper> optimizelyWrapperProvider) {
      return new ImproveLocationActivity_MembersInjector(optimizelyWrapperProvider);
  }

  @Override
  public void injectMembers(ImproveLocationActivity instance) {
    // Rejects a null activity with a clear message instead of failing on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.optimizelyWrapper = optimizelyWrapperProvider.get();
  }

  public static void injectOptimizelyWrapper(ImproveLocationActivity instance, Provider<OptimizelyWrapper> optimizelyWrapperProvider) {
    instance.optimizelyWrapper = optimizelyWrapperProvider.get();
  }
}
