/*
 * Routes clicks on the landing screen's sign-up view to onSignUpClick. Nothing is stored in the
 * activity's fields, so unbind only removes the listener, and a second unbind throws.
 */
package com.fenlazo.finder.android.core;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BaseLandingScreenActivity_ViewBinding implements Unbinder {
  private BaseLandingScreenActivity target;

  /**
   * Kept so unbind can detach its click listener.
   */
  private View signUpView;

  @UiThread
  public BaseLandingScreenActivity_ViewBinding(BaseLandingScreenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseLandingScreenActivity_ViewBinding(final BaseLandingScreenActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.landing_sign_up, "method 'onSignUpClick'");
    signUpView = view;
    // Debounced, so a double tap navigates to sign-up once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSignUpClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // No local copy of target is needed, since no activity fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    signUpView.setOnClickListener(null);
    signUpView = null;
  }
}
