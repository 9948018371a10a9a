/*
 * Butter Knife binding for ManageFamilyMemberActivity: it finds the screen's views under the
 * activity's decor view, stores them in the activity's fields, and wires three of them to click
 * handlers on the activity. The clickable views are also kept in this binding's own fields, so
 * unbind can remove their listeners after clearing the activity's fields.
 */
package com.fenlazo.finder.android.core;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedImageView;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.ui.WMEditTextView;
import com.fenlazo.finder.android.core.ui.WMTextView;

public class ManageFamilyMemberActivity_ViewBinding implements Unbinder {
  private ManageFamilyMemberActivity target;

  /**
   * Clickable views are held here only so unbind can detach their listeners; they are set in the
   * constructor and nulled in unbind.
   */
  private View photoImageView;

  private View childNameView;

  private View removeChildView;

  @UiThread
  public ManageFamilyMemberActivity_ViewBinding(ManageFamilyMemberActivity target) {
    // An activity is not a view itself, so lookups start from its window's decor view, which holds
    // the inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManageFamilyMemberActivity_ViewBinding(final ManageFamilyMemberActivity target, View source) {
    this.target = target;

    View view;
    // The view is fetched as a plain View first because the same instance is both cast into the
    // field and given the click listener; if the id is missing, the lookup fails here with the
    // quoted description.
    view = Utils.findRequiredView(source, R.id.photo_image_view, "field 'mPhotoImageView' and method 'onChangePhotoButtonClick'");
    target.mPhotoImageView = Utils.castView(view, R.id.photo_image_view, "field 'mPhotoImageView'", TrackedImageView.class);
    photoImageView = view;
    // Butter Knife's debouncing listener drops further clicks that arrive before the current frame
    // finishes, so a quick double tap calls onChangePhotoButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangePhotoButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.child_name, "field 'childNameTextView' and method 'onChangeNameButtonClick'");
    target.childNameTextView = Utils.castView(view, R.id.child_name, "field 'childNameTextView'", WMEditTextView.class);
    childNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeNameButtonClick();
      }
    });
    target.phoneNumberTextView = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumberTextView'", WMTextView.class);
    view = Utils.findRequiredView(source, R.id.remove_child, "field 'removeChildTextView' and method 'removeChild'");
    target.removeChildTextView = Utils.castView(view, R.id.remove_child, "field 'removeChildTextView'", TrackedTextView.class);
    removeChildView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.removeChild();
      }
    });
    target.mUpdatingScreen = Utils.findRequiredView(source, R.id.updating_screen, "field 'mUpdatingScreen'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageFamilyMemberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoImageView = null;
    target.childNameTextView = null;
    target.phoneNumberTextView = null;
    target.removeChildTextView = null;
    target.mUpdatingScreen = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // listeners that capture target.
    photoImageView.setOnClickListener(null);
    photoImageView = null;
    childNameView.setOnClickListener(null);
    childNameView = null;
    removeChildView.setOnClickListener(null);
    removeChildView = null;
  }
}
