/*
 * Wires CancelServiceActivity to its layout. The constructor looks up two views, stores the
 * continue button in the activity's textContinueCancel field, and attaches click listeners that
 * call back into the activity. unbind later undoes each of these steps.
 */
package com.fenlazo.finder.android.core;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedTextView;

public class CancelServiceActivity_ViewBinding implements Unbinder {
  private CancelServiceActivity target;

  private View viewContinueCancel;

  private View viewCallSupport;

  @UiThread
  public CancelServiceActivity_ViewBinding(CancelServiceActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CancelServiceActivity_ViewBinding(final CancelServiceActivity target, View source) {
    this.target = target;

    View view;
    // This view is both a field and a click target, so it is found once and then cast to
    // TrackedTextView. The description string only feeds the error raised when the id is absent
    // from the layout.
    view = Utils.findRequiredView(source, R.id.button_continue_cancel, "field 'textContinueCancel' and method 'requestCancelServiceFeedbackView'");
    target.textContinueCancel = Utils.castView(view, R.id.button_continue_cancel, "field 'textContinueCancel'", TrackedTextView.class);
    viewContinueCancel = view;
    // A debounced listener, so a rapid double tap does not fire two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.requestCancelServiceFeedbackView();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_call_support, "method 'requestCallSupportDialog'");
    viewCallSupport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.requestCallSupportDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelServiceActivity target = this.target;
    // A second unbind is an error. Target is cleared to null first, so a repeat call hits this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textContinueCancel = null;

    // Listeners are removed before the view references are dropped, so the views stop holding the
    // activity.
    viewContinueCancel.setOnClickListener(null);
    viewContinueCancel = null;
    viewCallSupport.setOnClickListener(null);
    viewCallSupport = null;
  }
}
