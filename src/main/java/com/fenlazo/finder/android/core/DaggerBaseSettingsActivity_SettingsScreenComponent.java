/*
 * Wires the settings screen's dependencies. The builder must be given a FinderCommonApiModule
 * before build. The component turns that module's factory into a DoubleCheck provider, so the
 * first finderCommonApi call creates the instance and later calls on the same component return
 * that same object.
 */
package com.fenlazo.finder.android.core;

import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule_ProvideFinderCommonApiFactory;
import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerBaseSettingsActivity_SettingsScreenComponent implements BaseSettingsActivity.SettingsScreenComponent {
  private Provider<FinderCommonApis> commonApisProvider;

  private DaggerBaseSettingsActivity_SettingsScreenComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // DoubleCheck memoizes the factory, so one FinderCommonApis instance is shared per component.
    this.commonApisProvider = DoubleCheck.provider(FinderCommonApiModule_ProvideFinderCommonApiFactory.create(builder.apiModule));
  }

  @Override
  public FinderCommonApis finderCommonApi() {
    return commonApisProvider.get();
  }

  public static final class Builder {
    private FinderCommonApiModule apiModule;

    private Builder() {
    }

    public BaseSettingsActivity.SettingsScreenComponent build() {
      // Rejects a missing module at build time rather than failing on the first lookup.
      if (apiModule == null) {
        throw new IllegalStateException(FinderCommonApiModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerBaseSettingsActivity_SettingsScreenComponent(this);
    }

    public Builder finderCommonApiModule(FinderCommonApiModule apiModule) {
      // checkNotNull throws on null, so a null module is rejected where it is passed in.
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }
  }
}
