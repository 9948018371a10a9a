/*
 * Signs in, then simulates an app upgrade with the package-replaced broadcast and relaunches from
 * the launcher to the map. It then checks that the feature guide dialog shown on the map opens the
 * schedule screen with the guide flag set, and that the screen offers the safety-check entry.
 */
package com.fenlazo.finder.android.core.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.fenlazo.finder.android.core.FinderMapActivity;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.ScheduleScreen;
import com.fenlazo.finder.android.core.ScheduleScreenTest;
import com.fenlazo.finder.android.core.Session;
import com.fenlazo.finder.android.core.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.FinderTestRunner;

@RunWith(FinderTestRunner.class)
public class FeatureGuideFragmentTest {

    @Test
    public void theGuideAfterAnUpgradeOpensTheScheduleScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ScheduleScreenTest.signIn();
        // The package-replaced broadcast is how the app learns it was upgraded; idling lets the
        // receiver finish before the relaunch.
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity signIn = Robolectric.buildActivity(SignInActivity.class, launch).setup().get();
        // The relaunch from the launcher goes through sign-in to the map screen.
        Intent next = Session.await(() -> shadowOf(signIn).getNextStartedActivity());
        FinderMapActivity map = Robolectric.buildActivity(FinderMapActivity.class, next).setup().get();
        // Idling lets the map's startup work run, so the guide fragment exists before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment guide = (DialogFragment) map.getSupportFragmentManager().findFragmentByTag("feature_guide");
        guide.getDialog().findViewById(R.id.ok).performClick();
        Intent schedules = shadowOf(map).getNextStartedActivity();
        // The extra tells the schedule screen it was opened from the guide; if the extra is
        // missing, the default false fails the check.
        assertTrue(schedules.getBooleanExtra("com.fenlazo.finder.android.core.action.EXTRA_KEY_SCHEDULE_CHECK_FEATURE_GUIDE", false));
        ScheduleScreen screen = Robolectric.buildActivity(ScheduleScreen.class, schedules).setup().get();
        assertTrue(ScheduleScreenTest.shown(screen).contains("Add a safety check"));
    }
}
