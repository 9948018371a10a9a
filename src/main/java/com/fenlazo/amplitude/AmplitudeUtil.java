package com.fenlazo.amplitude;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.Nullable;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.fenlazo.util.java.Conf;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper for initializing and using Amplitude.
 */
public class AmplitudeUtil {

    /**
     * Thrown by every tracking call made before initAmplitude has succeeded, so callers must
     * handle the not-ready case.
     */
    public static class NotInitializedException extends Exception {
        public NotInitializedException(String msg) {
            super(msg);
        }
    }

    /**
     * Set only after a successful initialize; stays false when no API key is configured, so every
     * guarded call then throws.
     */
    private static boolean initialized = false;

    /**
     * Private constructor - this should not be instantiated.
     */
    private AmplitudeUtil() {
    }

    /**
     * Initialize Amplitude for an {@link Activity} context.
     *
     * @param activity
     */
    public static void initAmplitude(Activity activity) {

        // Delegates to the Application overload so both entry points share the
        // single-initialization guard.
        initAmplitude(activity.getApplication());
    }

    /**
     * Initialize Amplitude for an {@link Application} context.
     *
     * @param application
     */
    public static void initAmplitude(final Application application) {

        // Repeat calls are no-ops once initialized, so the SDK is configured at most once per
        // process.
        if (!initialized) {

            final String apiKey = Conf.getStr("AMPLITUDE_API_KEY");

            // With no configured key, nothing is initialized and a later call may retry.
            if(apiKey != null) {

                // Location listening is off by default here; trackLocation can turn it back on
                // after init.
                Amplitude.getInstance()
                         .initialize(application.getApplicationContext(), apiKey)
                         .enableForegroundTracking(application)
                         .disableLocationListening();

                initialized = true;
            }
        }
    }

    /**
     * Use Advertising Id for Device Id.
     */
    public static void useAdvertisingIdForDeviceId() {

        // Not guarded by ensureInitialized, so it can be called before or after initAmplitude.
        Amplitude.getInstance().useAdvertisingIdForDeviceId();
    }

    /**
     * Opt out of data collection
     * @param optOut whether to opt out
     * @throws NotInitializedException
     */
    public static void setOptOut(boolean optOut) throws NotInitializedException {

        ensureInitialized();
        Amplitude.getInstance().setOptOut(optOut);
    }

    /**
     * Shared precondition check for every tracking call except useAdvertisingIdForDeviceId.
     */
    private static void ensureInitialized() throws NotInitializedException {
        if(!initialized) {
            throw new NotInitializedException("Amplitude has not yet been initialized, so unable to track anything.");
        }
    }

    /**
     * Automatically track screenviews and sessions.
     * @param trackSessionEvents whether to track screenviews and sessions.
     * @throws NotInitializedException
     */
    public static void trackSessionEvents(boolean trackSessionEvents) throws NotInitializedException {

        ensureInitialized();
        Amplitude.getInstance().trackSessionEvents(trackSessionEvents);
    }

    /**
     * Track user location.
     * @param trackLocation whether to track user location.
     * @throws NotInitializedException
     */
    public static void trackLocation(boolean trackLocation) throws NotInitializedException {

        ensureInitialized();

        if(trackLocation) {
            Amplitude.getInstance().enableLocationListening();
        } else {
            Amplitude.getInstance().disableLocationListening();
        }
    }

    /**
     * Set user Id to associate to events.
     * @param userId
     * @throws NotInitializedException
     */
    public static void setUserId(String userId) throws NotInitializedException {

        ensureInitialized();
        Amplitude.getInstance().setUserId(userId);
    }

    /**
     * Set user properties via an {@link Identify} operation.
     * @param identify
     * @throws NotInitializedException
     */
    public static void identifyUserProperty(Identify identify) throws NotInitializedException {

        ensureInitialized();
        Amplitude.getInstance().identify(identify);
    }

    /**
     * Set user properties.
     * @param userProperties
     * @throws NotInitializedException
     */
    public static void setUserProperties(JSONObject userProperties) throws NotInitializedException {

        ensureInitialized();
        Amplitude.getInstance().setUserProperties(userProperties);
    }

    public static void trackEvent(final String eventName) throws NotInitializedException {

        // Passes null properties, which the two-argument overload accepts.
        trackEvent(eventName, null);
    }

    public static void trackEvent(final String eventName, @Nullable final JSONObject eventProperties) throws NotInitializedException {

        ensureInitialized();
        Amplitude.getInstance().logEvent(eventName, eventProperties);
    }

    /**
     * A null map yields an empty object; any put failure is rethrown unchanged to the caller.
     */
    public static JSONObject constructJSONObject(@Nullable Map<String, Object> props) throws JSONException {

        JSONObject jsonObject = new JSONObject();

        if(props != null) {

            for (Map.Entry<String, Object> entry : props.entrySet()) {
                try {
                    jsonObject.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    throw e;
                }
            }
        }

        return jsonObject;
    }

    public static JSONObject constructJSONObject(String[] keys, Object[] values) throws JSONException {

        JSONObject jsonObject = new JSONObject();


        // Mismatched lengths, null arrays or empty arrays all yield an empty object rather than a
        // partial one.
        if( (keys != null) && (values != null) && (keys.length == values.length) && (keys.length != 0) && (values.length != 0)) {

            for(int i=0; i<(keys.length); ++i) {

                try {
                    jsonObject.put(keys[i], values[i]);
                } catch (JSONException e) {
                    throw e;
                }
            }
        }

        return jsonObject;
    }



}
