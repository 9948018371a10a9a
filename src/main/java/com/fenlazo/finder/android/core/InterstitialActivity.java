/*
 * Screen shown before the map. On creation it records in shared preferences which of two
 * interstitial flags are due. Its back-to-map button opens the map activity. When the screen was
 * launched with push extras, the button also forwards the parsed payload and every extra to the
 * map, and it may prefetch an asset first. It then returns result 101 to the caller and finishes.
 */
package com.fenlazo.finder.android.core;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlazo.finder.android.core.model.PushMessageDataSection;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.InterstitialUtils;
import com.fenlazo.finder.android.core.util.LocatorSharedPreferences;
import com.fenlazo.finder.android.core.util.NotificationUtils;
import com.fenlazo.util.debug.Log;

import java.util.AbstractMap;
import java.util.Date;

public class InterstitialActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interstitial);
        ButterKnife.bind(this);
        // Runs on every creation, after the layout is bound.
        markInterstitialsFired();
    }

    @OnClick (R.id.back_to_map)
    public void backToMap() {
        Intent intent = FinderUtils.mappedIntent(InterstitialActivity.this, FinderMapActivity.class);
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle pushBundle = getIntent().getExtras();
            if (pushBundle != null) {
                String pushJSON = pushBundle.getString("message");
                // A null or malformed "message" gives null, so PUSH_DATA may be null.
                PushMessageDataSection data = NotificationUtils.parsePushMessage(pushJSON);
                intent.putExtra("PUSH_DATA", data);
                //Prefetch asset if background push
                AbstractMap.SimpleImmutableEntry<String, String> msgDetails = NotificationUtils.processBackgroundPush(pushBundle);
                // processBackgroundPush gives a type/value pair or null. Only SCHEDULE_CHECK and
                // SIMPLE_LOCATE are handled, matched without regard to case. For these the value
                // is parsed as an int asset id: "42" gives 42, and -1 means no prefetch.
                if (msgDetails != null) {
                    if ("SCHEDULE_CHECK".equalsIgnoreCase(msgDetails.getKey())
                            || "SIMPLE_LOCATE".equalsIgnoreCase(msgDetails.getKey())) {
                        int assetId = Integer.parseInt(msgDetails.getValue());
                        Log.i("Prefetch asset: " + assetId);
                        if (assetId != -1) {
                            AssetController.getAsset(assetId);
                        }
                    }
                }
                // Copies every original extra onto the map intent as well, alongside PUSH_DATA.
                intent.putExtras(pushBundle);
            }
        }
        // Turns on auto-locate in the shared data store before the map activity is launched.
        DataStore.setShouldAutoLocate(true);
        startActivity(intent);
        // Result 101 lets a caller that started this screen for a result close too;
        // InviteCodeActivity finishes when it receives the same code.
        setResult(101);
        InterstitialActivity.this.finish();
    }

    private void markInterstitialsFired(){
        // Each flag is set once the current time is strictly after its fixed cutoff. This method
        // only ever sets flags to true and never clears them, so later visits leave set flags
        // unchanged.
        Date today = new Date(System.currentTimeMillis());
        Date aprilDate = InterstitialUtils.parseDate("04/28/2018");
        Date julyDate = InterstitialUtils.parseDate("07/30/2018");
        if (today.after(aprilDate)) {
            LocatorSharedPreferences.putBoolean(this, getString(R.string.interstitial_fired_april), true);
        }
        if (today.after(julyDate)) {
            LocatorSharedPreferences.putBoolean(this, getString(R.string.interstitial_fired_july), true);
        }
    }
}
