/*
 * Persists small pieces of app state in two Android SharedPreferences files, each opened in
 * private mode on every call. The generic putX/getX methods take a caller-chosen key and use the
 * file named by the onboarding_shared_preferences_file string resource. The named accessors use
 * fixed keys in a separate app-state file: a block flag, a new-client flag, an upgrade-alert date,
 * a Gson-serialized live configuration with its fetch time, and a sign-up code. Dates are kept as
 * epoch milliseconds, and 0 reads back as null. Every write goes through Editor.apply, so it lands
 * in memory at once and reaches disk in the background.
 */
package com.fenlazo.finder.android.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.model.LiveConfiguration;

import java.util.Date;

/**
 * A helper class for storing/retrieving local data.
 **/
public class LocatorSharedPreferences {

    public static final String KEY_COMMON_API_URL = "key_common_api_url";
    public static final String KEY_COMMON_API_URL_TIMESTAMP = "key_common_api_url_timestamp";
    public static final String KEY_LIVE_CONFIG = "LIVE_CONFIG";
    public static final String KEY_LIVE_CONFIG_FETCH_TIME = "LIVE_CONFIG_FETCH_TIME";

    @NonNull
    private static String getSharedPreferencesName() {
        // Serves as the prefix of the app-state file name.
        return "LOCATOR_SHARED_PREFERENCES";
    }

    @NonNull
    private static String getAppStatePreferencesName() {
        // Yields "LOCATOR_SHARED_PREFERENCES_APP_STATE", the file used by all the fixed-key
        // accessors below and wiped by clearCache.
        return getSharedPreferencesName() + "_" + "APP_STATE";
    }

