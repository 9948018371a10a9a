package com.fenlazo.finder.android.core.api;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
            Session.await(() -> {
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    TextView text = d.findViewById(android.R.id.message);
                    if (d.isShowing() && text != null && inactive.equals(text.getText().toString())) {
                        return true;
                    }
                }
                return false;
            });
        } finally {
            FinderTestRunner.server().setApiStatus("CURRENT");
        }
    }
}
