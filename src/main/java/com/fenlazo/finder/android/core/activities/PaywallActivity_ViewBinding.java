/*
 * Binds three PaywallActivity fields to views in its window and nulls them on unbind.
 * findRequiredView throws, naming the field, if an id is missing, and findRequiredViewAsType also
 * checks the view's type. unbind works once and then throws, since it clears target first.
 */
package com.fenlazo.finder.android.core.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.R;

public class PaywallActivity_ViewBinding implements Unbinder {
  private PaywallActivity target;

  @UiThread
  public PaywallActivity_ViewBinding(PaywallActivity target) {
    // Searches the window's decor view, so the activity's content must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaywallActivity_ViewBinding(PaywallActivity target, View source) {
    this.target = target;

    target.progressBarContainer = Utils.findRequiredView(source, R.id.progress_bar_container, "field 'progressBarContainer'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.verifyNumberText = Utils.findRequiredViewAsType(source, R.id.paywall_verify_number_text, "field 'verifyNumberText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaywallActivity target = this.target;
    // A second unbind gets here with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBarContainer = null;
    target.progressBar = null;
    target.verifyNumberText = null;
  }
}
