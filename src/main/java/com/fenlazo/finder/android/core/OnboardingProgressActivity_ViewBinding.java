/*
 * Connects each OnboardingProgressActivity field to its view in the layout and clears those
 * references again on unbind. Construction needs the layout already in place, and unbind may run
 * only once. Unlike the add-family-member binding, no click listeners are attached here, because
 * the activity sets its own row listeners in setupTaskClickListeners.
 */
package com.fenlazo.finder.android.core;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.CircularProgressBar;
import com.fenlazo.finder.android.core.ui.TextViewWithoutPadding;
import com.fenlazo.finder.android.core.ui.TrackedImageView;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.ui.WMTextView;

public class OnboardingProgressActivity_ViewBinding implements Unbinder {
  private OnboardingProgressActivity target;

  @UiThread
  public OnboardingProgressActivity_ViewBinding(OnboardingProgressActivity target) {
    // Searches from the window's decor view, which covers the whole window, so ids anywhere in the
    // activity's layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnboardingProgressActivity_ViewBinding(OnboardingProgressActivity target, View source) {
    // The target is kept only so unbind can reach it; it is the sole state of this class.
    this.target = target;

    // Each lookup fails at once if the id is missing or, for the typed lookups, if the view is not
    // of the given class; the quoted text names the field in that failure message.
    target.layoutAddFamilyMember = Utils.findRequiredViewAsType(source, R.id.layout_add_family_member_progress, "field 'layoutAddFamilyMember'", RelativeLayout.class);
    target.layoutAddPlace = Utils.findRequiredViewAsType(source, R.id.layout_add_place_progress, "field 'layoutAddPlace'", RelativeLayout.class);
    target.layoutCreateSafetyCheck = Utils.findRequiredViewAsType(source, R.id.layout_create_safety_check_progress, "field 'layoutCreateSafetyCheck'", RelativeLayout.class);
    target.layoutPersonalizeFamily = Utils.findRequiredViewAsType(source, R.id.layout_personalize_family_progress, "field 'layoutPersonalizeFamily'", RelativeLayout.class);
    target.layoutImproveLocationResults = Utils.findRequiredViewAsType(source, R.id.layout_improve_location_results_progress, "field 'layoutImproveLocationResults'", RelativeLayout.class);
    target.addFamilyMember = Utils.findRequiredViewAsType(source, R.id.add_family_member_check, "field 'addFamilyMember'", TrackedImageView.class);
    target.addPlace = Utils.findRequiredViewAsType(source, R.id.add_place_check, "field 'addPlace'", TrackedImageView.class);
    target.createScheduleCheck = Utils.findRequiredViewAsType(source, R.id.create_safety_check_check, "field 'createScheduleCheck'", TrackedImageView.class);
    target.personalizeFamily = Utils.findRequiredViewAsType(source, R.id.personalize_family_check, "field 'personalizeFamily'", TrackedImageView.class);
    target.improveLocationResults = Utils.findRequiredViewAsType(source, R.id.improve_location_results_check, "field 'improveLocationResults'", TrackedImageView.class);
    target.addFamilyMemberText = Utils.findRequiredViewAsType(source, R.id.add_family_member_text, "field 'addFamilyMemberText'", TrackedTextView.class);
    target.addPlaceText = Utils.findRequiredViewAsType(source, R.id.add_place_text, "field 'addPlaceText'", TrackedTextView.class);
    target.createSafetyCheckText = Utils.findRequiredViewAsType(source, R.id.create_safety_check_text, "field 'createSafetyCheckText'", TrackedTextView.class);
    target.personalizeFamilyText = Utils.findRequiredViewAsType(source, R.id.personalize_family_text, "field 'personalizeFamilyText'", TrackedTextView.class);
    target.improveLocationResultsText = Utils.findRequiredViewAsType(source, R.id.improve_location_results_text, "field 'improveLocationResultsText'", TrackedTextView.class);
    // The progress bar, motivation text and both remaining-step views are the ones updateProgress
    // redraws on every resume, so all four must exist in the layout.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.onboarding_activity_progress_bar, "field 'progressBar'", CircularProgressBar.class);
    target.onboardingMotivationText = Utils.findRequiredViewAsType(source, R.id.onboarding_motivation_text, "field 'onboardingMotivationText'", TrackedTextView.class);
    target.numberOfRemainingStepsText = Utils.findRequiredViewAsType(source, R.id.number_of_remaining_steps, "field 'numberOfRemainingStepsText'", TextViewWithoutPadding.class);
    target.remainingStepsText = Utils.findRequiredViewAsType(source, R.id.remaining_steps_text, "field 'remainingStepsText'", WMTextView.class);
    // The divider fields are plain View, so these lookups apply no type check and any view with
    // the id is accepted.
    target.addFamilyMemberProgressDivider = Utils.findRequiredView(source, R.id.add_family_member_progress_divider, "field 'addFamilyMemberProgressDivider'");
    target.addPlaceProgressDivider = Utils.findRequiredView(source, R.id.add_place_progress_divider, "field 'addPlaceProgressDivider'");
    target.createSafetyCheckProgressDivider = Utils.findRequiredView(source, R.id.create_safety_check_progress_divider, "field 'createSafetyCheckProgressDivider'");
    target.personalizeFamilyProgressDivider = Utils.findRequiredView(source, R.id.personalize_family_progress_divider, "field 'personalizeFamilyProgressDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OnboardingProgressActivity target = this.target;
    // Copying target into a local and nulling the field first makes a second unbind fail here
    // rather than clear the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the references held by the activity are dropped; the views themselves and the row
    // listeners set by the activity stay as they are. After this, any method that reads these
    // fields, such as updateProgress, would meet null, so the activity must not be refreshed once
    // unbound.
    target.layoutAddFamilyMember = null;
    target.layoutAddPlace = null;
    target.layoutCreateSafetyCheck = null;
    target.layoutPersonalizeFamily = null;
    target.layoutImproveLocationResults = null;
    target.addFamilyMember = null;
    target.addPlace = null;
    target.createScheduleCheck = null;
    target.personalizeFamily = null;
    target.improveLocationResults = null;
    target.addFamilyMemberText = null;
    target.addPlaceText = null;
    target.createSafetyCheckText = null;
    target.personalizeFamilyText = null;
    target.improveLocationResultsText = null;
    target.progressBar = null;
    target.onboardingMotivationText = null;
    target.numberOfRemainingStepsText = null;
    target.remainingStepsText = null;
    target.addFamilyMemberProgressDivider = null;
    target.addPlaceProgressDivider = null;
    target.createSafetyCheckProgressDivider = null;
    target.personalizeFamilyProgressDivider = null;
  }
}
