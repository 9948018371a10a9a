/*
 * Extends the base landing binding. super binds the base screen's views first, and this class then
 * connects get_started, if it is present, to onGetStartedClick.
 */
package com.fenlazo.finder.android.core;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public class LandingScreenActivity_ViewBinding extends BaseLandingScreenActivity_ViewBinding {
  private LandingScreenActivity target;

  private View getStartedView;

  @UiThread
  public LandingScreenActivity_ViewBinding(LandingScreenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LandingScreenActivity_ViewBinding(final LandingScreenActivity target, View source) {
    super(target, source);
    this.target = target;

    View view;
    // Uses plain findViewById rather than a required lookup, so a layout without the button binds
    // without error and the listener is simply not attached.
    view = source.findViewById(R.id.get_started);
    if (view != null) {
      getStartedView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onGetStartedClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    // This class's state is cleared first and super.unbind runs last, so the base bindings are
    // released after this class's listener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    if (getStartedView != null) {
      getStartedView.setOnClickListener(null);
      getStartedView = null;
    }

    super.unbind();
  }
}
