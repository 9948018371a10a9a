/*
 * Sets the single injected FinderCommonApis field of a ScheduleScreen from the provider it was
 * built with, taking a new value from the provider on each injection. The static
 * injectFinderCommonApis sets the same field without the null check on the screen, so a null
 * screen fails there with a plain NullPointerException.
 */
package com.fenlazo.finder.android.core;

import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScheduleScreen_MembersInjector implements MembersInjector<ScheduleScreen> {
  private final Provider<FinderCommonApis> finderCommonApisProvider;

  public ScheduleScreen_MembersInjector(Provider<FinderCommonApis> finderCommonApisProvider) {
    // Checked only when JVM assertions are enabled; otherwise a null provider is stored and fails
    // at the first injection.
    assert finderCommonApisProvider != null;
    this.finderCommonApisProvider = finderCommonApisProvider;
  }

  public static MembersInjector<ScheduleScreen> create(Provider<FinderCommonApis> finderCommonApisProvider) {
    return new ScheduleScreen_MembersInjector(finderCommonApisProvider);
  }

  @Override
  public void injectMembers(ScheduleScreen instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.finderCommonApis = finderCommonApisProvider.get();
  }

  public static void injectFinderCommonApis(ScheduleScreen instance, Provider<FinderCommonApis> finderCommonApisProvider) {
    instance.finderCommonApis = finderCommonApisProvider.get();
  }
}
