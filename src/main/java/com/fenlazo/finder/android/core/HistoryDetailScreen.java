/*
 * Shows one recorded location from an asset's history, with a map, an address, accuracy and
 * elapsed time. onCreate inflates the layout into the base screen, binds the views, reads the
 * asset id and passes the saved state to mapView. onResume looks the asset up through
 * AssetController and closes the screen if it is missing; otherwise it sets the title and the OK
 * button colour. Each time the window gains focus, the location is rendered from the intent's
 * extras. Touch dispatch is retried once if it throws.
 */
package com.fenlazo.finder.android.core;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlazo.finder.android.core.common.base.BaseMapActivity;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.LocateAddressData;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.model.LocationHistory;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.HistoryUtils;
import com.fenlazo.finder.android.core.util.ResourceUtil;

public class HistoryDetailScreen extends BaseMapActivity {
    @BindView(R.id.ok_history_detail_button)
    protected TrackedButton okButton;
    @BindView(R.id.tv_address)
    protected TrackedTextView addressTextView;
    @BindView(R.id.tv_accuracy_type)
    protected TrackedTextView accuracyTypeTextView;
    @BindView(R.id.tv_accuracy)
    protected TrackedTextView accuracyTextView;
    @BindView(R.id.accuracy_divider)
    protected View accuracyTextViewDivider;
    @BindView(R.id.tv_time_elapsed)
    protected TrackedTextView elapsedTimeTextView;

    /**
     * Set to -1 when the intent has no asset id extra.
     */
    private long assetId;

    @OnClick(R.id.ok_history_detail_button)
    public void ok() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addChildView(R.layout.history_detail_screen_layout);
        ButterKnife.bind(this);

        if (getIntent() != null) {
            assetId = getIntent().getLongExtra("com.fenlazo.finder.android.core.ASSET_ID", -1);
        }

        // Passes the saved state to the map view, which needs these lifecycle calls forwarded to
        // it.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Looked up on every resume, so the screen closes if the asset is no longer known.
        Asset asset = AssetController.getAsset(assetId);
        if (asset == null) {
            finish();
        } else {
            getFamilyBar().setScreenTitle(getString(
                    R.string.children_history, asset.getConsistentName()));
            okButton.setTextColor(ResourceUtil.getAssetResource(asset.getId()).getAssetColor());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus gain, not only the first, so the history is rendered again each
        // time.
        if (hasFocus && getIntent() != null) {
            showLocationHistory(getIntent());
        }

        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * The data is nested: a Bundle stored under LOCATION_DATA holds a serializable
     * LocationHistory. If either is missing, nothing is shown. The int cast truncates the
     * accuracy, so 12.8 yards becomes 12. A null address model sets only the unknown-address text
     * and leaves the accuracy type unchanged.
     */
    private void showLocationHistory(Intent intent) {
        Bundle locationInfo = intent.getBundleExtra("com.fenlazo.finder.android.core.LOCATION_DATA");
        LocationHistory locationHistory;

        if (locationInfo != null) {
            locationHistory = (LocationHistory) locationInfo.getSerializable(
                    "com.fenlazo.finder.android.core.HISTORY_LOCATION_DATA");

            if (locationHistory != null) {
                LocateData newLocationData = locationHistory.getLocateData();
                int accuracyInYards = (int) newLocationData.getAccuracy()
                        .getAccuracyRadiusInYards();
                Resources resources = getResources();
                LocateAddressData history = FinderUtils.getAddressModel(newLocationData, this);
                if (history == null) {
                    addressTextView.setText(getResources().getString(
                            R.string.unknown_address));
                } else {
                    addressTextView.setText(history.address);
                    accuracyTypeTextView.setText(history.accuracyType);
                    accuracyTypeTextView.setTextColor(history.accuracyColor);
                }

                String accuracyMsg = getString(R.string.accuracy_text, accuracyInYards);

                accuracyTextView.setText(accuracyMsg);
                elapsedTimeTextView.setText(HistoryUtils.getElapsedTime(locationHistory.
                        getRecordedDate(), resources));

                // Passes assetId so the overlay is drawn for this asset.
                mapView.addLocationOverlay(newLocationData, assetId);
            }
        }
    }

    /**
     * If the first dispatch throws anything, it is tried once more; a second failure propagates to
     * the caller.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean delegate;

        try {
            delegate = super.dispatchTouchEvent(ev);
        } catch (Throwable e) {
            // Retry once if the first dispatch failed
            delegate = super.dispatchTouchEvent(ev);
        }

        return delegate;
    }
}
