/*
 * Drives a first launch in Robolectric: SignInActivity, built from the launch intent, at once
 * starts LandingScreenActivity, whose visible text is dumped to standard output. The landing
 * screen's two buttons are then checked to start sign in and sign up. Robolectric only records
 * started activities, so each next screen is built by hand from the intent the previous one
 * recorded.
 */
package com.fenlazo.finder.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.FinderTestRunner;

/** Starts the app the way a launcher does and prints what the first screen shows. */
@RunWith(FinderTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensTheLandingScreenOnFirstRun() {
        // The package manager's launch intent carries the launcher action and category, so
        // SignInActivity is set up as if it were opened from the home screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity signIn = Robolectric.buildActivity(SignInActivity.class, launch).setup().get();
        Intent next = shadowOf(signIn).getNextStartedActivity();
        assertEquals(LandingScreenActivity.class.getName(), next.getComponent().getClassName());

        Activity first = Robolectric.buildActivity(LandingScreenActivity.class, next).setup().get();
        StringBuilder shown = new StringBuilder("First screen: " + first.getClass().getSimpleName() + "\n");
        print(first.getWindow().getDecorView(), shown);
        System.out.println(shown);

        // "get started" goes back to sign in, which now shows its form instead of the landing screen
        first.findViewById(R.id.get_started).performClick();
        Intent signInAgain = shadowOf(first).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), signInAgain.getComponent().getClassName());
        Activity form = Robolectric.buildActivity(SignInActivity.class, signInAgain).setup().get();
        // Idling the main looper runs posted work, so a start that sign in makes later would
        // already be recorded when the null check runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals(View.VISIBLE, form.findViewById(R.id.scroll_view).getVisibility());

        // the sign-up link opens the sign-up flow
        first.findViewById(R.id.landing_sign_up).performClick();
        // The click is on the landing screen built earlier; getNextStartedActivity removes each
        // intent it returns, so the sign-in intent read before is no longer in the way.
        assertEquals(SignupWelcomeActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Walks the tree depth first and skips hidden views with all their children. An EditText
     * prints its hint and a TextView with text prints that text; only other view groups are
     * descended into, and a TextView with empty text prints nothing.
     */
    static void print(View v, StringBuilder out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof EditText) {
            out.append("  [field] ").append(((EditText) v).getHint()).append('\n');
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append("  ").append(((TextView) v).getText()).append('\n');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
