package com.fenlazo.finder.android.core.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.fenlazo.finder.android.core.Session;
import com.google.firebase.iid.FirebaseInstanceId;

import standin.FinderTestRunner;

@RunWith(FinderTestRunner.class)
public class FcmRegistrationServiceTest {

    /** On a phone with Play services, sign-in registers the push token with the common API. */
    @Test
    public void signInRegistersThePushToken() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(playServices);

        Session.runServices();
        FinderTestRunner.server().takePushId(Session.PHONE);
        Session.signIn();
        Session.runServices();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), FinderTestRunner.server().takePushId(Session.PHONE));
    }
}
