/*
 * Activity base class that passes its create, start and stop callbacks, after the superclass
 * versions, and its event, timing and view tracking calls to a TrackedActivityDelegate. The
 * delegate is built in the constructor, either with a given tracker or without one.
 */
package com.fenlazo.gavfour.android.analytics;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.analytics.Tracker;

public class TrackedAppCompatActivity extends AppCompatActivity
{
    private TrackedActivityDelegate delegate;

    public TrackedAppCompatActivity () {
        this.delegate = new TrackedActivityDelegate (this);
    }

    public TrackedAppCompatActivity (Tracker tracker) {

        this.delegate = new TrackedActivityDelegate (this, tracker);
    }

    /**
     * Builds a new Analytics wrapper for this activity on every call rather than keeping one.
     */
    public Analytics getAnalytics () {
        return new Analytics (this);
    }

    @Override
    protected void onCreate (Bundle state) {

        super.onCreate (state);

        // Each lifecycle hook calls the superclass first and the delegate second.
        delegate.onCreate (state);
    }

    @Override
    protected void onStart () {

        super.onStart ();

        delegate.onStart ();
    }

    @Override
    protected void onStop () {

        super.onStop ();

        delegate.onStop ();
    }

    public void trackEvent (String category, String action, String label, Long value) {

        delegate.trackEvent (category, action, label, value);
    }

    public void trackTiming (String category,
                             long intervalInMilliseconds,
                             String name,
                             String label) {

        delegate.trackTiming (category, intervalInMilliseconds, name, label);
    }

    public void trackView (String screenName) {

        delegate.trackView (screenName);
    }
}
