package com.optimizely.fragment;

import android.support.v4.app.ListFragment;

import com.optimizely.Optimizely;

import unnamed.aeq;

/**
 * ListFragments you want Optimizely to track should extend this instead of
 * {@link android.support.v4.app.ListFragment}
 */
public class OptimizelySupportListFragment extends ListFragment implements OptimizelyTargetable {
    @Override public void onResume() {
        super.onResume();
        // Recorded on every resume, after the superclass has finished resuming the list.
        Optimizely.trackViewGoal(aeq.a(this));
    }

    @Override public String getViewId() {
        // For subclasses to implement
        return null;
    }
}
