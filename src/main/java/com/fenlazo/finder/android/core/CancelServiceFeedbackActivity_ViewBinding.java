/*
 * Binds CancelServiceFeedbackActivity to its layout. The feedback text field is assigned to
 * editFeedback, and three views each get a click listener that forwards to requestCancellation.
 * All three share one method, so the clicked view is passed along to let the activity tell them
 * apart. unbind clears the field and every listener.
 */
package com.fenlazo.finder.android.core;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedEditText;

public class CancelServiceFeedbackActivity_ViewBinding implements Unbinder {
  private CancelServiceFeedbackActivity target;

  private View viewCancelService;

  private View viewParentFeedbackInfo;

  private View viewTextFeedbackInfo;

  @UiThread
  public CancelServiceFeedbackActivity_ViewBinding(CancelServiceFeedbackActivity target) {
    // Searches from the decor view, which covers the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CancelServiceFeedbackActivity_ViewBinding(final CancelServiceFeedbackActivity target,
      View source) {
    this.target = target;

    View view;
    // Finds and casts in one step, since this view needs no listener and is not kept in a local
    // field.
    target.editFeedback = Utils.findRequiredViewAsType(source, R.id.edit_optional_feedback, "field 'editFeedback'", TrackedEditText.class);
    view = Utils.findRequiredView(source, R.id.button_cancel_service, "method 'requestCancellation'");
    viewCancelService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is forwarded. The activity only starts cancellation when its id is the
        // cancel button; for the other two views it just hides the keyboard.
        target.requestCancellation(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.parent_feedback_info, "method 'requestCancellation'");
    viewParentFeedbackInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.requestCancellation(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_feedback_info, "method 'requestCancellation'");
    viewTextFeedbackInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.requestCancellation(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelServiceFeedbackActivity target = this.target;
    // A second unbind throws, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editFeedback = null;

    // Each stored view drops its listener so it no longer refers to the activity.
    viewCancelService.setOnClickListener(null);
    viewCancelService = null;
    viewParentFeedbackInfo.setOnClickListener(null);
    viewParentFeedbackInfo = null;
    viewTextFeedbackInfo.setOnClickListener(null);
    viewTextFeedbackInfo = null;
  }
}
