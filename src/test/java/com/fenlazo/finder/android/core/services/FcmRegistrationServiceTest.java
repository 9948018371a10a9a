/*
 * Checks that signing in on a device with Play services sends the device's push token to the
 * server for the phone.
 */
package com.fenlazo.finder.android.core.services;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.fenlazo.finder.android.core.Session;
import com.google.firebase.iid.FirebaseInstanceId;

import standin.FinderTestRunner;

@RunWith(FinderTestRunner.class)
public class FcmRegistrationServiceTest {

    /** On a phone with Play services, sign-in registers the push token with the common API. */
    @Test
    public void signInRegistersThePushToken() {
        Session.installPlayServices();

        // Pending services run first and the push ID held for the phone is taken before sign-in,
        // so the value checked afterwards comes from this sign-in.
        Session.runServices();
        FinderTestRunner.server().takePushId(Session.PHONE);
        Session.signIn();
        Session.runServices();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), FinderTestRunner.server().takePushId(Session.PHONE));
    }
}
