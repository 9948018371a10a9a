/*
 * Starts from the settings screen, opens the side menu and clicks each item, checking the screen
 * each one starts. Then it signs out and checks that the sign-in screen opens on a cleared task
 * and that the manual-logout flag is set. Finally it runs the service started by sign-out by hand
 * and checks that the server's push ID for the phone is now empty.
 */
package com.fenlazo.finder.android.core.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.fenlazo.finder.android.core.FinderMapActivity;
import com.fenlazo.finder.android.core.HistoryScreen;
import com.fenlazo.finder.android.core.MyFamilyActivity;
import com.fenlazo.finder.android.core.PlaceScreen;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.ScheduleScreen;
import com.fenlazo.finder.android.core.SettingsActivity;
import com.fenlazo.finder.android.core.SettingsActivityTest;
import com.fenlazo.finder.android.core.SignInActivity;
import com.fenlazo.finder.android.core.services.FcmRegistrationService;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.widget.RootLayout;

import standin.FinderTestRunner;

@RunWith(FinderTestRunner.class)
public class BaseActivityDelegateTest {

    /** The side menu opens every screen; sign out unregisters the push token and returns to sign in. */
    @Test
    public void sideMenuReachesEveryScreenAndSignsOut() {
        SettingsActivity settings = SettingsActivityTest.settings();
        RootLayout sideNav = settings.findViewById(R.id.shell_root);
        settings.findViewById(R.id.shell_menu_button).performClick();
        assertTrue(sideNav.isMenuOpen());

        int[] items = {R.id.slide_menu_map, R.id.slide_menu_my_family, R.id.slide_menu_places,
                R.id.slide_menu_schedule, R.id.slide_menu_history};
        Class<?>[] screens = {FinderMapActivity.class, MyFamilyActivity.class, PlaceScreen.class,
                ScheduleScreen.class, HistoryScreen.class};
        // items[i] must open screens[i]; each click records one started activity and each
        // getNextStartedActivity call takes one, so both arrays have to keep the same order.
        for (int i = 0; i < items.length; i++) {
            settings.findViewById(items[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
        // After the item clicks, the menu is expected to be closed.
        assertTrue(!sideNav.isMenuOpen());

        // Services started earlier, during sign-in, are cleared so the next started service read
        // below is the one sign-out started.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        settings.findViewById(R.id.slide_menu_sign_out).performClick();
        Intent signIn = shadowOf(settings).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK clears the back stack, so Back cannot return to the signed-in
        // screens.
        assertTrue((signIn.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(DataStore.isManuallyLoggedOut());
        Intent unregister = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric records started services but does not run them, so the intent is handed to
        // the service by hand before the server is checked.
        Robolectric.buildIntentService(FcmRegistrationService.class, unregister).create().handleIntent();
        assertEquals("", FinderTestRunner.server().takePushId(SettingsActivityTest.PHONE));
    }
}
