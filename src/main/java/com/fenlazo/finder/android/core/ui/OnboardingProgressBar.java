/*
 * A horizontal bar that inflates its own layout and binds its child views with ButterKnife, then
 * redraws itself from the onboarding checklist whenever updateBar is called. updateBar asks
 * OnboardingUtils for each task's state and counts the finished tasks. It fills the ring and the
 * remaining-steps number, and names the first unfinished task in declaration order. When no task
 * is left it records onboarding as finished, hides itself and notifies a BaseActivity host. Taps
 * are tracked with the count kept by the last update.
 */
package com.fenlazo.finder.android.core.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.OnboardingTask;
import com.fenlazo.finder.android.core.util.OnboardingUtils;
import com.fenlazo.util.java.Conf;

import java.util.Map;

/**
 * Bar showing how far the onboarding checklist is done: a progress ring, the number of steps left
 * and the next step to take.
 */
public class OnboardingProgressBar extends LinearLayout {

    TrackedTextView completeSetupText;
    TrackedTextView nextTaskText;
    TrackedTextView remainingNumberOfSteps;
    CircularProgressBar progressBar;
    TrackedImageView sidemenuImage;

    /**
     * Set by updateBar; logGAOnClick reports whatever the last update counted, which is 0 before
     * the first update.
     */
    private int completedTaskCount;

    public OnboardingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.view_onboarding_progress_bar, this);
        // Binding must come after inflate, because the views it looks up exist only once the
        // layout has been added to this view.
        ButterKnife.bind(this);
    }

    /**
     * Shows the current progress of the checklist; once every task is done the onboarding is
     * recorded as finished and the bar hides.
     */
    public void updateBar(Activity activity) {
        Map<OnboardingTask, Integer> taskProgress = OnboardingUtils.checkProgress(activity);
        OnboardingTask nextTask = null;
        completedTaskCount = 0;
        for (OnboardingTask task : OnboardingTask.values()) {
            // A value of 1 marks a finished task, and any other value marks an unfinished one. The
            // Integer is unboxed, so a task missing from the map throws here. For example, four
            // tasks with states 1, 0, 1, 0 give a count of 2, and the second task becomes the next
            // one.
            if (taskProgress.get(task) == 1) {
                completedTaskCount++;
            } else if (nextTask == null) {
                nextTask = task;
            }
        }
        // With 4 tasks and 2 done, the ring shows 2 of 4 and the remaining-steps text reads 2.
        progressBar.setMax(OnboardingTask.values().length);
        progressBar.setProgress(completedTaskCount);
        remainingNumberOfSteps.setText(String.valueOf(OnboardingTask.values().length - completedTaskCount));
        if (nextTask == null) {
            DataStore.setHasFinishedOnboarding(true);
            hideBar();
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).onOnboardingCompleted();
            }
        } else {
            // The string array is indexed by the task's ordinal, so its entries must follow the
            // declaration order of OnboardingTask.
            nextTaskText.setText(getResources().getStringArray(R.array.onboarding_next_tasks)[nextTask.ordinal()]);
        }
    }

    public void showBar() {
        setVisibility(View.VISIBLE);
    }

    public void hideBar() {
        setVisibility(View.GONE);
    }

    public void setRemainingNumberOfStepsTextColor(Context context, int colorRes) {
        remainingNumberOfSteps.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    public void setCompleteSetupText(Context context, int colorRes) {
        completeSetupText.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    public void setNextTaskTextVisibility(int visibility) {
        nextTaskText.setVisibility(visibility);
    }

    public void setSidemenuImage(int drawableRes) {
        sidemenuImage.setImageResource(drawableRes);
    }

    /**
     * Tracks a tap on the bar, with the number of tasks done as the value.
     */
    public void logGAOnClick(TrackedActivity activity, String label) {
        // The category and action come from Conf; the value is the number of tasks done at the
        // last updateBar call.
        activity.getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_CLICKED"), Conf.needStr("GA_ACTION_TAP"), label, completedTaskCount);
    }
}
