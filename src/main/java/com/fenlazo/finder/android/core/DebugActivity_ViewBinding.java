/*
 * Connects a DebugActivity to the views in its layout: the constructor looks up each required view
 * by resource id, stores it in the matching activity field, and attaches click listeners that
 * forward to activity methods. Each clickable view is also kept in a private field here, so that
 * unbind can later detach its listener. The activity must not use any bound field before the
 * constructor runs. unbind undoes both the field assignments and the listeners, and it can run
 * only once because a second call throws.
 */
package com.fenlazo.finder.android.core;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.ui.WMTextView;

/**
 * Holds the activity it bound and one reference per clickable view; the target reference also
 * serves as the bound flag that unbind checks and clears.
 */
public class DebugActivity_ViewBinding implements Unbinder {
  private DebugActivity target;

  /**
   * Click targets are kept only so unbind can remove their listeners; the constructor reuses one
   * local for every lookup, so without these fields the views would be out of reach at unbind.
   */
  private View rateMyAppView;

  private View crashView;

  private View clearCacheView;

  private View clearMockAuthView;

  private View permissionsView;

  private View carouselImageSetAView;

  private View carouselImageSetBView;

  private View carouselImageSetCView;

  private View singleIconView;

  private View stepHeaderView;

  private View buildDetailsView;

  private View phoneDetailsView;

  private View resetUpgradeMessageView;

