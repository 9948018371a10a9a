/*
 * Connects AddFamilyMembersActivity's annotated view fields to the views in its layout and clears
 * them again when the binding is released.
 */
package com.fenlazo.finder.android.core;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedButton;

public class AddFamilyMembersActivity_ViewBinding implements Unbinder {
  private AddFamilyMembersActivity target;

  @UiThread
  public AddFamilyMembersActivity_ViewBinding(AddFamilyMembersActivity target) {
    // Uses the window's decor view as the root for all the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddFamilyMembersActivity_ViewBinding(AddFamilyMembersActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing or wrongly typed view fails at bind time and names the
    // field in the error message.
    target.assetListView = Utils.findRequiredViewAsType(source, R.id.list_assets, "field 'assetListView'", ListView.class);
    target.progressView = Utils.findRequiredView(source, R.id.sending_request, "field 'progressView'");
    target.noPhonesView = Utils.findRequiredView(source, R.id.no_phones_view, "field 'noPhonesView'");
    target.doneParent = Utils.findRequiredViewAsType(source, R.id.locate_button_parent, "field 'doneParent'", LinearLayout.class);
    target.doneButton = Utils.findRequiredViewAsType(source, R.id.done_button, "field 'doneButton'", TrackedButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFamilyMembersActivity target = this.target;
    // Unbinding works only once: the target reference is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.assetListView = null;
    target.progressView = null;
    target.noPhonesView = null;
    target.doneParent = null;
    target.doneButton = null;
  }
}
