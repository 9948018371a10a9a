/*
 * Binds PlaceDetailScreen's container, spinner and three buttons from the given root view into the
 * activity's fields. Each button's clicks are routed through a debouncing listener to the
 * activity's shared onClick. unbind nulls those fields, detaches the listeners and can run only
 * once.
 */
package com.fenlazo.finder.android.core;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.common.base.BaseMapActivity_ViewBinding;
import com.fenlazo.finder.android.core.ui.TrackedButton;

public class PlaceDetailScreen_ViewBinding extends BaseMapActivity_ViewBinding {
  private PlaceDetailScreen target;

  private View deleteButtonView;
  private View okButtonView;
  private View renameButtonView;

  @UiThread
  public PlaceDetailScreen_ViewBinding(PlaceDetailScreen target) {
    // With no root given, the activity window's decor view is used, so the lookup covers the whole
    // screen.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlaceDetailScreen_ViewBinding(final PlaceDetailScreen target, View source) {
    super(target, source);

    this.target = target;

    target.mPlacesContainer = Utils.findRequiredViewAsType(source, R.id.places_container, "field 'mPlacesContainer'", ViewGroup.class);
    target.mLoadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_places, "field 'mLoadingProgress'", RelativeLayout.class);
    View view;
    // findRequiredView fails with the quoted field and method description when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onClick'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", TrackedButton.class);
    deleteButtonView = view;
    // DebouncingOnClickListener drops clicks that follow too closely, so a quick double tap does
    // not open a dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", TrackedButton.class);
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rename, "field 'btnRename' and method 'onClick'");
    target.btnRename = Utils.castView(view, R.id.btn_rename, "field 'btnRename'", TrackedButton.class);
    renameButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PlaceDetailScreen target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlacesContainer = null;
    target.mLoadingProgress = null;
    target.btnDelete = null;
    target.btnOk = null;
    target.btnRename = null;

    // Listeners are detached from the kept button references so the views stop calling the
    // released activity.
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
    renameButtonView.setOnClickListener(null);
    renameButtonView = null;

    super.unbind();
  }
}
