package com.fenlazo.finder.android.core.model.mock;

/**
 * An account the mock back end can sign in with.
 */
public interface Account {

    /**
     * Boxed, so an account's id can be null.
     */
    Long getId();

    String getAdmin();

    String getPassword();
}
