/*
 * Wires the get_it view inside the source to UpgradeAppView.getIt through a debouncing click
 * listener, and removes that listener on unbind.
 */
package com.fenlazo.finder.android.core.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.R;

public class UpgradeAppView_ViewBinding implements Unbinder {
  private UpgradeAppView target;

  /**
   * Kept so that unbind can detach the listener from the same view.
   */
  private View getItView;

  @UiThread
  public UpgradeAppView_ViewBinding(UpgradeAppView target) {
    this(target, target);
  }

  @UiThread
  public UpgradeAppView_ViewBinding(final UpgradeAppView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.get_it, "method 'getIt'");
    getItView = view;
    // Butter Knife's debouncing listener drops clicks that follow too closely on a click it has
    // accepted.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getIt();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpgradeAppView target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    getItView.setOnClickListener(null);
    getItView = null;
  }
}
