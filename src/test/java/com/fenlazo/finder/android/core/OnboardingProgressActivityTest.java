/*
 * Checks the onboarding checklist opened from the side navigation on the settings screen: once the
 * app records a family member, the checklist counts the steps still left and each open step's row
 * starts its own screen. The shared opens helper clicks a row and checks which activity class it
 * started.
 */
package com.fenlazo.finder.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.fenlazo.finder.android.core.util.DataStore;

import standin.FinderTestRunner;

@RunWith(FinderTestRunner.class)
public class OnboardingProgressActivityTest {

    /**
     * getNextStartedActivity also consumes the start, so each call sees only the activity its own
     * click started.
     */
    static void opens(Activity from, int row, Class<?> screen) {
        from.findViewById(row).performClick();
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /** The side navigation's progress opens the checklist; the members on the server tick their task, each open task opens its screen. */
    @Test
    public void checklistCountsTheStepsLeftAndOpensTheirScreens() {
        SettingsActivity settings = SettingsActivityTest.settings();
        settings.findViewById(R.id.shell_onboarding_progress).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(OnboardingProgressActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<OnboardingProgressActivity> controller = Robolectric.buildActivity(OnboardingProgressActivity.class, next).setup();
        OnboardingProgressActivity checklist = controller.get();

        // The checklist is read only after the app records that a family member exists.
        Session.await(DataStore::hasAddedFamilyMember);
        // Pausing and resuming makes the checklist refresh with that member counted.
        controller.pause().resume();
        // Four steps are left: the member step is done and the other four rows stay open.
        assertEquals("4", SettingsActivityTest.text(checklist, R.id.number_of_remaining_steps));
        assertEquals("steps left", SettingsActivityTest.text(checklist, R.id.remaining_steps_text));
        // The finished step has no click listener, so it opens nothing.
        assertFalse(checklist.findViewById(R.id.layout_add_family_member_progress).hasOnClickListeners());
        opens(checklist, R.id.layout_add_place_progress, PlaceScreen.class);
        opens(checklist, R.id.layout_create_safety_check_progress, ScheduleScreen.class);
        opens(checklist, R.id.layout_personalize_family_progress, MyFamilyActivity.class);
        opens(checklist, R.id.layout_improve_location_results_progress, ImproveLocationActivity.class);
    }
}
