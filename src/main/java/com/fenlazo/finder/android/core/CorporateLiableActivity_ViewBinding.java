/*
 * Connects clicks on the corporate-liable screen's views to the activity's handler methods, and
 * unbind later removes that wiring. The constructor finds views under the given root and keeps
 * them in fields that unbind uses to clear listeners, so construction must come first.
 */
package com.fenlazo.finder.android.core;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CorporateLiableActivity_ViewBinding implements Unbinder {
  private CorporateLiableActivity target;

  private View okayButtonView;

  private View corporateNumberView;

  @UiThread
  public CorporateLiableActivity_ViewBinding(CorporateLiableActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CorporateLiableActivity_ViewBinding(final CorporateLiableActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.okay_btn, "method 'onOkayButtonClick'");
    okayButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onOkayButtonClick();
      }
    });
    // This view may be absent from the layout; it then stays null and gets no listener.
    view = source.findViewById(R.id.corporate_number);
    if (view != null) {
      corporateNumberView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onCorporateNumberClick();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    CorporateLiableActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    okayButtonView.setOnClickListener(null);
    okayButtonView = null;
    if (corporateNumberView != null) {
      corporateNumberView.setOnClickListener(null);
      corporateNumberView = null;
    }
  }
}
