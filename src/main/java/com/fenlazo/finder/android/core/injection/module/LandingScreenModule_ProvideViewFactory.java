/*
 * Supplies BaseLandingScreenActivity by calling LandingScreenModule.provideView, which returns the
 * activity the module holds. get() adds a null check, create wraps a module, and proxyProvideView
 * calls the module directly.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.BaseLandingScreenActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LandingScreenModule_ProvideViewFactory implements Factory<BaseLandingScreenActivity> {
  private final LandingScreenModule module;

  public LandingScreenModule_ProvideViewFactory(LandingScreenModule module) {
    // This is only enforced when the JVM runs with assertions enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public BaseLandingScreenActivity get() {
    // Nothing is cached here; each call returns the module's stored activity, or throws
    // NullPointerException if that is null.
    return Preconditions.checkNotNull(
            module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BaseLandingScreenActivity> create(LandingScreenModule module) {
    return new LandingScreenModule_ProvideViewFactory(module);
  }

  /**
   * Unlike get(), this returns null when the module holds no activity.
   */
  public static BaseLandingScreenActivity proxyProvideView(LandingScreenModule instance) {
    return instance.provideView();
  }
}
