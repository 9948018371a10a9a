/*
 * Dagger component that hands out a FinderApi supplied by FinderApiModule, one instance per
 * component.
 */
package com.fenlazo.finder.android.core.api;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerFinderApiComponent implements FinderApiComponent {
  private Provider<FinderApi> finderApiProvider;

  private DaggerFinderApiComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static FinderApiComponent create() {
    return builder().build();
  }

  private void initialize(final Builder builder) {

    // DoubleCheck memoizes the module's factory, so get returns the same FinderApi on every call
    // to this component.
    this.finderApiProvider =
        DoubleCheck.provider(
            FinderApiModule_ProvideFinderApiFactory.create(builder.finderApiModule));
  }

  @Override
  public FinderApi get() {
    return finderApiProvider.get();
  }

  public static final class Builder {
    private FinderApiModule finderApiModule;

    private Builder() {}

    /**
     * When no module was set, a default FinderApiModule is used; the finderApiModule setter
     * rejects null.
     */
    public FinderApiComponent build() {
      if (finderApiModule == null) {
        this.finderApiModule = new FinderApiModule();
      }
      return new DaggerFinderApiComponent(this);
    }

    public Builder finderApiModule(FinderApiModule finderApiModule) {
      this.finderApiModule = Preconditions.checkNotNull(finderApiModule);
      return this;
    }
  }
}
