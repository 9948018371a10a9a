/*
 * Connects InviteCodeActivity's sibling screen InterstitialActivity: the back_to_map button, found
 * in the given root, calls backToMap through a debouncing listener. unbind detaches that listener
 * and drops the references, and a second unbind throws.
 */
package com.fenlazo.finder.android.core;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InterstitialActivity_ViewBinding implements Unbinder {
  private InterstitialActivity target;

  private View backToMapView;

  @UiThread
  public InterstitialActivity_ViewBinding(InterstitialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InterstitialActivity_ViewBinding(final InterstitialActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id, naming backToMap in the message.
    view = Utils.findRequiredView(source, R.id.back_to_map, "method 'backToMap'");
    backToMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.backToMap();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InterstitialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    backToMapView.setOnClickListener(null);
    backToMapView = null;
  }
}
