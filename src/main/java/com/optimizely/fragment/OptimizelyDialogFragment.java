package com.optimizely.fragment;

import android.annotation.TargetApi;
import android.app.DialogFragment;

import com.optimizely.Optimizely;

import unnamed.aeq;

/**
 * DialogFragments you want Optimizely to track should extend this instead of {@link DialogFragment}
 */
@TargetApi(11)
public class OptimizelyDialogFragment extends DialogFragment implements OptimizelyTargetable {
    @Override public void onResume() {
        super.onResume();
        // Runs after super.onResume() so the view goal is recorded only once the dialog has
        // resumed, on every resume.
        Optimizely.trackViewGoal(aeq.a(this));
    }

    @Override public String getViewId() {
        // For subclasses to implement
        return null;
    }
}
