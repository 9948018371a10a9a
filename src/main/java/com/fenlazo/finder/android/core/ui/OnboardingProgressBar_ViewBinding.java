/*
 * Connects five views inside the source view to the matching fields of an OnboardingProgressBar,
 * and clears those fields again on unbind. The one-argument constructor uses the target itself as
 * the source to search.
 */
package com.fenlazo.finder.android.core.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.R;

public class OnboardingProgressBar_ViewBinding implements Unbinder {
  private OnboardingProgressBar target;

  @UiThread
  public OnboardingProgressBar_ViewBinding(OnboardingProgressBar target) {
    this(target, target);
  }

  @UiThread
  public OnboardingProgressBar_ViewBinding(OnboardingProgressBar target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.completeSetupText = Utils.findRequiredViewAsType(source, R.id.onboarding_complete_setup, "field 'completeSetupText'", TrackedTextView.class);
    target.nextTaskText = Utils.findRequiredViewAsType(source, R.id.onboarding_progress_next_step_text, "field 'nextTaskText'", TrackedTextView.class);
    target.remainingNumberOfSteps = Utils.findRequiredViewAsType(source, R.id.sidemenu_remaining_number_of_steps, "field 'remainingNumberOfSteps'", TrackedTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.onboarding_progress_bar, "field 'progressBar'", CircularProgressBar.class);
    target.sidemenuImage = Utils.findRequiredViewAsType(source, R.id.onboarding_sidemenu_image, "field 'sidemenuImage'", TrackedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnboardingProgressBar target = this.target;
    // unbind may run only once: a second call throws, because target was set to null the first
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.completeSetupText = null;
    target.nextTaskText = null;
    target.remainingNumberOfSteps = null;
    target.progressBar = null;
    target.sidemenuImage = null;
  }
}
