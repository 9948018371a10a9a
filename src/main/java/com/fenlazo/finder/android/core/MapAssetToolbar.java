/*
 * Builds the map's action bar for the selected member through the static inflate factory, which
 * stores the activity and wires the three buttons. update stores the member and swaps the relocate
 * button with the spinner; setAssetColors repaints the three icons. Call and text use the member
 * stored by the latest update, so they do nothing before the first update. Relocate goes straight
 * to the activity and does not use the stored member.
 */
package com.fenlazo.finder.android.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.AssetResource;
import com.fenlazo.finder.android.core.model.AssetStatus;
import com.fenlazo.finder.android.core.ui.TrackedImageView;

/**
 * The actions on the selected member of the map: call, text and relocate; a progress spinner
 * replaces the relocate button while a locate runs.
 */
public class MapAssetToolbar extends LinearLayout {

    TrackedImageView callButton;
    TrackedImageView textButton;
    TrackedImageView relocateButton;
    ProgressBar relocateProgressBar;
    RelativeLayout refreshButtonLayout;

    /**
     * Set only in inflate; a toolbar made by the layout constructor alone has neither this field
     * nor any click listeners.
     */
    private FinderMapActivity finderMapActivity;
    private Asset asset;

    public MapAssetToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflating with a null root returns the inflated root itself, which is this toolbar, hence
     * the cast; the activity is stored before the listeners that read it can fire.
     */
    public static MapAssetToolbar inflate(FinderMapActivity activity) {
        final MapAssetToolbar toolbar = (MapAssetToolbar) inflate(activity, R.layout.view_map_asset_toolbar, null);
        toolbar.finderMapActivity = activity;
        ButterKnife.bind(toolbar);
        toolbar.callButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tel: scheme with ACTION_DIAL opens the dialer with the number filled in,
                // without placing the call.
                toolbar.startWithPhoneNumber(Intent.ACTION_DIAL, "tel:");
            }
        });
        toolbar.textButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbar.startWithPhoneNumber(Intent.ACTION_SENDTO, "smsto:");
            }
        });
        toolbar.relocateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbar.finderMapActivity.doRelocate();
            }
        });
        return toolbar;
    }

    /**
     * Joins scheme and number into a URI, for example "smsto:" and 5551234 give smsto:5551234;
     * with no member stored yet nothing is started.
     */
    private void startWithPhoneNumber(String action, String scheme) {
        if (asset != null) {
            finderMapActivity.startActivity(new Intent(action, Uri.parse(scheme + asset.getPhoneNumber())));
        }
    }

    public void update(Asset asset) {
        this.asset = asset;
        // LOCATING and RELOCATING both show the spinner and any other status shows the button, so
        // exactly one of the two is visible after each update.
        boolean locating = asset.getStatus() == AssetStatus.LOCATING || asset.getStatus() == AssetStatus.RELOCATING;
        relocateButton.setVisibility(locating ? View.GONE : View.VISIBLE);
        relocateProgressBar.setVisibility(locating ? View.VISIBLE : View.GONE);
    }

    public void setAssetColors(AssetResource assetResource) {
        callButton.setImageDrawable(assetResource.getCallDrawable());
        textButton.setImageDrawable(assetResource.getTextDrawable());
        relocateButton.setImageDrawable(assetResource.getRefreshDrawable());
    }
}
