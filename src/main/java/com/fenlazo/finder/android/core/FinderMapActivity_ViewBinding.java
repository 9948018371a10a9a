/*
 * Binds FinderMapActivity's map-screen views on top of the bindings made by
 * BaseMapActivity_ViewBinding. The superclass constructor runs first against the same source view;
 * then this class fills the activity's own fields and attaches three debounced click listeners.
 * unbind works the other way round, clearing this class's fields and listeners before delegating
 * to the superclass. It can run only once, because the target reference serves as the bound flag.
 */
package com.fenlazo.finder.android.core;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.common.base.BaseMapActivity_ViewBinding;
import com.fenlazo.finder.android.core.ui.OnboardingProgressBar;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.WMTextView;

public class FinderMapActivity_ViewBinding extends BaseMapActivity_ViewBinding {
  private FinderMapActivity target;

  /**
   * Clickable views are kept so unbind can remove their listeners later.
   */
  private View mapLayerView;

  private View addMembersButtonView;

  private View progressBarView;

  @UiThread
  public FinderMapActivity_ViewBinding(FinderMapActivity target) {
    // Uses the window's decor view as the search root, so the content layout must already be set
    // or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FinderMapActivity_ViewBinding(final FinderMapActivity target, View source) {
    // The base binding runs first, as Java requires, so the base fields are set before any lookup
    // below; a missing base view throws before this class binds anything.
    super(target, source);

    this.target = target;

    View view;
    // The untyped findRequiredView returns a plain View, used where the field needs no narrower
    // type; the typed variant also casts and throws if the class does not match.
    target.mapContainer = Utils.findRequiredView(source, R.id.map_container, "field 'mapContainer'");
    target.locatingView = Utils.findRequiredViewAsType(source, R.id.locating_view, "field 'locatingView'", PreviousLocationLocatingView.class);
    target.addressBar = Utils.findRequiredViewAsType(source, R.id.info_on_located, "field 'addressBar'", MapAddressBar.class);
    target.locateFailedView = Utils.findRequiredViewAsType(source, R.id.locate_failed_view, "field 'locateFailedView'", LocateFailedView.class);
    target.noAssetViewStub = Utils.findRequiredView(source, R.id.no_asset_viewStub, "field 'noAssetViewStub'");
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.footerDropShadow = Utils.findRequiredView(source, R.id.footer_drop_shadow, "field 'footerDropShadow'");
    // mapLayer takes the found view directly without castView, since no narrower type is needed;
    // the same reference goes into mapLayerView for unbind.
    view = Utils.findRequiredView(source, R.id.map_layer, "field 'mapLayer' and method 'click'");
    target.mapLayer = view;
    mapLayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click();
      }
    });
    target.infoActionItemContainer = Utils.findRequiredViewAsType(source, R.id.info_action_item_container, "field 'infoActionItemContainer'", ViewGroup.class);
    target.footerActionItemContainer = Utils.findRequiredViewAsType(source, R.id.footer_action_item_container, "field 'footerActionItemContainer'", ViewGroup.class);
    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.locate_failed_text_view, "field 'headerTextView'", WMTextView.class);
    target.footerTextView = Utils.findRequiredViewAsType(source, R.id.failed_locate_footer_text_view, "field 'footerTextView'", WMTextView.class);
    view = Utils.findRequiredView(source, R.id.add_family_members_button, "field 'mAddMembersButton' and method 'clickAddFamilyMembersButton'");
    target.mAddMembersButton = Utils.castView(view, R.id.add_family_members_button, "field 'mAddMembersButton'", TrackedButton.class);
    addMembersButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickAddFamilyMembersButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.onboarding_progress_map_view, "field 'progressBar' and method 'onboardingProgressMapView'");
    // The progress bar doubles as the click target, so the same view is both cast into its field
    // and kept for listener removal.
    target.progressBar = Utils.castView(view, R.id.onboarding_progress_map_view, "field 'progressBar'", OnboardingProgressBar.class);
    progressBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Unlike the other handlers, onboardingProgressMapView receives the clicked view, which is
        // the progress bar found above.
        target.onboardingProgressMapView(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Capturing target and nulling the field first makes unbind one-shot: the first call proceeds,
    // and a second finds null and throws "Bindings already cleared."
    FinderMapActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mapContainer = null;
    target.locatingView = null;
    target.addressBar = null;
    target.locateFailedView = null;
    target.noAssetViewStub = null;
    target.loadingView = null;
    target.footerDropShadow = null;
    target.mapLayer = null;
    target.infoActionItemContainer = null;
    target.footerActionItemContainer = null;
    target.headerTextView = null;
    target.footerTextView = null;
    target.mAddMembersButton = null;
    target.progressBar = null;

    // Listeners capture the activity, so each is removed before its view reference is dropped;
    // otherwise a surviving view would keep the activity reachable.
    mapLayerView.setOnClickListener(null);
    mapLayerView = null;
    addMembersButtonView.setOnClickListener(null);
    addMembersButtonView = null;
    progressBarView.setOnClickListener(null);
    progressBarView = null;

    // Called last, so the base class clears its bindings only after this class has cleared its
    // own.
    super.unbind();
  }
}
