/*
 * Shows the onboarding checklist: a circular progress bar, a count of remaining steps, a
 * motivation line and one tappable row per onboarding task. onCreate puts the layout into the base
 * activity, binds the views and gives every row a click listener; each listener logs analytics and
 * opens that task's screen. Every onResume re-reads task progress from
 * OnboardingUtils.checkProgress and feeds that one map to the bar, the texts and the rows, so the
 * whole list is refreshed whenever the screen comes back. Finished rows are checked, greyed and
 * lose their click listener.
 */
package com.fenlazo.finder.android.core;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.ui.CircularProgressBar;
import com.fenlazo.finder.android.core.ui.TextViewWithoutPadding;
import com.fenlazo.finder.android.core.ui.TrackedImageView;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.ui.WMTextView;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.OnboardingTask;
import com.fenlazo.finder.android.core.util.OnboardingUtils;
import com.fenlazo.util.java.Conf;

import java.util.Map;

public class OnboardingProgressActivity extends BaseActivity {

    /**
     * Each task has a check icon, a label, a tappable row layout and (except improve-location) a
     * divider; updateTasks restyles them together once the task is done. These fields are filled
     * by ButterKnife.bind and are null before that call.
     */
    @BindView(R.id.add_family_member_check)
    protected TrackedImageView addFamilyMember;

    @BindView(R.id.add_family_member_progress_divider)
    protected View addFamilyMemberProgressDivider;

    @BindView(R.id.add_place_check)
    protected TrackedImageView addPlace;

    @BindView(R.id.add_place_progress_divider)
    protected View addPlaceProgressDivider;

    @BindView(R.id.create_safety_check_check)
    protected TrackedImageView createScheduleCheck;

    @BindView(R.id.improve_location_results_check)
    protected TrackedImageView improveLocationResults;

    @BindView(R.id.personalize_family_check)
    protected TrackedImageView personalizeFamily;

    @BindView(R.id.add_family_member_text)
    protected TrackedTextView addFamilyMemberText;

    @BindView(R.id.add_place_text)
    protected TrackedTextView addPlaceText;

    @BindView(R.id.create_safety_check_text)
    protected TrackedTextView createSafetyCheckText;

    @BindView(R.id.personalize_family_text)
    protected TrackedTextView personalizeFamilyText;

    @BindView(R.id.improve_location_results_text)
    protected TrackedTextView improveLocationResultsText;

    @BindView(R.id.layout_add_family_member_progress)
    protected RelativeLayout layoutAddFamilyMember;

    @BindView(R.id.layout_add_place_progress)
    protected RelativeLayout layoutAddPlace;

    @BindView(R.id.layout_improve_location_results_progress)
    protected RelativeLayout layoutImproveLocationResults;

    @BindView(R.id.layout_personalize_family_progress)
    protected RelativeLayout layoutPersonalizeFamily;

    @BindView(R.id.layout_create_safety_check_progress)
    protected RelativeLayout layoutCreateSafetyCheck;

    @BindView(R.id.onboarding_activity_progress_bar)
    protected CircularProgressBar progressBar;

    @BindView(R.id.onboarding_motivation_text)
    protected TrackedTextView onboardingMotivationText;

    @BindView(R.id.create_safety_check_progress_divider)
    protected View createSafetyCheckProgressDivider;

    @BindView(R.id.personalize_family_progress_divider)
    protected View personalizeFamilyProgressDivider;

    @BindView(R.id.number_of_remaining_steps)
    protected TextViewWithoutPadding numberOfRemainingStepsText;

    @BindView(R.id.remaining_steps_text)
    protected WMTextView remainingStepsText;

