package com.fenlazo.finder.android.core.util;

import com.fenlazo.finder.android.core.model.mock.MockAccount;

/**
 * The account the mock back end is serving.
 */
public class MockCache {

    /**
     * Static, so the whole process has one account, and each setAccount call replaces it.
     */
    private static MockAccount account;

    public static void setAccount(MockAccount mockAccount) {
        account = mockAccount;
    }
}
