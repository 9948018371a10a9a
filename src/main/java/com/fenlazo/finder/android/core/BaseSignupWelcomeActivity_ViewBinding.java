/*
 * Binds the welcome screen's phone field and its container into BaseSignupWelcomeActivity and
 * routes submit-button clicks to onContinueClick. unbind clears both fields and the listener, and
 * it may run only once.
 */
package com.fenlazo.finder.android.core;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedEditText;

public class BaseSignupWelcomeActivity_ViewBinding implements Unbinder {
  private BaseSignupWelcomeActivity target;

  /**
   * Kept so unbind can remove the listener it set.
   */
  private View submitView;

  @UiThread
  public BaseSignupWelcomeActivity_ViewBinding(BaseSignupWelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseSignupWelcomeActivity_ViewBinding(final BaseSignupWelcomeActivity target, View source) {
    this.target = target;

    View view;
    // Both lookups throw if the id is missing or the view is not of the given type.
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.phone_edit_text, "field 'phoneEditText'", TrackedEditText.class);
    target.phoneContainer = Utils.findRequiredViewAsType(source, R.id.phone_container, "field 'phoneContainer'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.submit_button, "method 'onContinueClick'");
    submitView = view;
    // Debounced, so a quick double tap runs the validation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onContinueClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSignupWelcomeActivity target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneEditText = null;
    target.phoneContainer = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
