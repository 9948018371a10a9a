/*
 * A Dagger component that supplies FinderCommonApis to OnboardingUtils from a
 * FinderCommonApiModule given to its builder. build refuses to run without the module. The
 * provider is wrapped in DoubleCheck, so the module's factory runs once and every finderCommonApi
 * call on one component returns the same instance.
 */
package com.fenlazo.finder.android.core.util;

import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule_ProvideFinderCommonApiFactory;
import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Generated implementation of OnboardingUtils.OnboardingUtilsComponent.
 */
public final class DaggerOnboardingUtils_OnboardingUtilsComponent implements OnboardingUtils.OnboardingUtilsComponent {
  private Provider<FinderCommonApis> provideFinderCommonApiProvider;

  private DaggerOnboardingUtils_OnboardingUtilsComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck caches the first value created, under a lock, so later get calls reuse it.
    this.provideFinderCommonApiProvider =
        DoubleCheck.provider(
            FinderCommonApiModule_ProvideFinderCommonApiFactory.create(builder.finderCommonApiModule));
  }

  @Override
  public FinderCommonApis finderCommonApi() {
    return provideFinderCommonApiProvider.get();
  }

  public static final class Builder {
    private FinderCommonApiModule finderCommonApiModule;

    private Builder() {}

    public OnboardingUtils.OnboardingUtilsComponent build() {
      if (finderCommonApiModule == null) {
        // The module has no default, so forgetting to set it fails here rather than at the first
        // lookup.
        throw new IllegalStateException(FinderCommonApiModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerOnboardingUtils_OnboardingUtilsComponent(this);
    }

    public Builder finderCommonApiModule(FinderCommonApiModule finderCommonApiModule) {
      // Preconditions.checkNotNull rejects null immediately with a NullPointerException.
      this.finderCommonApiModule = Preconditions.checkNotNull(finderCommonApiModule);
      return this;
    }
  }
}
