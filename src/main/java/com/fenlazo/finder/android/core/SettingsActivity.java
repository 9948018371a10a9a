/*
 * Adds a click handler on the inherited password settings item that routes to the password
 * settings screen.
 */
package com.fenlazo.finder.android.core;

import android.view.View;

import com.fenlazo.finder.android.core.routing.routers.SettingsScreenRouter;

public class SettingsActivity extends BaseSettingsActivity {
    @Override
    void initExtraItems() {
        passwordSettingsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsScreenRouter.getInstance().navigateToPasswordSettingsScreen(SettingsActivity.this);
            }
        });
    }
}
