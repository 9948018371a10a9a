/*
 * Provides a base screen whose lifecycle, menu, footer and key handling are forwarded to a
 * BaseActivityDelegate created with the activity. The activity itself stays the listener for
 * asset, data-change and slide-menu events. On each start it asks AssetController to fetch assets
 * and registers itself for updates. Successful updates refresh whichever family bar and progress
 * bar the delegate holds, and failures go to LocatorCallback. Setup steps call super before the
 * delegate, and teardown steps call the delegate before super.
 */
package com.fenlazo.finder.android.core.common.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.fenlazo.finder.android.core.AssetController;
import com.fenlazo.finder.android.core.common.view.slidemenu.SlideMenu;
import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.ui.FamilyBar;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.util.debug.Log;
import com.fenlazo.widget.RootLayout;

import java.util.List;

public abstract class BaseActivity extends DialogActivity implements AssetController.AssetUpdateListener,
        DataChangeListener, SlideMenu.SlideMenuClickListener {
	/**
	 * Set in onNewIntent and cleared only after delegate.onResume has run, so the delegate can
	 * tell during that resume whether the activity was relaunched with a new intent.
	 */
	public boolean isNewIntentCalled = false;
	public BaseActivityDelegate delegate = new BaseActivityDelegate(this);

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate so the delegate works on an activity whose base setup is
		// already done.
		delegate.onCreate(savedInstanceState);
    }
	
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isNewIntentCalled = true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		delegate.onResume();
		isNewIntentCalled = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		AssetController.fetchAssets(false); // fetch assets when activities get
											// visible again
		AssetController.setAssetUpdateListener(this); // the current activity
														// should get notified
														// when assets were
														// updated
		delegate.onStart();
    }

	protected void onStop() {
		// Delegate teardown runs before super in onStop, onPause and onDestroy, so it still sees a
		// fully active activity.
		delegate.onStop();
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		delegate.onPause();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		delegate.onDestroy();
        super.onDestroy();

    }
	
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		delegate.onActivityResult(requestCode, resultCode, intent);
	}

	protected void addChildView(int layoutResID) {
		delegate.addChildView(layoutResID);
	}

	protected void addChildView(View view) {
		delegate.addChildView(view);
	}

	public void menuClosed() {
	}
	
	@Override
    public void onAssetsUpdated(List<Asset> assetList) {
		// Either view may be absent on a given screen, so each is refreshed only if the delegate
		// created it.
		if (delegate.mFamilyBar != null) {
			delegate.mFamilyBar.refreshUi();
		}
		if(delegate.progressBar != null){
			delegate.progressBar.updateBar(this);
		}
	}

	@Override
	public void onAssetUpdateFailure(Exception reason) {
		// The error is logged only when LocatorCallback reports that it did not handle the failure
		// itself.
		if (!LocatorCallback.handleFailure(this, reason)) {
			Log.e("failed to get asset image: " + reason.getMessage(), reason);
		}
	}

	@Override
	public void onLandmarksUpdated(List<Landmark> landmarks) {
	}

	@Override
	public void onScheduleChecksUpdated(List<ScheduleCheck> scheduleChecks) {
	}

	@Override
	public void onHistoryUpdated() {
	}

	@Override
	public void onAccountDataUpdated(AccountData accountData) {
	}

	@Override
	public void onSlideMenuClicked(int menuItemid) {
		delegate.onSlideMenuClicked(menuItemid);
	}

	@Override
	public void onSlideMenuVisibilityChanged(boolean isVisible) {
		delegate.onSlideMenuVisibilityChanged(isVisible);
	}

	public void onOnboardingCompleted() {
		delegate.hidePickle();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// A false result from the delegate means it consumed the key, so true is returned and
		// super never sees the event.
		if (!delegate.onKeyUp(keyCode, event)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	public void setFooterVisibility(int footerVisibility) {
		delegate.setFooterVisibility(footerVisibility);
	}

	protected SlideMenu getSlideMenu(){
		return delegate.getSlideMenu();
	}
	
	protected RootLayout getSideNav(){
		return delegate.getSideNav();
	}
	
	protected FamilyBar getFamilyBar(){
		return delegate.getFamilyBar();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Called before super so the delegate adjusts its views before the framework applies the
		// new configuration.
		delegate.onConfigurationChanged();
		super.onConfigurationChanged(newConfig);
	}

	protected void getFamilyBarData() {
		delegate.initFamilyBarSpinnerData();
	}
	
	protected void forceUpdateFamilyBarSpinnerData(){
		delegate.forceUpdateFamilyBarSpinnerData();
	}
	public void logout() {
		delegate.logout();
	}
}
