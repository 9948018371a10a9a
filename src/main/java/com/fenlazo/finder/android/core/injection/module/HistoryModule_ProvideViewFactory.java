/*
 * Supplies HistoryScreen values by calling provideView on the HistoryModule held since
 * construction. get() checks each result for null, and the static helpers build a factory or call
 * the module with no check.
 */
package com.fenlazo.finder.android.core.injection.module;

import com.fenlazo.finder.android.core.HistoryScreen;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HistoryModule_ProvideViewFactory implements Factory<HistoryScreen> {
  private final HistoryModule module;

  public HistoryModule_ProvideViewFactory(HistoryModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public HistoryScreen get() {
    // The module is called again on each get(); a null result throws NullPointerException with the
    // stated message.
    return Preconditions.checkNotNull(
            module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HistoryScreen> create(HistoryModule module) {
    return new HistoryModule_ProvideViewFactory(module);
  }

  public static HistoryScreen proxyProvideView(HistoryModule instance) {
    return instance.provideView();
  }
}