    /**
     * Number of onboarding tasks; it is the progress bar's maximum and the base for the
     * remaining-step count. completedTaskCount holds the latest sum from updateProgress and is
     * sent as the value of every tap and back event.
     */
    private final int taskCount = OnboardingTask.values().length;
    private int completedTaskCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.activity_onboarding_progress);
        getFamilyBar().setScreenTitle(getString(R.string.onboarding_title));
        // Binding must come after addChildView, because the views it looks up live in that layout,
        // and before setupTaskClickListeners, which uses the bound rows.
        ButterKnife.bind(this);
        setupTaskClickListeners();
        // Only the maximum is set here; progress is set in onResume, which follows onCreate, so
        // the first setProgress already sees the full task count.
        progressBar.setMax(taskCount);
    }

    /**
     * Each listener only delegates to the matching public start method; updateTasks later removes
     * the listener of any row whose task is finished.
     */
    private void setupTaskClickListeners() {
        layoutAddFamilyMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startMapScreen();
            }
        });

        layoutAddPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPlaceScreen();
            }
        });

        layoutCreateSafetyCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startScheduleScreen();
            }
        });

        layoutPersonalizeFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startEditFamilyScreen();
            }
        });

        layoutImproveLocationResults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startImproveLocationScreen();
            }
        });
    }

    /**
     * Opens the map screen for the add-family-member task; unlike the other start methods it sends
     * only the GA tap event and no Amplitude step-tap event.
     */
    public void startMapScreen() {
        getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_PROGRESS_BAR_TASK_LIST"), Conf.needStr("GA_ACTION_TAP"),
                Conf.needStr("GA_LABEL_ADD_FAMILY_MEMBER"), new Long(completedTaskCount));
        Intent intent = FinderUtils.mappedIntent(this, FinderMapActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if the target activity is already in this task, the
        // activities above it, this screen included, are finished so the target ends up on top
        // instead of being stacked above this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void startEditFamilyScreen() {
        getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_PROGRESS_BAR_TASK_LIST"), Conf.needStr("GA_ACTION_TAP"),
                Conf.needStr("GA_LABEL_PERSONALIZE_FAMILY"), new Long(completedTaskCount));
        AmplitudeTrackerFactory.getInstance().getOnboardingProgressBarStepTapTrackerBuilder().type("personalizeFamily")
                .send();
        Intent intent = FinderUtils.mappedIntent(this, MyFamilyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Sends two Amplitude events, the step tap and a schedules-viewed event tagged with the
     * progress-bar source, before opening the schedule screen.
     */
    public void startScheduleScreen() {
        getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_PROGRESS_BAR_TASK_LIST"), Conf.needStr("GA_ACTION_TAP"),
                Conf.needStr("GA_LABEL_ADD_SCHEDULE"), new Long(completedTaskCount));
        AmplitudeTrackerFactory.getInstance().getOnboardingProgressBarStepTapTrackerBuilder().type("scheduleCreate")
                .send();
        AmplitudeTrackerFactory.getInstance().getSchedulesViewedTrackerBuilder().source("progressBar").send();
        Intent intent = FinderUtils.mappedIntent(this, ScheduleScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void startPlaceScreen() {
        getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_PROGRESS_BAR_TASK_LIST"), Conf.needStr("GA_ACTION_TAP"),
                Conf.needStr("GA_LABEL_ADD_PLACE"), new Long(completedTaskCount));
        AmplitudeTrackerFactory.getInstance().getOnboardingProgressBarStepTapTrackerBuilder().type("placeCreate")
                .send();
        Intent intent = FinderUtils.mappedIntent(this, PlaceScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Besides the step tap, records an improve-location tip view attributed to onboarding, then
     * opens the improve-location screen.
     */
    public void startImproveLocationScreen() {
        getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_PROGRESS_BAR_TASK_LIST"), Conf.needStr("GA_ACTION_TAP"),
                Conf.needStr("GA_LABEL_IMPROVE_RESULTS"), new Long(completedTaskCount));
        AmplitudeTrackerFactory.getInstance().getOnboardingProgressBarStepTapTrackerBuilder().type("improveResults")
                .send();
        AmplitudeTrackerFactory.getInstance().getTipViewTrackerBuilder().tip("improveLocationResults")
                .source("onboarding").send();
        Intent intent = FinderUtils.mappedIntent(this, ImproveLocationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume rather than only in onCreate picks up tasks finished while
        // another screen was in front.
        updateProgress();
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the back-button event is sent after the activity has been asked to
        // finish; its value is the completed count from the last refresh.
        super.onBackPressed();
        getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_PROGRESS_BAR_TASK_LIST"),
                Conf.needStr("GA_ACTION_TAP"), Conf.needStr("GA_LABEL_BACK_BUTTON"), new Long(completedTaskCount));
    }

    /**
     * Reads one value per task from checkProgress, where 1 marks a finished task and 0 an open
     * one, and sums them into completedTaskCount; the bar, motivation text, remaining-step text
     * and rows are then redrawn from that same map. For example, with five tasks and values 1, 0,
     * 1, 0, 0 the sum is 2, the bar shows 2 of 5 and 3 steps remain.
     */
    protected void updateProgress() {
        Map<OnboardingTask, Integer> taskMap = OnboardingUtils.checkProgress(this);

        // Amplitude analytics tracking
        AmplitudeTrackerFactory.getInstance().getOnboardingProgressBarListViewTrackerBuilder().taskMap(taskMap)
                .send();

        int totalProgress = 0;
        for (int progress : taskMap.values()) {
            totalProgress += progress;
        }
        // Stored before the update calls so that later tap and back events report this count.
        completedTaskCount = totalProgress;
        updateProgressBar(completedTaskCount);
        updateProgressMotivationText(taskMap);
        updateProgressPercentageText(completedTaskCount);
        updateTasks(taskMap);
    }

    protected void updateProgressBar(int completedTaskCount) {
        progressBar.setProgress(completedTaskCount);
    }

    protected void updateProgressMotivationText(Map<OnboardingTask, Integer> taskMap) {
        // Counts tasks whose value is 0; every task needs an entry in the map, because a missing
        // one unboxes null and throws a NullPointerException here.
        int itemsLeft = 0;
        for (OnboardingTask task : OnboardingTask.values()) {
            if (taskMap.get(task) == 0) {
                itemsLeft += 1;
            }
        }
        String[] motivationTextArray = getResources().getStringArray(R.array.onboarding_motivation_text_array);

        // The open-task count picks the motivation string by index, clamped to the last entry:
        // with a four-entry array and five tasks left, index 3 is used; with none left, index 0.
        if (itemsLeft >= motivationTextArray.length) {
            onboardingMotivationText.setText(motivationTextArray[motivationTextArray.length - 1]);
        } else {
            onboardingMotivationText.setText(motivationTextArray[itemsLeft]);
        }
    }

    protected void updateProgressPercentageText(int completedTaskCount) {
        // For example, five tasks with two done leave 3, shown as digits plus a plural label
        // chosen by that quantity; at 0 or below both views are hidden instead.
        int remainingSteps = taskCount - completedTaskCount;
        if (remainingSteps > 0) {
            numberOfRemainingStepsText.setText(String.format("%d", remainingSteps));
            remainingStepsText
                    .setText(getResources().getQuantityString(R.plurals.onboarding_remaining_steps, remainingSteps));
        } else {
            numberOfRemainingStepsText.setVisibility(View.GONE);
            remainingStepsText.setVisibility(View.GONE);
        }
    }

    /**
     * Only tasks with value 1 are restyled: check icon, dark grey label, grey row background,
     * white divider and no click listener, so a finished row can no longer be tapped. The
     * improve-location row has no divider to recolour, and any constant without a case falls to
     * default and changes nothing.
     */
    protected void updateTasks(Map<OnboardingTask, Integer> taskMap) {
        for (OnboardingTask task : OnboardingTask.values()) {
            if (taskMap.get(task) == 1) {
                switch (task) {
                case ADD_FAMILY_MEMBER:
                    addFamilyMember.setImageResource(R.drawable.icn_check_task_list);
                    addFamilyMemberText.setTextColor(ContextCompat.getColor(this, R.color.dark_grey));
                    layoutAddFamilyMember.setOnClickListener(null);
                    layoutAddFamilyMember
                            .setBackgroundColor(ContextCompat.getColor(this, R.color.activity_progress_grey));
                    addFamilyMemberProgressDivider.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                    break;
                case ADD_PLACE:
                    addPlace.setImageResource(R.drawable.icn_check_task_list);
                    addPlaceText.setTextColor(ContextCompat.getColor(this, R.color.dark_grey));
                    layoutAddPlace.setOnClickListener(null);
                    layoutAddPlace.setBackgroundColor(ContextCompat.getColor(this, R.color.activity_progress_grey));
                    addPlaceProgressDivider.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                    break;
                case CREATE_SAFETY_CHECK:
                    createScheduleCheck.setImageResource(R.drawable.icn_check_task_list);
                    createSafetyCheckText.setTextColor(ContextCompat.getColor(this, R.color.dark_grey));
                    layoutCreateSafetyCheck.setOnClickListener(null);
                    layoutCreateSafetyCheck
                            .setBackgroundColor(ContextCompat.getColor(this, R.color.activity_progress_grey));
                    createSafetyCheckProgressDivider.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                    break;
                case EDIT_FAMILY_VISITED:
                    personalizeFamily.setImageResource(R.drawable.icn_check_task_list);
                    personalizeFamilyText.setTextColor(ContextCompat.getColor(this, R.color.dark_grey));
                    layoutPersonalizeFamily.setOnClickListener(null);
                    layoutPersonalizeFamily
                            .setBackgroundColor(ContextCompat.getColor(this, R.color.activity_progress_grey));
                    personalizeFamilyProgressDivider.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                    break;
                case IMPROVE_LOCATION_RESULTS:
                    improveLocationResults.setImageResource(R.drawable.icn_check_task_list);
                    improveLocationResultsText.setTextColor(ContextCompat.getColor(this, R.color.dark_grey));
                    layoutImproveLocationResults.setOnClickListener(null);
                    layoutImproveLocationResults
                            .setBackgroundColor(ContextCompat.getColor(this, R.color.activity_progress_grey));
                    break;
                default:
                    break;
                }
            }
        }
    }
}
