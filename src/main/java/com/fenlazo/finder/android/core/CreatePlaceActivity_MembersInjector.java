/*
 * Fills CreatePlaceActivity's optimizelyWrapper field from a Provider kept since construction;
 * this is what the activity's inject call in onCreate relies on. Each injectMembers call asks the
 * provider for a value, so whether instances are shared depends on the provider. The static helper
 * sets the same field on a given activity without an injector instance.
 */
package com.fenlazo.finder.android.core;

import com.fenlazo.finder.android.core.util.OptimizelyWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreatePlaceActivity_MembersInjector
    implements MembersInjector<CreatePlaceActivity> {
  private final Provider<OptimizelyWrapper> optimizelyWrapperProvider;

  public CreatePlaceActivity_MembersInjector(
      Provider<OptimizelyWrapper> optimizelyWrapperProvider) {
    // The null check only runs when Java assertions are enabled.
    assert optimizelyWrapperProvider != null;
    this.optimizelyWrapperProvider = optimizelyWrapperProvider;
  }

  public static MembersInjector<CreatePlaceActivity> create(
      Provider<OptimizelyWrapper> optimizelyWrapperProvider) {
    return new CreatePlaceActivity_MembersInjector(optimizelyWrapperProvider);
  }

  @Override
  public void injectMembers(CreatePlaceActivity instance) {
    // A null activity is rejected with an exception instead of being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.optimizelyWrapper = optimizelyWrapperProvider.get();
  }

  public static void injectOptimizelyWrapper(
      CreatePlaceActivity instance, Provider<OptimizelyWrapper> optimizelyWrapperProvider) {
    instance.optimizelyWrapper = optimizelyWrapperProvider.get();
  }
}
