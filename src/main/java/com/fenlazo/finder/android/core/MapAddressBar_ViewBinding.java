/*
 * Butter Knife binding for MapAddressBar: the constructor fills the bar's five view fields,
 * matching the @BindView ids declared on the bar, by looking them up under the source view. unbind
 * nulls the same fields and drops the target, and may run only once.
 */
package com.fenlazo.finder.android.core;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedTextView;

public class MapAddressBar_ViewBinding implements Unbinder {
  private MapAddressBar target;

  @UiThread
  public MapAddressBar_ViewBinding(MapAddressBar target) {
    // The bar is both the target and the root its children are searched under, so it must already
    // be inflated when this runs.
    this(target, target);
  }

  @UiThread
  public MapAddressBar_ViewBinding(MapAddressBar target, View source) {
    this.target = target;

    target.addressTextView = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'addressTextView'", TrackedTextView.class);
    target.accuracyTypeTextView = Utils.findRequiredViewAsType(source, R.id.tv_accuracy_type, "field 'accuracyTypeTextView'", TrackedTextView.class);
    target.accuracyTextView = Utils.findRequiredViewAsType(source, R.id.tv_accuracy, "field 'accuracyTextView'", TrackedTextView.class);
    // The divider needs no specific type, so it is fetched as a plain View without a cast.
    target.accuracyTextViewDivider = Utils.findRequiredView(source, R.id.accuracy_divider, "field 'accuracyTextViewDivider'");
    target.timeElapsedTextView = Utils.findRequiredViewAsType(source, R.id.tv_time_elapsed, "field 'timeElapsedTextView'", TrackedTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapAddressBar target = this.target;
    // Only one unbind is allowed for each binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressTextView = null;
    target.accuracyTypeTextView = null;
    target.accuracyTextView = null;
    target.accuracyTextViewDivider = null;
    target.timeElapsedTextView = null;
  }
}
