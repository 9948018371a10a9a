/*
 * Supplies PaywallActivity values from PaywallScreenModule.provideView. get() delegates on every
 * call and checks for null, and the static create and proxyProvideView build a factory or call the
 * module directly.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.activities.PaywallActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PaywallScreenModule_ProvideViewFactory implements Factory<PaywallActivity> {
  private final PaywallScreenModule module;

  public PaywallScreenModule_ProvideViewFactory(PaywallScreenModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PaywallActivity get() {
    // Each call goes back to the module; a null result throws NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
            module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PaywallActivity> create(PaywallScreenModule module) {
    return new PaywallScreenModule_ProvideViewFactory(module);
  }

  /**
   * This skips get()'s null check, so a null from the module reaches the caller.
   */
  public static PaywallActivity proxyProvideView(PaywallScreenModule instance) {
    return instance.provideView();
  }
}
