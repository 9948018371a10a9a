/*
 * Butter Knife view binding for LocateFailedView: the constructor finds three child views by id
 * under the source view and assigns them to the target's fields, and unbind nulls those fields and
 * detaches the target, so each binding can be cleared only once.
 */
package com.fenlazo.finder.android.core;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedImageView;
import com.fenlazo.finder.android.core.ui.TrackedTextView;

public class LocateFailedView_ViewBinding implements Unbinder {
  private LocateFailedView target;

  @UiThread
  public LocateFailedView_ViewBinding(LocateFailedView target) {
    // A custom view is bound against itself, so it is both the target and the root the ids are
    // searched under.
    this(target, target);
  }

  @UiThread
  public LocateFailedView_ViewBinding(LocateFailedView target, View source) {
    this.target = target;

    target.parentMapImage = Utils.findRequiredViewAsType(source, R.id.parent_map_image, "field 'parentMapImage'", TrackedImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.locate_failed_text_view, "field 'textView'", TrackedTextView.class);
    target.locateFailedImproveLocTextView = Utils.findRequiredViewAsType(source, R.id.tv_improve_location, "field 'locateFailedImproveLocTextView'", TrackedTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocateFailedView target = this.target;
    // The null target marks a binding that was already cleared, so a second unbind fails instead
    // of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentMapImage = null;
    target.textView = null;
    target.locateFailedImproveLocTextView = null;
  }
}
