/*
 * Fills PaywallActivity's optimizelyWrapper field from a Provider. injectMembers does this for a
 * given activity, create builds the injector, and injectOptimizelyWrapper sets the same field from
 * a supplied provider.
 */
package com.fenlazo.finder.android.core.activities;

import com.fenlazo.finder.android.core.util.OptimizelyWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaywallActivity_MembersInjector implements MembersInjector<PaywallActivity> {
  private final Provider<OptimizelyWrapper> optimizelyWrapperProvider;

  public PaywallActivity_MembersInjector(Provider<OptimizelyWrapper> optimizelyWrapperProvider) {  
    // Java runs this check only when assertions are enabled.
    assert optimizelyWrapperProvider != null;
    this.optimizelyWrapperProvider = optimizelyWrapperProvider;
  }

  public static MembersInjector<PaywallActivity> create(Provider<OptimizelyWrapper> optimizelyWrapperProvider) {  
      return new PaywallActivity_MembersInjector(optimizelyWrapperProvider);
  }

  @Override
  public void injectMembers(PaywallActivity instance) {  
    // A null activity fails with a NullPointerException before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    // Each injection calls the provider once.
    instance.optimizelyWrapper = optimizelyWrapperProvider.get();
  }

  public static void injectOptimizelyWrapper(PaywallActivity instance, Provider<OptimizelyWrapper> optimizelyWrapperProvider) {  
    instance.optimizelyWrapper = optimizelyWrapperProvider.get();
  }
}
