package com.optimizely.fragment;

import android.annotation.TargetApi;
import android.support.v4.app.DialogFragment;

import com.optimizely.Optimizely;

import unnamed.aeq;

/**
 * DialogFragments you want Optimizely to track should extend this instead of
 * {@link android.support.v4.app.DialogFragment}
 */
@TargetApi(11)
public class OptimizelySupportDialogFragment extends DialogFragment implements OptimizelyTargetable {
    @Override public void onResume() {
        super.onResume();
        // Same hook as the framework dialog version, but for the support-library DialogFragment;
        // called after super so the resume finishes first.
        Optimizely.trackViewGoal(aeq.a(this));
    }

    @Override public String getViewId() {
        // For subclasses to implement
        return null;
    }
}
