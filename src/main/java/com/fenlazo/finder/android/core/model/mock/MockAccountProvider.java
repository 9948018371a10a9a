package com.fenlazo.finder.android.core.model.mock;

import java.util.List;

/**
 * A source of mock accounts, with one account for each sign-in case the mock back end plays.
 */
public interface MockAccountProvider extends AccountProvider {

    /**
     * One account for each sign-in case the getters below name.
     */
    List<MockAccount> getAccounts();

    MockAccount getPreferredSignupAccount();

    MockAccount getPreferredSigninAccount();

    MockAccount getCorporateLiableAccount();

    MockAccount getPrepaidAccount();

    MockAccount getSuspendedAccount();

    /**
     * Puts the accounts back to their defaults.
     */
    void reset();
}
