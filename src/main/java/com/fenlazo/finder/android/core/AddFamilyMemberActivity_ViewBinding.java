/*
 * Connects AddFamilyMemberActivity's loadingScreen, headerView and listView to their views by id,
 * and clears those fields on unbind.
 */
package com.fenlazo.finder.android.core;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedTextView;

public class AddFamilyMemberActivity_ViewBinding implements Unbinder {
  private AddFamilyMemberActivity target;

  @UiThread
  public AddFamilyMemberActivity_ViewBinding(AddFamilyMemberActivity target) {
    // With no view given, the views are looked up in the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddFamilyMemberActivity_ViewBinding(AddFamilyMemberActivity target, View source) {
    this.target = target;

    // Each lookup is required and fails with the field name in its message if the id is missing.
    target.loadingScreen = Utils.findRequiredView(source, R.id.loading, "field 'loadingScreen'");
    target.headerView = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'headerView'", TrackedTextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.member_list_view, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFamilyMemberActivity target = this.target;
    // Unbinding works once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingScreen = null;
    target.headerView = null;
    target.listView = null;
  }
}
