package com.fenlazo.finder.android.core.model.mock;

/**
 * Told when an account provider has gone back to its default accounts.
 */
public interface AccountProviderListener {

    void providerWasReset();
}
