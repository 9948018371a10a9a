package com.optimizely.fragment;

import android.support.v4.app.Fragment;

import com.optimizely.Optimizely;

import unnamed.aeq;

/**
 * Fragments you want Optimizely to track should extend this instead of
 * {@link android.support.v4.app.Fragment}
 */
public class OptimizelySupportFragment extends Fragment implements OptimizelyTargetable {
    @Override public void onResume() {
        super.onResume();
        // Support fragments run on older API levels, so unlike the framework variants this class
        // has no TargetApi(11) restriction.
        Optimizely.trackViewGoal(aeq.a(this));
    }

    @Override public String getViewId() {
        // For subclasses to implement
        return null;
    }
}
