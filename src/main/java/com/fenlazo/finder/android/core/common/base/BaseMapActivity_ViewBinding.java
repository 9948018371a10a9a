/*
 * Sets BaseMapActivity's mapView from a view tree and nulls it on unbind; a second unbind throws
 * because the target is already cleared.
 */
package com.fenlazo.finder.android.core.common.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.ui.WMMapView;

/**
 * Binds BaseMapActivity's map view; the bindings of the map screens extend this one.
 */
public class BaseMapActivity_ViewBinding implements Unbinder {
  private BaseMapActivity target;

  @UiThread
  public BaseMapActivity_ViewBinding(BaseMapActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks R.id.map_view or it is not a WMMapView, so
    // every map layout must include it.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", WMMapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
  }
}
