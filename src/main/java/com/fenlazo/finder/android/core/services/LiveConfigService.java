/*
 * Checks a remote live configuration that can tell the user to upgrade. It fetches the
 * configuration when the cached copy is over a day old or a message was already shown, stores the
 * result and its fetch time in shared preferences, then acts on the first message whose validity
 * window holds now. A forced upgrade marks the client as blocked, which stops later fetches and
 * leaves later runs acting on the cached configuration only. Callers start it with
 * startFetchConfigurationService, and the map-screen flag decides which messages may open the
 * upgrade screen.
 */
package com.fenlazo.finder.android.core.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenlazo.finder.android.core.data.converter.DateType;
import com.fenlazo.finder.android.core.model.LiveConfiguration;
import com.fenlazo.finder.android.core.model.Message;
import com.fenlazo.finder.android.core.model.MessageBehavior;
import com.fenlazo.finder.android.core.network.services.LiveConfigNetworkService;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorSharedPreferences;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Fetch configuration to verify whether we should continue using latest client.
 */
public class LiveConfigService extends IntentService {


    public LiveConfigService() {
        super("LiveConfigService");
    }

    public static void startFetchConfigurationService(Context context, boolean fromMapScreen) {
        final Intent intent = new Intent(context, LiveConfigService.class);
        intent.setAction("com.fenlazo.finder.android.core.services.action.FETCH_CONFIGURATION");
        intent.putExtra("fromMapScreen", fromMapScreen);
        context.startService(intent);

    }


    @Override
    protected void onHandleIntent(Intent intent) {
        if (null != intent) {
            final String action = intent.getAction();
            if ("com.fenlazo.finder.android.core.services.action.FETCH_CONFIGURATION".equals(action)) {
                boolean isFromMapScreen = intent.getBooleanExtra("fromMapScreen", false);
                checkLiveConfig(isFromMapScreen);
            } else {
                Log.w(String.format("Wrong action type: %s", action));
            }
        }
    }


    private void checkLiveConfig(boolean isFromMapScreen) {
        boolean messageIsAlreadyShown =
                null != LocatorSharedPreferences.getGengeralUpgradeMessageAlertDate(this);
        // A fetch happens when the client is not blocked and the cache is stale or a message was
        // already shown. After fetching, a message is shown only if none had been shown before
        // this call, because messageIsAlreadyShown is read before the fetch can reset the alert
        // date. Otherwise, when the client is blocked or the cache is fresh with nothing shown,
        // the cached configuration is used.
        boolean configStaleOrMessageShown = isConfigStale(this) || messageIsAlreadyShown;

        if (!LocatorSharedPreferences.isClientBlocked(this) && configStaleOrMessageShown) {
            // fetch from server to get new configuration,
            // fetchFetchLiveConfigPlaceholder is sync method, we are already on io thread.
            fetchFetchLiveConfigPlaceholder();
            LiveConfiguration liveConfiguration =
                    LocatorSharedPreferences.getLiveConfig(this);
            if (liveConfiguration != null && !messageIsAlreadyShown) {
                showUpgradeMessage(liveConfiguration, isFromMapScreen);
                return;
            }

        } else {
            // take from prefs
            LiveConfiguration liveConfiguration =
                    LocatorSharedPreferences.getLiveConfig(this);
            if (liveConfiguration != null) {
                showUpgradeMessage(liveConfiguration, isFromMapScreen);
                return;
            }
        }
    }

    private void showUpgradeMessage(LiveConfiguration liveConfiguration, boolean isFromMapScreen) {
        List<Message> messages = liveConfiguration.getMessages();
        if (messages != null){
            for (Message message : messages) {
                // A message counts when either date is missing or now lies within validFrom to
                // validTo, ends included. For example, a message whose validTo was an hour ago is
                // skipped and the loop tries the next one. Both branches break, so only the first
                // message that counts has any effect.
                if (message.getValidFrom() == null || message.getValidTo() == null ||
                        !(new Date().after(message.getValidTo()) || new Date().before(message.getValidFrom()))) {
                    if (message.getMessageBehavior() == MessageBehavior.FORCED_UPGRADE) {
                        LocatorSharedPreferences.blockClient(this);
                    }
                    // Any behavior except INFO, forced upgrade included, records that a newer
                    // client is available.
                    if (message.getMessageBehavior() != MessageBehavior.INFO) {
                        LocatorSharedPreferences.putNewClientAvailable(this, true);
                    }
                    // Outside the map screen, suggested upgrade and info messages are not shown.
                    if (isFromMapScreen ||
                            !(message.getMessageBehavior() ==
                                    MessageBehavior.SUGGESTED_UPGRADE || message.getMessageBehavior() == MessageBehavior.INFO)) {
                        FinderUtils.showUpgradeActivity(this, message.getMessage(), message.getMessageBehavior());
                        break;
                    }
                    break;
                }
            }
        }
    }


    private static boolean isConfigStale(Context context) {
        Date configFetchTime = LocatorSharedPreferences.getLiveConfigFetchTime(context);
        // Stale means never fetched, or fetched more than 86,400,000 ms (24 hours) ago. A fetch
        // exactly 24 hours old still counts as fresh.
        return (configFetchTime == null || (new Date().getTime()) > (configFetchTime.getTime() + 86400000L));
    }


    private void fetchFetchLiveConfigPlaceholder() {
        Call<LiveConfiguration> liveConfigurationCall = createNetworkService().getLiveConfiguration("10.0.12");
        try {
            Response<LiveConfiguration> response = liveConfigurationCall.execute();
            // isSuccessful returns true for 2xx codes.
            if (response != null && response.isSuccessful()) {
                LiveConfiguration oldConfiguration = LocatorSharedPreferences.getLiveConfig(this);
                // Only a changed configuration replaces the stored one and resets the alert date,
                // so an unchanged one keeps any earlier shown-message mark. Equality comes from
                // LiveConfiguration.equals.
                if (oldConfiguration == null || !oldConfiguration.equals(response.body())) {
                    LocatorSharedPreferences.resetGeneralUpgradeMessageAlertDate(this);
                    LocatorSharedPreferences.putLiveConfig(this, response.body());
                }
            } else if (response !=  null) {
                Log.i(String.format(Locale.US,
                        "Couldn't fetch live configuration; status code: %d, error message: %s",
                        response.code(),
                        response.message()));
            }
        } catch (IOException e) {
            Log.i(e, "Couldn't fetch live configuration");
        } finally {
            // The fetch time is recorded even when the request fails or throws. A failed fetch is
            // therefore not retried until the day has passed, unless a message was already shown.
            LocatorSharedPreferences.putLiveConfigFetchTime(this, new Date());
        }
    }

    private LiveConfigNetworkService createNetworkService() {

        GsonBuilder gsonBuilder = new GsonBuilder();
        DateType.register(gsonBuilder);
        Gson gson = gsonBuilder.create();

        // A new Retrofit client is built on each fetch. Retrofit rejects a base URL that is
        // missing or does not end in a slash, so the configured value must meet both rules.
        String baseUrl = Conf.getStr("live_config_service_base_url");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        return retrofit.create(LiveConfigNetworkService.class);

    }
}
