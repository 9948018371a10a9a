/*
 * Supplies FinderMapActivity values from FinderMapModule.provideView. get() delegates on every
 * call and rejects null, and the static create and proxyProvideView either build the factory or
 * call the module directly.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.FinderMapActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FinderMapModule_ProvideViewFactory implements Factory<FinderMapActivity> {
  private final FinderMapModule module;

  public FinderMapModule_ProvideViewFactory(FinderMapModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public FinderMapActivity get() {
    // A null result throws NullPointerException with this message instead of being returned.
    return Preconditions.checkNotNull(
            module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FinderMapActivity> create(FinderMapModule module) {
    return new FinderMapModule_ProvideViewFactory(module);
  }

  /**
   * Calls the module directly and skips get()'s null check.
   */
  public static FinderMapActivity proxyProvideView(FinderMapModule instance) {
    return instance.provideView();
  }
}
