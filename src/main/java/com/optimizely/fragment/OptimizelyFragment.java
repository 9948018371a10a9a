package com.optimizely.fragment;

import android.annotation.TargetApi;
import android.app.Fragment;

import com.optimizely.Optimizely;

import unnamed.aeq;

/**
 * Fragments you want Optimizely to track should extend this instead of {@link Fragment}
 */
@TargetApi(11)
public class OptimizelyFragment extends Fragment implements OptimizelyTargetable {
    @Override public void onResume() {
        super.onResume();
        // Fires on every resume, so returning to this fragment from the back stack counts as
        // another view.
        Optimizely.trackViewGoal(aeq.a(this));
    }

    @Override public String getViewId() {
        // For subclasses to implement
        return null;
    }
}
