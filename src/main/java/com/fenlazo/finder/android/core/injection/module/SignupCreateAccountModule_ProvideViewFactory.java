/*
 * Supplies BaseCreateAccountActivity by calling SignupCreateAccountModule.provideView, which
 * returns the activity the module holds. get() adds a null check, and create and proxyProvideView
 * build a factory or call the module directly.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.BaseCreateAccountActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SignupCreateAccountModule_ProvideViewFactory implements Factory<BaseCreateAccountActivity> {
  private final SignupCreateAccountModule module;

  public SignupCreateAccountModule_ProvideViewFactory(SignupCreateAccountModule module) {
    // This only runs when assertions are enabled, so otherwise a null module fails at the first
    // get().
    assert module != null;
    this.module = module;
  }

  @Override
  public BaseCreateAccountActivity get() {
    // Each call returns the module's stored activity, or throws NullPointerException if the module
    // was given null.
    return Preconditions.checkNotNull(
            module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BaseCreateAccountActivity> create(SignupCreateAccountModule module) {
    return new SignupCreateAccountModule_ProvideViewFactory(module);
  }

  /**
   * This skips the null check, so a module built with null returns null here.
   */
  public static BaseCreateAccountActivity proxyProvideView(SignupCreateAccountModule instance) {
    return instance.provideView();
  }
}