  @UiThread
  public DebugActivity_ViewBinding(DebugActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DebugActivity_ViewBinding(final DebugActivity target, View source) {
    this.target = target;

    View view;
    // The spinner is bound as a field only and gets no listener, so the binder keeps no reference
    // to it.
    target.environmentsSpinner = Utils.findRequiredViewAsType(source, R.id.environments, "field 'environmentsSpinner'", Spinner.class);
    // A view that is both a field and a click target is found once, cast into the typed field, and
    // the same uncast reference is saved for unbind.
    view = Utils.findRequiredView(source, R.id.rate_my_app, "field 'rateMyAppBtn' and method 'showRateMyAppDialog'");
    target.rateMyAppBtn = Utils.castView(view, R.id.rate_my_app, "field 'rateMyAppBtn'", TrackedButton.class);
    rateMyAppView = view;
    // The listener captures the final target parameter and calls the activity method for each
    // click that passes the library's debouncing, so rapid repeat taps do not each reach the
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showRateMyAppDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.crash_now_button, "field 'crashBtn' and method 'forceCrash'");
    target.crashBtn = Utils.castView(view, R.id.crash_now_button, "field 'crashBtn'", TrackedButton.class);
    crashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.forceCrash();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_cache_button, "field 'clearCacheBtn' and method 'clearCacheAndExit'");
    target.clearCacheBtn = Utils.castView(view, R.id.clear_cache_button, "field 'clearCacheBtn'", TrackedButton.class);
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clearCacheAndExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_mock_authtoken, "field 'clearMockAuthBtn' and method 'clearMockAuthToken'");
    target.clearMockAuthBtn = Utils.castView(view, R.id.clear_mock_authtoken, "field 'clearMockAuthBtn'", TrackedButton.class);
    clearMockAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clearMockAuthToken();
      }
    });
    // Display-only text view, bound as a field with no click handling.
    target.permissionsText = Utils.findRequiredViewAsType(source, R.id.permission_text, "field 'permissionsText'", TrackedTextView.class);
    view = Utils.findRequiredView(source, R.id.permissions, "field 'permissionsBtn' and method 'testPermissions'");
    target.permissionsBtn = Utils.castView(view, R.id.permissions, "field 'permissionsBtn'", TrackedButton.class);
    permissionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.testPermissions();
      }
    });
    view = Utils.findRequiredView(source, R.id.enable_carousel_image_set_a, "field 'enableCarouselImageSetA' and method 'onClickCarouselImageSetA'");
    target.enableCarouselImageSetA = Utils.castView(view, R.id.enable_carousel_image_set_a, "field 'enableCarouselImageSetA'", TrackedButton.class);
    carouselImageSetAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickCarouselImageSetA();
      }
    });
    view = Utils.findRequiredView(source, R.id.enable_carousel_image_set_b, "field 'enableCarouselImageSetB' and method 'onClickCarouselImageSetB'");
    target.enableCarouselImageSetB = Utils.castView(view, R.id.enable_carousel_image_set_b, "field 'enableCarouselImageSetB'", TrackedButton.class);
    carouselImageSetBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickCarouselImageSetB();
      }
    });
    view = Utils.findRequiredView(source, R.id.enable_carousel_image_set_c, "field 'enableCarouselImageSetC' and method 'onClickCarouselImageSetC'");
    target.enableCarouselImageSetC = Utils.castView(view, R.id.enable_carousel_image_set_c, "field 'enableCarouselImageSetC'", TrackedButton.class);
    carouselImageSetCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickCarouselImageSetC();
      }
    });
    view = Utils.findRequiredView(source, R.id.enable_single_icon_view, "field 'enableSingleIconView' and method 'onClickSingleIconView'");
    target.enableSingleIconView = Utils.castView(view, R.id.enable_single_icon_view, "field 'enableSingleIconView'", TrackedButton.class);
    singleIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickSingleIconView();
      }
    });
    view = Utils.findRequiredView(source, R.id.enable_step_header, "field 'enableStepHeader' and method 'onClickStepHeader'");
    target.enableStepHeader = Utils.castView(view, R.id.enable_step_header, "field 'enableStepHeader'", TrackedButton.class);
    stepHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickStepHeader();
      }
    });
    // The force-upgrade section and its two picker buttons are bound as fields only; no listener
    // is attached to them here, so unbind only nulls their fields.
    target.forceUpgradeSectionView = Utils.findRequiredViewAsType(source, R.id.force_upgrade_section, "field 'forceUpgradeSectionView'", WMTextView.class);
    target.forceUpgradeDatePicker = Utils.findRequiredViewAsType(source, R.id.force_upgrade_date_picker, "field 'forceUpgradeDatePicker'", TrackedButton.class);
    target.forceUpgradeTimePicker = Utils.findRequiredViewAsType(source, R.id.force_upgrade_time_picker, "field 'forceUpgradeTimePicker'", TrackedButton.class);
    // These three views have no field in the activity; they are looked up only to attach a
    // listener, so unbind has no activity field to clear for them.
    view = Utils.findRequiredView(source, R.id.build_details, "method 'showDebugDialog'");
    buildDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showDebugDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_details, "method 'showPhoneDetailsDialog'");
    phoneDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showPhoneDetailsDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_upgrade_message_prompt_time, "method 'resetUpgradeMessagePromptTime'");
    resetUpgradeMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.resetUpgradeMessagePromptTime();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and nulling the field first makes unbind one-shot: the first
    // call proceeds, and a second finds null and throws "Bindings already cleared."
    DebugActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling each activity field drops the activity's hold on its views; activity code that reads
    // these fields after unbind sees null.
    target.environmentsSpinner = null;
    target.rateMyAppBtn = null;
    target.crashBtn = null;
    target.clearCacheBtn = null;
    target.clearMockAuthBtn = null;
    target.permissionsText = null;
    target.permissionsBtn = null;
    target.enableCarouselImageSetA = null;
    target.enableCarouselImageSetB = null;
    target.enableCarouselImageSetC = null;
    target.enableSingleIconView = null;
    target.enableStepHeader = null;
    target.forceUpgradeSectionView = null;
    target.forceUpgradeDatePicker = null;
    target.forceUpgradeTimePicker = null;

    // Each listener is removed before its view reference is dropped, because the listener captures
    // the activity, and a view that outlived the activity would otherwise keep it reachable. All
    // these fields are set once the constructor returns, so none is null here.
    rateMyAppView.setOnClickListener(null);
    rateMyAppView = null;
    crashView.setOnClickListener(null);
    crashView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    clearMockAuthView.setOnClickListener(null);
    clearMockAuthView = null;
    permissionsView.setOnClickListener(null);
    permissionsView = null;
    carouselImageSetAView.setOnClickListener(null);
    carouselImageSetAView = null;
    carouselImageSetBView.setOnClickListener(null);
    carouselImageSetBView = null;
    carouselImageSetCView.setOnClickListener(null);
    carouselImageSetCView = null;
    singleIconView.setOnClickListener(null);
    singleIconView = null;
    stepHeaderView.setOnClickListener(null);
    stepHeaderView = null;
    buildDetailsView.setOnClickListener(null);
    buildDetailsView = null;
    phoneDetailsView.setOnClickListener(null);
    phoneDetailsView = null;
    resetUpgradeMessageView.setOnClickListener(null);
    resetUpgradeMessageView = null;
  }
}
