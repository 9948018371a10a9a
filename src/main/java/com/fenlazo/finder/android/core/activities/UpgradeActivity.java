package com.fenlazo.finder.android.core.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fenlazo.finder.android.core.Constants;
import com.fenlazo.finder.android.core.fragment.NewClientAvailableFragment;
import com.fenlazo.finder.android.core.model.MessageBehavior;

/**
 * Shows a live-configuration message (FinderUtils.showUpgradeActivity, also from services) as the
 * upgrade dialog over a see-through screen, which closes with the dialog.
 */
public class UpgradeActivity extends AppCompatActivity implements NewClientAvailableFragment.NewClientAvailableFragmentListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // after a recreation the fragment manager brings the dialog back itself
        if (savedInstanceState == null) {
            // Message and behaviour come from the launching intent's extras and are handed to the
            // dialog as they are.
            NewClientAvailableFragment.newInstance(getIntent().getStringExtra(Constants.EXTRA_LIVE_CONFIG_MSG),
                    (MessageBehavior) getIntent().getSerializableExtra(Constants.EXTRA_LIVE_CONFIG_BEHAVIOR))
                    .show(getSupportFragmentManager(), "upgrade");
        }
    }

    @Override
    public void onUpgradeDialogClick() {
        finish();
    }
}
