/*
 * Shows a guide dialog for schedule creation and sends analytics for viewing it, acting on it and
 * leaving it. onCreateDialog marks the guide as seen in DataStore and sends a view event before it
 * inflates the layout and binds the ok and close buttons. Pressing ok sets the submitted flag,
 * sends two events, starts the schedule screen and cancels the dialog, while close only cancels.
 * Cancelling also dismisses, so onDismiss runs on both paths and sends the exit event only when
 * submitted is still false.
 */
package com.fenlazo.finder.android.core.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.ScheduleScreen;
import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;

public class FeatureGuideFragment extends RoundCornerDialogFragment {

    /**
     * Set by submit before it cancels the dialog, and read in onDismiss to tell an ok exit from
     * any other exit.
     */
    private boolean submitted = false;

    public static AppCompatDialogFragment newInstance() {
        return new FeatureGuideFragment();
    }

    @Override
    public AppCompatDialog onCreateDialog(Bundle savedInstanceState) {
        // The seen flag is stored when the dialog is built, before the user has pressed anything.
        DataStore.setFeatureGuideSeen(true);
        AmplitudeTrackerFactory.getInstance()
                               .getFeatureGuideViewTrackerBuilder()
                               .feature("create_schedule")
                               .send();

        AlertDialog.Builder builder = FinderUtils.getCustomPopupBuilder(getActivity());
        ViewGroup view = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.new_feature_guide, null);
        // Binding links R.id.ok to submit and R.id.close to close on the inflated view.
        ButterKnife.bind(this, view);
        builder.setView(view);

        return builder.create();
    }

    @OnClick(R.id.ok)
    public void submit() {
        // This must come before the cancel below, because cancelling leads to onDismiss, which
        // reads this flag.
        submitted = true;
        AmplitudeTrackerFactory.getInstance()
                               .getFeatureGuideCallToActionTrackerBuilder()
                               .feature("create_schedule")
                               .send();

        AmplitudeTrackerFactory.getInstance()
                               .getSchedulesViewedTrackerBuilder()
                               .source("featureGuide")
                               .send();

        // The schedule screen starts with request code 0 and a boolean extra set to true under a
        // fixed key, which that screen must read under the same key.
        Intent intent = FinderUtils.mappedIntent(ScheduleScreen.class);
        intent.putExtra("com.fenlazo.finder.android.core.action.EXTRA_KEY_SCHEDULE_CHECK_FEATURE_GUIDE", true);
        startActivityForResult(intent, 0);

        // With submitted already true, the onDismiss that follows sends no exit event.
        this.getDialog().cancel();
    }

    @OnClick(R.id.close)
    public void close() {
        // submitted stays false on this path, so onDismiss records an exit.
        getDialog().cancel();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Any dismissal that did not go through ok counts as an exit, whether from the close
        // button or from the system.
        if (!submitted) {
            AmplitudeTrackerFactory.getInstance()
                                   .getFeatureGuideExitTrackerBuilder()
                                   .feature("create_schedule")
                                   .send();
        }
    }
}
