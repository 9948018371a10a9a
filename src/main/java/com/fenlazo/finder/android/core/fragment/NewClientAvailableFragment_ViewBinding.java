/*
 * Finds the upgrade dialog's five views in the given source view, stores them in the fragment's
 * bound fields and attaches click listeners that call upgrade, later and closeOnClick. Three of
 * the views both fill a field and carry a listener, so this class also keeps them itself to clear
 * their listeners later. unbind nulls the fragment's fields and removes those listeners.
 */
package com.fenlazo.finder.android.core.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.WMTextView;

public class NewClientAvailableFragment_ViewBinding implements Unbinder {
  private NewClientAvailableFragment target;

  private View upgradeView;

  private View laterView;

  private View closeView;

  @UiThread
  public NewClientAvailableFragment_ViewBinding(final NewClientAvailableFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a WMTextView, and the
    // quoted field name appears in that error.
    target.upgradeNowText = Utils.findRequiredViewAsType(source, R.id.upgrade_now_text, "field 'upgradeNowText'", WMTextView.class);
    view = Utils.findRequiredView(source, R.id.upgrade, "field 'upgradeButton' and method 'upgrade'");
    // The view is found once and then cast, so the same object becomes the upgradeButton field and
    // the listener holder kept in upgradeView.
    target.upgradeButton = Utils.castView(view, R.id.upgrade, "field 'upgradeButton'", TrackedButton.class);
    upgradeView = view;
    // The debouncing listener drops a rapid repeat click, so one tap dismisses the dialog and
    // notifies the host once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.upgrade();
      }
    });
    view = Utils.findRequiredView(source, R.id.upgrade_later, "field 'laterButton' and method 'later'");
    target.laterButton = Utils.castView(view, R.id.upgrade_later, "field 'laterButton'", TrackedButton.class);
    laterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.later();
      }
    });
    target.upgradeMessage = Utils.findRequiredViewAsType(source, R.id.upgrade_message, "field 'upgradeMessage'", WMTextView.class);
    view = Utils.findRequiredView(source, R.id.upgrade_client_close, "field 'closeButton' and method 'closeOnClick'");
    target.closeButton = Utils.castView(view, R.id.upgrade_client_close, "field 'closeButton'", ImageButton.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.closeOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the fields be cleared after this.target is reset, which makes a second
    // unbind throw instead of running again.
    NewClientAvailableFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, the fragment's view fields read null.
    target.upgradeNowText = null;
    target.upgradeButton = null;
    target.laterButton = null;
    target.upgradeMessage = null;
    target.closeButton = null;

    upgradeView.setOnClickListener(null);
    upgradeView = null;
    laterView.setOnClickListener(null);
    laterView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
