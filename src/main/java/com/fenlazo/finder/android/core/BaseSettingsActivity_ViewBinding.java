/*
 * Copies nineteen views of the settings screen into BaseSettingsActivity's fields, looked up from
 * the window's decor view unless a root view is passed in. unbind sets each of those fields back
 * to null. No click listeners are attached here.
 */
package com.fenlazo.finder.android.core;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedTextView;

/**
 * Binds the rows of the settings screen (layout/setting_screen); every view is required.
 */
public class BaseSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which unbind uses to refuse a second call.
   */
  private BaseSettingsActivity target;

  @UiThread
  public BaseSettingsActivity_ViewBinding(BaseSettingsActivity target) {
    // Searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseSettingsActivity_ViewBinding(BaseSettingsActivity target, View source) {
    this.target = target;

    // Typed lookups also fail when the view found is not of the given class, so changing a view's
    // type in the layout means changing it here too.
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'mNameTextView'", TrackedTextView.class);
    target.mEmailTextView = Utils.findRequiredViewAsType(source, R.id.email_text_view, "field 'mEmailTextView'", TrackedTextView.class);
    target.mFamilyMembersTextView = Utils.findRequiredViewAsType(source, R.id.members_text_view, "field 'mFamilyMembersTextView'", TrackedTextView.class);
    // Bound as plain View, so only View methods are available through these fields.
    target.mMyFamilyItem = Utils.findRequiredView(source, R.id.my_family_item, "field 'mMyFamilyItem'");
    target.mEmailSettingsItem = Utils.findRequiredView(source, R.id.email_settings_item, "field 'mEmailSettingsItem'");
    target.passwordSettingsItem = Utils.findRequiredView(source, R.id.password_settings_item, "field 'passwordSettingsItem'");
    target.feedbackItem = Utils.findRequiredView(source, R.id.feedback_item, "field 'feedbackItem'");
    // Field names must match the activity's fields as they stand, so renaming one there needs the
    // same change here and in unbind.
    target.parent_name_settings_item = Utils.findRequiredView(source, R.id.parent_name_settings_item, "field 'parent_name_settings_item'");
    target.parent_name_divider = Utils.findRequiredView(source, R.id.parent_name_divider, "field 'parent_name_divider'");
    target.timezoneTextView = Utils.findRequiredViewAsType(source, R.id.timezone_text_view, "field 'timezoneTextView'", TrackedTextView.class);
    target.timeZoneChangeItem = Utils.findRequiredView(source, R.id.timezone_item, "field 'timeZoneChangeItem'");
    target.autoLocateAllParentView = Utils.findRequiredView(source, R.id.locate_all_settings_item, "field 'autoLocateAllParentView'");
    target.mLoadingProgressBarLayout = Utils.findRequiredView(source, R.id.setting_loading, "field 'mLoadingProgressBarLayout'");
    // The two checkboxes are the only CheckBox-typed fields; the rest are text views or plain
    // rows.
    target.autoLocateAllCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_locate_all, "field 'autoLocateAllCheckBox'", CheckBox.class);
    target.notificationSettingsCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_notification_settings, "field 'notificationSettingsCheckBox'", CheckBox.class);
    target.notification_settings_item = Utils.findRequiredView(source, R.id.notification_settings_item, "field 'notification_settings_item'");
    target.mTermsOfServiceItem = Utils.findRequiredView(source, R.id.terms_of_service_item, "field 'mTermsOfServiceItem'");
    target.mCancelAccountItem = Utils.findRequiredView(source, R.id.cancel_account_item, "field 'mCancelAccountItem'");
    target.privacyPolicyItem = Utils.findRequiredView(source, R.id.privacy_policy, "field 'privacyPolicyItem'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets this.target be cleared before the fields are.
    BaseSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field writes, so any later call throws at the check above.
    this.target = null;

    // Every field set in the constructor is cleared, so the activity holds no references to these
    // views after unbind.
    target.mNameTextView = null;
    target.mEmailTextView = null;
    target.mFamilyMembersTextView = null;
    target.mMyFamilyItem = null;
    target.mEmailSettingsItem = null;
    target.passwordSettingsItem = null;
    target.feedbackItem = null;
    target.parent_name_settings_item = null;
    target.parent_name_divider = null;
    target.timezoneTextView = null;
    target.timeZoneChangeItem = null;
    target.autoLocateAllParentView = null;
    target.mLoadingProgressBarLayout = null;
    target.autoLocateAllCheckBox = null;
    target.notificationSettingsCheckBox = null;
    target.notification_settings_item = null;
    target.mTermsOfServiceItem = null;
    target.mCancelAccountItem = null;
    target.privacyPolicyItem = null;
  }
}
