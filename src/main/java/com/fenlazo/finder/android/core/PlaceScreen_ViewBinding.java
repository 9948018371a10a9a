/*
 * Binds five PlaceScreen fields to views found by id and clears them again on unbind. The
 * one-argument constructor searches the window's decor view, so it must run after the screen's
 * content is set. findRequiredView throws if an id is missing, naming the field in its message.
 * unbind can succeed only once: a second call throws, because target is nulled on the first.
 */
package com.fenlazo.finder.android.core;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedButton;

public class PlaceScreen_ViewBinding implements Unbinder {
  private PlaceScreen target;

  @UiThread
  public PlaceScreen_ViewBinding(PlaceScreen target) {
    // The decor view is the root of the whole window, so ids are found anywhere in the screen's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlaceScreen_ViewBinding(PlaceScreen target, View source) {
    this.target = target;

    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.mLandmarksListView = Utils.findRequiredViewAsType(source, R.id.place_list_view, "field 'mLandmarksListView'", ListView.class);
    target.mAddPlaceBtn = Utils.findRequiredViewAsType(source, R.id.add_place_button, "field 'mAddPlaceBtn'", TrackedButton.class);
    target.no_place_group = Utils.findRequiredViewAsType(source, R.id.no_place, "field 'no_place_group'", ViewGroup.class);
    target.mLoadingProgressBarLayout = Utils.findRequiredView(source, R.id.places_loading_bar, "field 'mLoadingProgressBarLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaceScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so a repeated unbind fails at the check
    // above instead of clearing twice.
    this.target = null;

    target.container = null;
    target.mLandmarksListView = null;
    target.mAddPlaceBtn = null;
    target.no_place_group = null;
    target.mLoadingProgressBarLayout = null;
  }
}
