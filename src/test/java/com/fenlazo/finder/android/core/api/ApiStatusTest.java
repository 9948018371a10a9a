package com.fenlazo.finder.android.core.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.Session;

import standin.FinderTestRunner;

@RunWith(FinderTestRunner.class)
public class ApiStatusTest {

    /** The status check made with the first call finds the server's API INACTIVE: sign-in shows the "API inactive" dialog. */
    @Test
    public void inactiveApiShowsItsDialogAtSignIn() {
        String inactive = RuntimeEnvironment.getApplication().getString(R.string.exception_finder_url_expired);
        FinderTestRunner.server().setApiStatus("INACTIVE");
        try {
            Session.signIn(Session.PHONE, Session.PASSWORD);
            assertEquals(inactive, Session.message(Session.dialogWith(inactive)));
        } finally {
            // The server outlives this test, so CURRENT is put back even when the assertion fails.
            // Otherwise later sign-ins would meet the inactive dialog.
            FinderTestRunner.server().setApiStatus("CURRENT");
        }
    }
}