    /**
     * The generic writers and readers all address the onboarding file, so a key written here is
     * not seen by the app-state accessors even if the names match.
     */
    public static void putBoolean(Context context, String key, Boolean value) {
        final SharedPreferences settings = context.getSharedPreferences(
                context.getString(R.string.onboarding_shared_preferences_file), Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void putString(Context context, String key, String value) {
        final SharedPreferences settings = context.getSharedPreferences(
                context.getString(R.string.onboarding_shared_preferences_file), Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void putLong(Context context, String key, Long value) {
        final SharedPreferences settings = context.getSharedPreferences(
                context.getString(R.string.onboarding_shared_preferences_file), Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Returns false both for a missing key and for a stored false, so callers cannot tell the two
     * apart.
     */
    public static boolean getBoolean(Context context, String key) {
        final SharedPreferences settings = context.getSharedPreferences(
                context.getString(R.string.onboarding_shared_preferences_file), Context.MODE_PRIVATE);
        return settings.getBoolean(key, false);
    }

    /**
     * Null when the key has never been written or has been cleared.
     */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(
                context.getString(R.string.onboarding_shared_preferences_file), Context.MODE_PRIVATE)
                .getString(key, null);
    }

    /**
     * A missing key reads as 0, boxed into a Long, so the result is never null.
     */
    public static Long getLong(Context context, String key) {
        return context.getSharedPreferences(
                context.getString(R.string.onboarding_shared_preferences_file), Context.MODE_PRIVATE)
                .getLong(key, 0);
    }

    /**
     * Wipes every key in both files, including the kill switch, live configuration and sign-up
     * code; the two apply calls are independent, so one file may reach disk before the other.
     */
    public static void clearCache(final Context context) {
        final SharedPreferences onboardingPreferences = context.getSharedPreferences(
                context.getString(R.string.onboarding_shared_preferences_file), Context.MODE_PRIVATE);
        final SharedPreferences appStatePreferences = context.getSharedPreferences(
                getAppStatePreferencesName(), Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = onboardingPreferences.edit();
        editor.clear();
        editor.apply();

        editor = appStatePreferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Deletes the key outright rather than writing a default, so the getters fall back to their
     * own defaults.
     */
    private static void removePreference(@NonNull Context context,
                                         @NonNull String prefName,
                                         @NonNull String key) {
        final SharedPreferences preferences = context.getSharedPreferences(
                prefName, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * The KILL_SWITCH flag stays set until unblockClient or clearCache changes it; isClientBlocked
     * reads it with false as the default.
     */
    public static void blockClient(@NonNull Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(getAppStatePreferencesName(),
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("KILL_SWITCH", true);
        editor.apply();
    }

    public static void unblockClient(@NonNull Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(getAppStatePreferencesName(),
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("KILL_SWITCH", false);
        editor.apply();
    }

    public static boolean isClientBlocked(@NonNull Context context) {
        return context.getSharedPreferences(getAppStatePreferencesName(), Context.MODE_PRIVATE)
                .getBoolean("KILL_SWITCH", false);
    }

    /**
     * getNewClientAvailable reads false when this has never been written.
     */
    public static void putNewClientAvailable(@NonNull Context context, @NonNull boolean value) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(getAppStatePreferencesName(),
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("NEW_CLIENT_AVAILABLE", value);
        editor.apply();
    }

    public static boolean getNewClientAvailable(@NonNull Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(getAppStatePreferencesName(),
                Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("NEW_CLIENT_AVAILABLE", false);
    }

    /**
     * Stored as epoch milliseconds; a Date at exactly the epoch would read back as null, because 0
     * marks the unset state.
     */
    public static void putGengeralUpgradeMessageAlertDate(@NonNull Context context, @NonNull Date value) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(getAppStatePreferencesName(),
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("GENERIC_REGULAR_ALERT_MESSAGE_DATE", value.getTime());
        editor.apply();
    }

    @Nullable
    public static Date getGengeralUpgradeMessageAlertDate(@NonNull Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(getAppStatePreferencesName(),
                Context.MODE_PRIVATE);
        final Long time = sharedPreferences.getLong("GENERIC_REGULAR_ALERT_MESSAGE_DATE", 0);
        // Example: a stored 1000 gives a Date one second after the epoch, while the 0 written by
        // reset, or a missing key, gives null.
        return 0L == time ? null : new Date(time);
    }

    /**
     * Writes 0 instead of removing the key; the getter treats both the same way.
     */
    public static void resetGeneralUpgradeMessageAlertDate(@NonNull Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(getAppStatePreferencesName(),
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("GENERIC_REGULAR_ALERT_MESSAGE_DATE", 0L);
        editor.apply();
    }

    /**
     * Gson turns the whole LiveConfiguration into one JSON string stored under KEY_LIVE_CONFIG,
     * replacing any earlier value.
     */
    public static void putLiveConfig(@NonNull Context context, @NonNull LiveConfiguration value) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(getAppStatePreferencesName(),
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String serialized = gson.toJson(value);
        editor.putString(KEY_LIVE_CONFIG, serialized);
        editor.apply();
    }

    @Nullable
    public static LiveConfiguration getLiveConfig(@NonNull Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(getAppStatePreferencesName(),
                Context.MODE_PRIVATE);
        LiveConfiguration liveConfiguration = null;
        final String serialized = sharedPreferences.getString(KEY_LIVE_CONFIG, null);
        // A missing key yields null without invoking Gson.
        if (null != serialized) {
            Gson gson = new Gson();
            liveConfiguration = gson.fromJson(serialized, LiveConfiguration.class);
        }
        return liveConfiguration;
    }

    public static void resetLiveConfig(@NonNull Context context) {
        // Removing the key makes getLiveConfig return null until the next putLiveConfig.
        removePreference(context, getAppStatePreferencesName(), KEY_LIVE_CONFIG);
    }

    public static void putLiveConfigFetchTime(@NonNull Context context, @NonNull Date value) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(getAppStatePreferencesName(),
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(KEY_LIVE_CONFIG_FETCH_TIME, value.getTime());
        editor.apply();
    }

    public static void resetLiveConfigFetchTime(@NonNull Context context) {
        removePreference(context, getAppStatePreferencesName(), KEY_LIVE_CONFIG_FETCH_TIME);
    }

    @Nullable
    public static Date getLiveConfigFetchTime(@NonNull Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(getAppStatePreferencesName(),
                Context.MODE_PRIVATE);
        // Same 0-means-unset rule as the upgrade alert date; resetLiveConfigFetchTime removes the
        // key, which also reads as 0 here.
        final Long time = sharedPreferences.getLong(KEY_LIVE_CONFIG_FETCH_TIME, 0);
        return 0L == time ? null : new Date(time);
    }

    /**
     * The parameter named key is the code value itself, stored under the fixed SIGNUP_TEMP_CODE
     * key.
     */
    public static void putSignupTempCode(Context context, String key) {
        final SharedPreferences settings = context.getSharedPreferences(getAppStatePreferencesName(),
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putString("SIGNUP_TEMP_CODE", key);
        editor.apply();
    }

    @Nullable
    public static String getSignupTempCode(Context context) {
        final SharedPreferences settings = context.getSharedPreferences(getAppStatePreferencesName(),
                Context.MODE_PRIVATE);
        return settings.getString("SIGNUP_TEMP_CODE", null);
    }

    public static void clearSignupTempCode(Context context) {
        final SharedPreferences settings = context.getSharedPreferences(getAppStatePreferencesName(),
                Context.MODE_PRIVATE);
        // After removal, getSignupTempCode returns null.
        settings.edit().remove("SIGNUP_TEMP_CODE").apply();
    }
}
