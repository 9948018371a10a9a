/*
 * Sets up the location-tips screen. It inflates its layout into the base activity, gets its
 * injected fields from a subcomponent, binds views and sets the title, then records the tips as
 * viewed and sends a tracking event. The steps must stay in this order: trackEvent needs
 * optimizelyWrapper, which is null until the inject call runs.
 */
package com.fenlazo.finder.android.core;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.injection.module.ImproveLocationModule;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.OptimizelyWrapper;

import javax.inject.Inject;

/**
 * Tips for better locate results, the last task of the onboarding checklist, which counts as done
 * once this screen has been seen.
 */
public class ImproveLocationActivity extends BaseActivity {

    @Inject OptimizelyWrapper optimizelyWrapper;

    View sparkle_layout;
    View divider;
    View signalStrengthView;
    View signalStrengthDividerView;
    View gpsImprovementView;
    View gpsImprovementDividerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is added before ButterKnife.bind, because binding looks up views that must
        // already be inflated.
        addChildView(R.layout.improve_location);
        AndroidLocatorApplication.get().getApplicationComponent().plus(new ImproveLocationModule(this)).inject(this);
        ButterKnife.bind(this);
        getFamilyBar().setScreenTitle(getString(R.string.improve_location_title));

        // This is written on every creation, not only the first, so a repeat visit just rewrites
        // true.
        DataStore.setHasViewedImproveLocationResults(true);
        optimizelyWrapper.trackEvent(OptimizelyWrapper.EVENT_VIEWED_IMPROVE_RESULTS);
    }

    void onClickLearnMore() {
        showInfoDialog(getString(R.string.improve_location_learn_more));
    }
}
