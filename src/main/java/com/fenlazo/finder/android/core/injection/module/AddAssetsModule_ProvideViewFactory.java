/*
 * Supplies a BaseAddAssetsActivity by calling provideView on the AddAssetsModule it was built
 * with. create builds the factory, get() makes the call and checks for null, and proxyProvideView
 * calls the module with no check.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.BaseAddAssetsActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AddAssetsModule_ProvideViewFactory implements Factory<BaseAddAssetsActivity> {
  private final AddAssetsModule module;

  public AddAssetsModule_ProvideViewFactory(AddAssetsModule module) {
    // This only runs when the JVM has assertions enabled, so a null module can otherwise get
    // through and fail at the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public BaseAddAssetsActivity get() {
    // Nothing is cached here, so each call asks the module again; a null result throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
            module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BaseAddAssetsActivity> create(AddAssetsModule module) {
    return new AddAssetsModule_ProvideViewFactory(module);
  }

  public static BaseAddAssetsActivity proxyProvideView(AddAssetsModule instance) {
    return instance.provideView();
  }
}
