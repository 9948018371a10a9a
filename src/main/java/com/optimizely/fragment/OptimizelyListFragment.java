package com.optimizely.fragment;

import android.annotation.TargetApi;
import android.app.ListFragment;

import com.optimizely.Optimizely;

import unnamed.aeq;

/**
 * ListFragments you want Optimizely to track should extend this instead of {@link ListFragment}
 */
@TargetApi(11)
public class OptimizelyListFragment extends ListFragment implements OptimizelyTargetable {
    @Override public void onResume() {
        super.onResume();
        Optimizely.trackViewGoal(aeq.a(this));
    }

    /**
     * Returning null leaves the id to aeq.a(this); subclasses override this to supply their own.
     */
    @Override public String getViewId() {
        // For subclasses to implement
        return null;
    }
}
