package com.fenlazo.gavfour.android.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.fenlazo.gavfour.android.FenlaZoTracker;

/**
 * Sends an activity's screen view and its events and timings to Google Analytics.
 */
public class TrackedActivityDelegate
{
    private final Activity activity;
    private Tracker tracker;

    /**
     * Uses the default tracker of {@link FenlaZoTracker}, fetched on first use: activities build
     * their delegate in their constructor, before the application is ready.
     */
    public TrackedActivityDelegate (Activity activity) {

        // A null tracker makes getTracker fetch the default on first use.
        this (activity, null);
    }

    public TrackedActivityDelegate (Activity activity, Tracker tracker) {

        this.activity = activity;
        this.tracker = tracker;
    }

    /**
     * Fetched once and kept. A tracker given to the constructor is never replaced.
     */
    private Tracker getTracker () {

        if (tracker == null) {

            tracker = FenlaZoTracker.getTracker ();
        }

        return tracker;
    }

    /**
     * Nothing is sent on create; the screen view is sent each time the activity starts.
     */
    public void onCreate (Bundle state) {
    }

    public void onStart () {

        // The screen name is the activity's simple class name, so renaming the class changes the
        // reported screen.
        trackView (activity.getClass ().getSimpleName ());
    }

    /**
     * Nothing is sent on stop; the next start sends a new screen view.
     */
    public void onStop () {
    }

    /**
     * A null value sends the event without one.
     */
    public void trackEvent (String category, String action, String label, Long value) {

        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder ()
                .setCategory (category)
                .setAction (action)
                .setLabel (label);

        // Without this check, unboxing a null value would throw NullPointerException.
        if (value != null) {

            builder.setValue (value);
        }

        getTracker ().send (builder.build ());
    }

    public void trackTiming (String category,
                             long intervalInMilliseconds,
                             String name,
                             String label) {

        // The interval is in milliseconds, so 1.5 seconds is 1500.
        getTracker ().send (new HitBuilders.TimingBuilder ()
                .setCategory (category)
                .setValue (intervalInMilliseconds)
                .setVariable (name)
                .setLabel (label)
                .build ());
    }

    public void trackView (String screenName) {

        // The screen name stays set on the tracker. Later events and timings sent through it carry
        // this name until the next trackView.
        getTracker ().setScreenName (screenName);
        getTracker ().send (new HitBuilders.ScreenViewBuilder ().build ());
    }
}
