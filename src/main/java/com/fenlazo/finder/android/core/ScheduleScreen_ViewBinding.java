/*
 * Connects ScheduleScreen's annotated view fields to views in its layout and clears them again.
 * The one-argument constructor searches from the activity window's decor view. The two-argument
 * form looks up each id under the given view and fails when a view is absent or of the wrong type.
 * unbind nulls every bound field and may be called only once.
 */
package com.fenlazo.finder.android.core;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedButton;

public class ScheduleScreen_ViewBinding implements Unbinder {
  private ScheduleScreen target;

  @UiThread
  public ScheduleScreen_ViewBinding(ScheduleScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScheduleScreen_ViewBinding(ScheduleScreen target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when the required view cannot be found.
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.mLstSchedule = Utils.findRequiredViewAsType(source, R.id.list_schedule, "field 'mLstSchedule'", ListView.class);
    target.mLoadingLayout = Utils.findRequiredView(source, R.id.schedule_loading, "field 'mLoadingLayout'");
    target.mAddScheduleCheckButton = Utils.findRequiredViewAsType(source, R.id.add_schedule_check_button, "field 'mAddScheduleCheckButton'", TrackedButton.class);
    target.mFooterSchedule = Utils.findRequiredView(source, R.id.footer, "field 'mFooterSchedule'");
    target.noSchedule = Utils.findRequiredView(source, R.id.no_schedule, "field 'noSchedule'");
    target.noAssetViewStub = Utils.findRequiredView(source, R.id.no_asset_viewStub, "field 'noAssetViewStub'");
    target.mAddMembersButton = Utils.findRequiredViewAsType(source, R.id.add_family_members_button, "field 'mAddMembersButton'", TrackedButton.class);
    target.addFamilyMemberFooter = Utils.findRequiredView(source, R.id.footer_add_family_member, "field 'addFamilyMemberFooter'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleScreen target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.mLstSchedule = null;
    target.mLoadingLayout = null;
    target.mAddScheduleCheckButton = null;
    target.mFooterSchedule = null;
    target.noSchedule = null;
    target.noAssetViewStub = null;
    target.mAddMembersButton = null;
    target.addFamilyMemberFooter = null;
  }
}
