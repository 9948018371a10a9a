package com.fenlazo.finder.android.core.model.mock;

/**
 * A source of accounts for the mock back end.
 */
public interface AccountProvider {
}
