/*
 * Refreshes a stored URL on the IntentService worker thread. startActionUpdateCommonApiUrl packs
 * the server URL, carrier, version and a force flag into an intent. Unless forced, onHandleIntent
 * returns early while the stored URL is younger than the max age. Otherwise it looks the URL up
 * over REST or Hessian, as configuration says, and only a non-null result replaces the stored URL
 * and timestamp. Any exception is logged and leaves both values as they were.
 */
package com.fenlazo.finder.android.core.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.fenlazo.finder.android.core.api.BaseFinderApiUtil;
import com.fenlazo.finder.android.core.util.LocatorSharedPreferences;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;
import com.cydalix.finder.api.v1.hessian.ServiceLocator;

/**
 * Asks the service locator for the common (lv2) API URL of the carrier and API version, the way
 * BaseFinderApiUtil asks for the v1 URL, and keeps it (with the time) in LocatorSharedPreferences,
 * where FinderCommonApiModule reads it. A stored URL is looked up again after
 * FINDER_API_CACHE_MAX_AGE, as the v1 URL is.
 */
public class UpdateCommonApiUrlIntentService extends IntentService {
    private static final String ACTION_UPDATE_COMMON_API_URL =
            "com.fenlazo.finder.android.core.services.action.UPDATE_COMMON_API_URL";
    private static final String EXTRA_SERVER_URL = "com.fenlazo.finder.android.core.services.extra.SERVER_URL";
    private static final String EXTRA_CARRIER = "com.fenlazo.finder.android.core.services.extra.CARRIER";
    private static final String EXTRA_COMMON_API_VERSION =
            "com.fenlazo.finder.android.core.services.extra.COMMON_API_VERSION";
    private static final String EXTRA_FORCE = "com.fenlazo.finder.android.core.services.extra.FORCE";

    public UpdateCommonApiUrlIntentService() {
        // The name labels the IntentService worker thread.
        super("UpdateCommonApiUrlIntentService");
    }

    /**
     * @param force true looks the URL up even when the stored one is fresh
     */
    public static void startActionUpdateCommonApiUrl(Context context, String serverUrl, String carrier,
            String commonApiVersion, boolean force) {
        Intent intent = new Intent(context, UpdateCommonApiUrlIntentService.class);
        intent.setAction(ACTION_UPDATE_COMMON_API_URL);
        intent.putExtra(EXTRA_SERVER_URL, serverUrl);
        intent.putExtra(EXTRA_CARRIER, carrier);
        intent.putExtra(EXTRA_COMMON_API_VERSION, commonApiVersion);
        intent.putExtra(EXTRA_FORCE, force);
        // Intents queue up and are handled one at a time off the main thread, so repeated starts
        // run their freshness checks in order.
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The intent may be null when the service is restarted; a null intent and any other action
        // are both ignored.
        if (intent == null || !ACTION_UPDATE_COMMON_API_URL.equals(intent.getAction())) {
            return;
        }
        long storedAt = LocatorSharedPreferences.getLong(this, LocatorSharedPreferences.KEY_COMMON_API_URL_TIMESTAMP);
        // The checks short-circuit from left to right, so force skips the rest. A URL stored one
        // millisecond less than the max age ago is kept. At exactly the max age the strict
        // comparison fails and the lookup runs, as it also does when no URL is stored.
        if (!intent.getBooleanExtra(EXTRA_FORCE, false)
                && LocatorSharedPreferences.getString(this, LocatorSharedPreferences.KEY_COMMON_API_URL) != null
                && System.currentTimeMillis() - storedAt < BaseFinderApiUtil.FINDER_API_CACHE_MAX_AGE) {
            return;
        }
        String serverUrl = intent.getStringExtra(EXTRA_SERVER_URL);
        String carrier = intent.getStringExtra(EXTRA_CARRIER);
        String version = intent.getStringExtra(EXTRA_COMMON_API_VERSION);
        try {
            String url;
            // Read on every intent; any value other than rest or hessian throws, and the catch
            // below logs it.
            String accessType = Conf.needStr("API_LOCATOR_ACCESS_TYPE");
            if ("rest".equals(accessType)) {
                url = BaseFinderApiUtil.getServiceUrlRest(serverUrl, carrier, version);
            } else if ("hessian".equals(accessType)) {
                url = ServiceLocator.locateService(serverUrl, carrier, version);
            } else {
                throw new RuntimeException("unrecognized API_LOCATOR_ACCESS_TYPE " + accessType);
            }
            // A null result leaves the old URL and its stale timestamp in place, so the next
            // non-forced start looks the URL up again.
            if (url != null) {
                LocatorSharedPreferences.putString(this, LocatorSharedPreferences.KEY_COMMON_API_URL, url);
                LocatorSharedPreferences.putLong(this, LocatorSharedPreferences.KEY_COMMON_API_URL_TIMESTAMP,
                        System.currentTimeMillis());
            }
        } catch (Exception e) {
            // The service returns normally after this, with the stored URL and timestamp
            // unchanged.
            Log.e("Couldn't update the common API URL", e);
        }
    }
}
