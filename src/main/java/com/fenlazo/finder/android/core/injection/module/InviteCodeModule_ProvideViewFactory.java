/*
 * Supplies InviteCodeActivity values by calling provideView on the InviteCodeModule it holds.
 * get() checks the result for null, and the static create and proxyProvideView build the factory
 * or call the module directly.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.InviteCodeActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InviteCodeModule_ProvideViewFactory implements Factory<InviteCodeActivity> {
  private final InviteCodeModule module;

  public InviteCodeModule_ProvideViewFactory(InviteCodeModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public InviteCodeActivity get() {
    // Each call asks the module again; a null result throws NullPointerException instead of being
    // returned.
    return Preconditions.checkNotNull(
            module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InviteCodeActivity> create(InviteCodeModule module) {
    return new InviteCodeModule_ProvideViewFactory(module);
  }

  /**
   * This calls the module directly and skips the check in get().
   */
  public static InviteCodeActivity proxyProvideView(InviteCodeModule instance) {
    return instance.provideView();
  }
}
