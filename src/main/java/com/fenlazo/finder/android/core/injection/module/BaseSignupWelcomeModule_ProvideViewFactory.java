/*
 * Turns BaseSignupWelcomeModule.provideView into a Factory. get() delegates on each call and
 * rejects null, create wraps a module, and proxyProvideView calls provideView on any given
 * instance with no null check.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.BaseSignupWelcomeActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseSignupWelcomeModule_ProvideViewFactory implements Factory<BaseSignupWelcomeActivity> {
  private final BaseSignupWelcomeModule module;

  public BaseSignupWelcomeModule_ProvideViewFactory(BaseSignupWelcomeModule module) {
    // This is only enforced when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public BaseSignupWelcomeActivity get() {
    // The result is not kept, so get() asks the module each time; a null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(
            module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BaseSignupWelcomeActivity> create(BaseSignupWelcomeModule module) {
    return new BaseSignupWelcomeModule_ProvideViewFactory(module);
  }

  /**
   * Unlike get(), this path can return null if the module returns null.
   */
  public static BaseSignupWelcomeActivity proxyProvideView(BaseSignupWelcomeModule instance) {
    return instance.provideView();
  }
}
