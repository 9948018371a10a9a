package com.fenlazo.finder.android.core.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.fenlazo.finder.android.core.Session;
import com.fenlazo.finder.android.core.SignInActivity;

import standin.FinderTestRunner;

@RunWith(FinderTestRunner.class)
public class OnUpgradeReceiverTest {

    /** A forced upgrade blocks the client; once the new version is installed, the package-replaced broadcast unblocks it and sign-in works. */
    @Test
    public void installedUpgradeUnblocksSignIn() {
        Application app = RuntimeEnvironment.getApplication();
        // A single message with FORCED_UPGRADE behaviour is what the sign-in's config fetch
        // receives.
        FinderTestRunner.server().setLiveConfig("{\"messages\":[{\"id\":\"f\",\"message\":\"Please update\",\"messageBehavior\":\"FORCED_UPGRADE\"}]}");
        try {
            Robolectric.buildActivity(SignInActivity.class, new Intent(app, SignInActivity.class)
                    .putExtra("com.fenlazo.finder.android.core.signup.FROM_LANDING_FLOW", true)).setup();
            // The block is set by queued services, so they are run before the flag is read.
            Session.runServices();
            assertTrue(LocatorSharedPreferences.isClientBlocked(app));
        } finally {
            // Clearing the config in finally keeps a failed assert from leaving the forced upgrade
            // on the shared server, which serves every later test of the run.
            FinderTestRunner.server().setLiveConfig(null);
        }
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        // The broadcast is delivered through the main looper, so it is idled before the flag is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LocatorSharedPreferences.isClientBlocked(app));
        // With the block gone, sign-in is run once more as the last check.
        Session.signIn();
    }
}
