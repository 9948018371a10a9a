/*
 * Copies views from an inflated layout into the schedule screen's fields and clears them again
 * later. The constructor looks each view up by ID under a root view, the window's decor view by
 * default, and assigns it to the matching screen field. Binding fails as soon as a required view
 * is absent or has the wrong class. unbind sets every field to null, and it throws if it is called
 * a second time, so the fields are only usable between construction and unbind.
 */
package com.fenlazo.finder.android.core;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedTextView;

public class CreateScheduleScreen_ViewBinding implements Unbinder {
  /**
   * Holds the bound screen while the bindings are live; unbind sets it to null, which is how a
   * repeated unbind is detected.
   */
  private CreateScheduleScreen target;

  @UiThread
  public CreateScheduleScreen_ViewBinding(CreateScheduleScreen target) {
    // Searches from the decor view so the lookups cover the whole window, which means the screen's
    // content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateScheduleScreen_ViewBinding(CreateScheduleScreen target, View source) {
    this.target = target;

    // findRequiredView throws with a message naming the field when the ID is absent, so a layout
    // lacking any of these IDs fails here rather than later with a null field.
    target.mScheduleTimeParent = Utils.findRequiredView(source, R.id.schedule_time_parent, "field 'mScheduleTimeParent'");
    // The AsType variant also casts the view, so a view of a different class under this ID fails
    // at bind time.
    target.mScheduleTime = Utils.findRequiredViewAsType(source, R.id.schedule_time, "field 'mScheduleTime'", TrackedTextView.class);
    target.mScheduleDaysParent = Utils.findRequiredView(source, R.id.schedule_days_parent, "field 'mScheduleDaysParent'");
    target.mScheduleDays = Utils.findRequiredViewAsType(source, R.id.schedule_days, "field 'mScheduleDays'", TrackedTextView.class);
    target.mSchedulePlaceParent = Utils.findRequiredView(source, R.id.schedule_place_parent, "field 'mSchedulePlaceParent'");
    target.schedulePlaceTitle = Utils.findRequiredViewAsType(source, R.id.schedule_place_title, "field 'schedulePlaceTitle'", TrackedTextView.class);
    target.mSchedulePlace = Utils.findRequiredViewAsType(source, R.id.schedule_place_textview, "field 'mSchedulePlace'", TrackedTextView.class);
    target.whenToNotifyParent = Utils.findRequiredView(source, R.id.when_to_notify_parent, "field 'whenToNotifyParent'");
    target.whenToNotify = Utils.findRequiredViewAsType(source, R.id.tv_when_to_notify, "field 'whenToNotify'", TrackedTextView.class);
    target.notificationSettingsParent = Utils.findRequiredView(source, R.id.notification_settings_parent, "field 'notificationSettingsParent'");
    target.notificationSettingsText = Utils.findRequiredViewAsType(source, R.id.tv_notification_settings, "field 'notificationSettingsText'", TrackedTextView.class);
    target.mLoadingProgressBarLayout = Utils.findRequiredView(source, R.id.places_loading, "field 'mLoadingProgressBarLayout'");
    target.mSaveButton = Utils.findRequiredViewAsType(source, R.id.schedule_done_button, "field 'mSaveButton'", TrackedButton.class);
    target.mDeleteButton = Utils.findRequiredViewAsType(source, R.id.btn_delete_setting, "field 'mDeleteButton'", TrackedButton.class);
    target.mCancelButton = Utils.findRequiredViewAsType(source, R.id.btn_cancel_setting, "field 'mCancelButton'", TrackedButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateScheduleScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call hits the check above.
    this.target = null;

    target.mScheduleTimeParent = null;
    target.mScheduleTime = null;
    target.mScheduleDaysParent = null;
    target.mScheduleDays = null;
    target.mSchedulePlaceParent = null;
    target.schedulePlaceTitle = null;
    target.mSchedulePlace = null;
    target.whenToNotifyParent = null;
    target.whenToNotify = null;
    target.notificationSettingsParent = null;
    target.notificationSettingsText = null;
    target.mLoadingProgressBarLayout = null;
    target.mSaveButton = null;
    target.mDeleteButton = null;
    target.mCancelButton = null;
  }
}
