/*
 * Supplies ImproveLocationActivity values from ImproveLocationModule.provideView. get() delegates
 * and rejects null, create wraps a module, and proxyProvideView calls the module directly.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.ImproveLocationActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ImproveLocationModule_ProvideViewFactory
    implements Factory<ImproveLocationActivity> {
  private final ImproveLocationModule module;

  public ImproveLocationModule_ProvideViewFactory(ImproveLocationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ImproveLocationActivity get() {
    // The result is not stored, so each call reaches the module, and a null return throws
    // NullPointerException.
    return Preconditions.checkNotNull(
            module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ImproveLocationActivity> create(ImproveLocationModule module) {
    return new ImproveLocationModule_ProvideViewFactory(module);
  }

  /**
   * With no null check here, a null from the module is passed back as is.
   */
  public static ImproveLocationActivity proxyProvideView(ImproveLocationModule instance) {
    return instance.provideView();
  }
}
