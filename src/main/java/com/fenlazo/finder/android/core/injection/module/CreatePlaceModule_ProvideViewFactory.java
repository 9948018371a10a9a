/*
 * Adapts CreatePlaceModule.provideView to Dagger's Factory interface for CreatePlaceActivity. The
 * module is fixed at construction, get() delegates and checks for null, and the static helpers
 * either wrap a module or call it directly.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.CreatePlaceActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CreatePlaceModule_ProvideViewFactory implements Factory<CreatePlaceActivity> {
  private final CreatePlaceModule module;

  public CreatePlaceModule_ProvideViewFactory(CreatePlaceModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CreatePlaceActivity get() {
    // The result is not stored, so scoping is not handled here; a null from the module throws
    // NullPointerException.
    return Preconditions.checkNotNull(
            module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CreatePlaceActivity> create(CreatePlaceModule module) {
    return new CreatePlaceModule_ProvideViewFactory(module);
  }

  /**
   * This calls the module directly and skips the null check that get() makes.
   */
  public static CreatePlaceActivity proxyProvideView(CreatePlaceModule instance) {
    return instance.provideView();
  }
}
