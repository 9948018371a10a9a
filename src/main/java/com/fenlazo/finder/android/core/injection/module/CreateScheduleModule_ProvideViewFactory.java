/*
 * Supplies CreateScheduleScreen values from the CreateScheduleModule it was built with. get()
 * calls provideView and rejects null, create is the static constructor, and proxyProvideView calls
 * the module method directly.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.CreateScheduleScreen;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CreateScheduleModule_ProvideViewFactory implements Factory<CreateScheduleScreen> {
  private final CreateScheduleModule module;

  public CreateScheduleModule_ProvideViewFactory(CreateScheduleModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CreateScheduleScreen get() {
    // Each get() calls the module again; a null return throws NullPointerException and is never
    // passed on.
    return Preconditions.checkNotNull(
            module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CreateScheduleScreen> create(CreateScheduleModule module) {
    return new CreateScheduleModule_ProvideViewFactory(module);
  }

  /**
   * With no null check here, a null from the module is passed back to the caller.
   */
  public static CreateScheduleScreen proxyProvideView(CreateScheduleModule instance) {
    return instance.provideView();
  }
}
