/*
 * Binds HistoryDetailScreen's fields and its OK click handler. It extends the base map screen's
 * binding, so the super constructor binds the base fields first and super.unbind clears them last.
 */
package com.fenlazo.finder.android.core;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.common.base.BaseMapActivity_ViewBinding;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedTextView;

public class HistoryDetailScreen_ViewBinding extends BaseMapActivity_ViewBinding {
  private HistoryDetailScreen target;

  private View okButtonView;

  @UiThread
  public HistoryDetailScreen_ViewBinding(HistoryDetailScreen target) {
    // Searches the window's decor view for the required views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryDetailScreen_ViewBinding(final HistoryDetailScreen target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ok_history_detail_button, "field 'okButton' and method 'ok'");
    target.okButton = Utils.castView(view, R.id.ok_history_detail_button, "field 'okButton'", TrackedButton.class);
    okButtonView = view;
    // The debounced click calls ok(), which finishes the screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ok();
      }
    });
    target.addressTextView = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'addressTextView'", TrackedTextView.class);
    target.accuracyTypeTextView = Utils.findRequiredViewAsType(source, R.id.tv_accuracy_type, "field 'accuracyTypeTextView'", TrackedTextView.class);
    target.accuracyTextView = Utils.findRequiredViewAsType(source, R.id.tv_accuracy, "field 'accuracyTextView'", TrackedTextView.class);
    // The divider is bound as a plain View, so no cast is made.
    target.accuracyTextViewDivider = Utils.findRequiredView(source, R.id.accuracy_divider, "field 'accuracyTextViewDivider'");
    target.elapsedTimeTextView = Utils.findRequiredViewAsType(source, R.id.tv_time_elapsed, "field 'elapsedTimeTextView'", TrackedTextView.class);
  }

  @Override
  public void unbind() {
    HistoryDetailScreen target = this.target;
    // Unbinding is allowed once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.okButton = null;
    target.addressTextView = null;
    target.accuracyTypeTextView = null;
    target.accuracyTextView = null;
    target.accuracyTextViewDivider = null;
    target.elapsedTimeTextView = null;

    // Removes this class's click listener before super.unbind clears the base bindings.
    okButtonView.setOnClickListener(null);
    okButtonView = null;

    super.unbind();
  }
}
