/*
 * Points the activity's mUpdatingScreen at the updating_screen view found under the given root,
 * and clears it again on unbind. The one-argument constructor uses the window's decor view as the
 * root. findRequiredView throws when the layout has no view with that id.
 */
package com.fenlazo.finder.android.core;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CreatePlaceActivity_ViewBinding implements Unbinder {
  private CreatePlaceActivity target;

  @UiThread
  public CreatePlaceActivity_ViewBinding(CreatePlaceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreatePlaceActivity_ViewBinding(CreatePlaceActivity target, View source) {
    this.target = target;

    target.mUpdatingScreen = Utils.findRequiredView(source, R.id.updating_screen, "field 'mUpdatingScreen'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CreatePlaceActivity target = this.target;
    // A second unbind throws, because the target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUpdatingScreen = null;
  }
}
