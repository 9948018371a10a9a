/*
 * Factory that gives the graph an OptimizelyWrapper by calling OptimizelyModule's provider.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.util.OptimizelyWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OptimizelyModule_ProvideOptimizelyWrapperFactory implements Factory<OptimizelyWrapper> {
  /**
   * The module instance whose provider method is called.
   */
  private final OptimizelyModule module;

  public OptimizelyModule_ProvideOptimizelyWrapperFactory(OptimizelyModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public OptimizelyWrapper get() {
    // The provider runs again on every get(), and a null result fails here with this message.
    return Preconditions.checkNotNull(
            module.provideOptimizelyWrapper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Wraps the module in a new factory; nothing is provided until get() is called.
   */
  public static Factory<OptimizelyWrapper> create(OptimizelyModule module) {
    return new OptimizelyModule_ProvideOptimizelyWrapperFactory(module);
  }

  /**
   * Returns the result of a call to {@link OptimizelyModule#provideOptimizelyWrapper()}.
   */
  public static OptimizelyWrapper proxyProvideOptimizelyWrapper(OptimizelyModule instance) {
    // Calls the provider directly, without the null check that get() makes.
    return instance.provideOptimizelyWrapper();
  }
}
