/*
 * Supplies ContractActivity values by calling provideView on the ContractModule it holds, checking
 * each result for null in get(). create and proxyProvideView are static ways to build the factory
 * or call the module directly.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.signup.ContractActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContractModule_ProvideViewFactory implements Factory<ContractActivity> {
  private final ContractModule module;

  public ContractModule_ProvideViewFactory(ContractModule module) {
    // This guard only works when the JVM runs with assertions enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public ContractActivity get() {
    // Each call goes back to the module, and a null result throws NullPointerException with the
    // given message.
    return Preconditions.checkNotNull(
            module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ContractActivity> create(ContractModule module) {
    return new ContractModule_ProvideViewFactory(module);
  }

  public static ContractActivity proxyProvideView(ContractModule instance) {
    return instance.provideView();
  }
}
