/*
 * Binds the updating_screen overlay into ChangePasswordActivity's mUpdatingScreen. Only this one
 * view is bound here, because the activity finds its password fields by hand inside the dialog's
 * custom view.
 */
package com.fenlazo.finder.android.core;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
    this.target = target;

    // No cast is needed because the field is a plain View.
    target.mUpdatingScreen = Utils.findRequiredView(source, R.id.updating_screen, "field 'mUpdatingScreen'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // A repeat unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUpdatingScreen = null;
  }
}
