/*
 * FragmentActivity base class that passes its create, start and stop callbacks, after the
 * superclass versions, and its event, timing and view tracking calls to a TrackedActivityDelegate.
 * The delegate is built in the constructor, with or without a given tracker.
 */
package com.fenlazo.gavfour.android.analytics;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.analytics.Tracker;

public class TrackedFragmentActivity extends FragmentActivity
{
    private TrackedActivityDelegate delegate;

    public TrackedFragmentActivity () {
        this.delegate = new TrackedActivityDelegate (this);
    }

    public TrackedFragmentActivity (Tracker tracker) {

        this.delegate = new TrackedActivityDelegate (this, tracker);
    }

    /**
     * A fresh Analytics wrapper is created on each call; none is kept on the activity.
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
