/*
 * Binds the views of a MyFamilyActivity to its fields and routes taps on the add-family-member
 * button to onClickAddFamilyMemberButton. unbind reverses both steps, so it must come after
 * construction and may run only once.
 */
package com.fenlazo.finder.android.core;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyFamilyActivity_ViewBinding implements Unbinder {
  private MyFamilyActivity target;

  private View addFamilyMemberButtonView;

  @UiThread
  public MyFamilyActivity_ViewBinding(MyFamilyActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFamilyActivity_ViewBinding(final MyFamilyActivity target, View source) {
    this.target = target;

    View view;
    target.familyMemberListView = Utils.findRequiredViewAsType(source, R.id.family_member_list_view, "field 'familyMemberListView'", ListView.class);
    target.loadingProgressBarLayout = Utils.findRequiredView(source, R.id.asset_progress_bar, "field 'loadingProgressBarLayout'");
    target.noAssetViewStub = Utils.findRequiredView(source, R.id.no_asset_viewStub, "field 'noAssetViewStub'");
    view = Utils.findRequiredView(source, R.id.add_family_member_button, "method 'onClickAddFamilyMemberButton'");
    addFamilyMemberButtonView = view;
    // The debouncing listener ignores a second tap that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickAddFamilyMemberButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFamilyActivity target = this.target;
    // A second unbind fails here instead of touching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.familyMemberListView = null;
    target.loadingProgressBarLayout = null;
    target.noAssetViewStub = null;

    // The listener is removed before the reference is dropped, so the button no longer calls into
    // the released activity.
    addFamilyMemberButtonView.setOnClickListener(null);
    addFamilyMemberButtonView = null;
  }
}
