/*
 * Butter Knife binding for MapAssetToolbar: it looks up the call, text, relocate and refresh
 * controls and a progress bar under the source view, and assigns them to the toolbar's fields.
 * unbind clears the same five fields and detaches the target, and may run only once.
 */
package com.fenlazo.finder.android.core;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedImageView;

public class MapAssetToolbar_ViewBinding implements Unbinder {
  private MapAssetToolbar target;

  @UiThread
  public MapAssetToolbar_ViewBinding(MapAssetToolbar target) {
    // The toolbar is searched from itself, so its children must already exist when the binding is
    // created.
    this(target, target);
  }

  @UiThread
  public MapAssetToolbar_ViewBinding(MapAssetToolbar target, View source) {
    this.target = target;

    target.callButton = Utils.findRequiredViewAsType(source, R.id.action_call, "field 'callButton'", TrackedImageView.class);
    target.textButton = Utils.findRequiredViewAsType(source, R.id.action_msg, "field 'textButton'", TrackedImageView.class);
    target.relocateButton = Utils.findRequiredViewAsType(source, R.id.action_relocate, "field 'relocateButton'", TrackedImageView.class);
    // Each lookup fails with the quoted field name if the id is absent or the view has the wrong
    // type, for example a layout whose action_progess is not a ProgressBar.
    target.relocateProgressBar = Utils.findRequiredViewAsType(source, R.id.action_progess, "field 'relocateProgressBar'", ProgressBar.class);
    target.refreshButtonLayout = Utils.findRequiredViewAsType(source, R.id.refresh_button_layout, "field 'refreshButtonLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapAssetToolbar target = this.target;
    // The target field also serves as the marker that the binding was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.callButton = null;
    target.textButton = null;
    target.relocateButton = null;
    target.relocateProgressBar = null;
    target.refreshButtonLayout = null;
  }
}
