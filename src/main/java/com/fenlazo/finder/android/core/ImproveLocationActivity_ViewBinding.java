/*
 * Binds ImproveLocationActivity's views and its learn-more click handler. The constructor looks up
 * six views by id in the given root and stores them in the activity's fields, then connects the
 * learn-more button to onClickLearnMore. unbind undoes this once: it detaches the listener and
 * nulls every field it set, so the binding no longer reaches the views.
 */
package com.fenlazo.finder.android.core;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ImproveLocationActivity_ViewBinding implements Unbinder {
  private ImproveLocationActivity target;

  private View learnMoreView;

  @UiThread
  public ImproveLocationActivity_ViewBinding(ImproveLocationActivity target) {
    // With no explicit root, lookups search the window's decor view, which is the whole activity
    // layout, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImproveLocationActivity_ViewBinding(final ImproveLocationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent and names the field in its message, so a layout
    // missing any of these views fails at bind time.
    target.sparkle_layout = Utils.findRequiredView(source, R.id.improve_loc_with_sparkle, "field 'sparkle_layout'");
    target.divider = Utils.findRequiredView(source, R.id.improve_loc_with_sparkle_divider, "field 'divider'");
    target.signalStrengthView = Utils.findRequiredView(source, R.id.signal_strength, "field 'signalStrengthView'");
    target.signalStrengthDividerView = Utils.findRequiredView(source, R.id.signal_strength_divider, "field 'signalStrengthDividerView'");
    target.gpsImprovementView = Utils.findRequiredView(source, R.id.improve_loc_tip_3, "field 'gpsImprovementView'");
    target.gpsImprovementDividerView = Utils.findRequiredView(source, R.id.improve_loc_tip_2_divider, "field 'gpsImprovementDividerView'");
    view = Utils.findRequiredView(source, R.id.btn_learn_more, "method 'onClickLearnMore'");
    // Kept so that unbind can remove the listener later.
    learnMoreView = view;
    // The debouncing listener drops repeat clicks that arrive before the next frame, so a double
    // tap calls onClickLearnMore once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickLearnMore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImproveLocationActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sparkle_layout = null;
    target.divider = null;
    target.signalStrengthView = null;
    target.signalStrengthDividerView = null;
    target.gpsImprovementView = null;
    target.gpsImprovementDividerView = null;

    learnMoreView.setOnClickListener(null);
    learnMoreView = null;
  }
}
