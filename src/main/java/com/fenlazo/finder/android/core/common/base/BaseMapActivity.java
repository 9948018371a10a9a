package com.fenlazo.finder.android.core.common.base;

import android.os.Bundle;

import butterknife.BindView;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.ui.WMMapView;

/**
 * A BaseActivity screen with a map. Subclasses bind the layout holding R.id.map_view and call
 * mapView.onCreate; the other lifecycle calls reach the map view from here.
 */
public abstract class BaseMapActivity extends BaseActivity {

    @BindView(R.id.map_view)
    protected WMMapView mapView;

    @Override
    protected void onResume() {
        super.onResume();
        // The map view resumes after the activity and pauses before it.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed before the activity's own onDestroy, the reverse of creation.
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's state goes into the same bundle, after the activity's.
        mapView.onSaveInstanceState(outState);
    }
}
