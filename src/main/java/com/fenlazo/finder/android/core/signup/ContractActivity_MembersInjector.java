/*
 * Fills the adConversionManager field of a ContractActivity from a Provider given at construction.
 * create builds the injector, and each injectMembers call fetches a value from that provider and
 * assigns it.
 */
package com.fenlazo.finder.android.core.signup;

import com.fenlazo.finder.android.core.attribution.AdConversionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContractActivity_MembersInjector implements MembersInjector<ContractActivity> {
  private final Provider<AdConversionManager> adConversionManagerProvider;

  public ContractActivity_MembersInjector(Provider<AdConversionManager> adConversionManagerProvider) {  
    // This check runs only when assertions are enabled, so otherwise a null provider is stored and
    // fails later at get.
    assert adConversionManagerProvider != null;
    this.adConversionManagerProvider = adConversionManagerProvider;
  }

  public static MembersInjector<ContractActivity> create(Provider<AdConversionManager> adConversionManagerProvider) {  
      return new ContractActivity_MembersInjector(adConversionManagerProvider);
  }

  @Override
  public void injectMembers(ContractActivity instance) {  
    // A null instance is rejected before the provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.adConversionManager = adConversionManagerProvider.get();
  }

  /**
   * Unlike injectMembers, this has no explicit null check, so a null instance fails on the field
   * assignment.
   */
  public static void injectAdConversionManager(ContractActivity instance, Provider<AdConversionManager> adConversionManagerProvider) {
    instance.adConversionManager = adConversionManagerProvider.get();
  }
}
