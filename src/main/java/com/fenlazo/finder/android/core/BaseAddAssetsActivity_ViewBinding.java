/*
 * Wires BaseAddAssetsActivity's views by storing the asset list, locate button, progress view and
 * done-button shadow in the activity's fields, and routes locate-button clicks to
 * locateButtonOnClicked. unbind reverses this by clearing those fields and the click listener, and
 * it may run only once.
 */
package com.fenlazo.finder.android.core;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedButton;

public class BaseAddAssetsActivity_ViewBinding implements Unbinder {
  private BaseAddAssetsActivity target;

  /**
   * Kept so unbind can remove the click listener set below.
   */
  private View locateButtonView;

  @UiThread
  public BaseAddAssetsActivity_ViewBinding(BaseAddAssetsActivity target) {
    // Searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseAddAssetsActivity_ViewBinding(final BaseAddAssetsActivity target, View source) {
    this.target = target;

    View view;
    target.assetListView = Utils.findRequiredViewAsType(source, R.id.list_assets, "field 'assetListView'", ListView.class);
    // Required lookups throw if the id is missing from the layout, and the quoted text names the
    // field and method in the message.
    view = Utils.findRequiredView(source, R.id.locate_button, "field 'locateButton' and method 'locateButtonOnClicked'");
    target.locateButton = Utils.castView(view, R.id.locate_button, "field 'locateButton'", TrackedButton.class);
    locateButtonView = view;
    // Debounced, so a quick double tap calls locateButtonOnClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.locateButtonOnClicked();
      }
    });
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.sending_request, "field 'mProgressView'", RelativeLayout.class);
    target.mDoneParentShadow = Utils.findRequiredView(source, R.id.done_button_parent_shadow, "field 'mDoneParentShadow'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseAddAssetsActivity target = this.target;
    // target is nulled right after this check, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.assetListView = null;
    target.locateButton = null;
    target.mProgressView = null;
    target.mDoneParentShadow = null;

    locateButtonView.setOnClickListener(null);
    locateButtonView = null;
  }
}
