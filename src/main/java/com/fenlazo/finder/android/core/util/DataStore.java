/*
 * Keeps the app's settings and session values in one shared WMCache instance and exposes them as
 * static get/set pairs. Each value has a private typed Key that gives its storage name and region,
 * and for a few keys also an encoding or write method. Most getters turn a missing value into a
 * default, which may be false, true, 0, null or a value read from Conf. A few getters also write a
 * value back: getDensity stores the density it queried, getShowRatedMyAppDate stores the first
 * date it computes, and getPasswordPromptOption rewrites old numeric codes. Two Boolean keys
 * convert an older String form. The class holds no state of its own apart from the cache and the
 * keys.
 */
package com.fenlazo.finder.android.core.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.fenlazo.finder.android.core.model.Contact;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.model.SmsSentData;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;
import com.fenlazo.util.java.TypeReference;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import proguard.annotation.Keep;

public class DataStore {

    /**
     * Holds the same text as the name inside pbkdf2SeedKey, so other code can refer to the seed's
     * storage name without reaching the private key.
     */
    public static final String PBKDF2_SEED_KEY = "pbkdf2_seed";
    /**
     * Every accessor reads and writes through this one instance; static fields are set up in the
     * order they appear, so it is assigned before the keys, and none of the keys uses it while it
     * is built.
     */
    private static WMCache cache = WMCache.getInstance();
    /**
     * The trailing empty braces make each key an anonymous subclass of WMCache.Key, so its type
     * arguments (here List<Contact>) stay in the subclass's generic superclass and can be read by
     * reflection at runtime.
     */
    private static final WMCache.Key<List<Contact>, Serializable> recipientListKey =
            new WMCache.Key<List<Contact>, Serializable>("recipient_list", WMCache.Region.DISK) {};
    private static final WMCache.Key<String, Serializable> densityKey =
            new WMCache.Key<String, Serializable>("device_density_disk", WMCache.Region.DISK) {};
    private static final WMCache.Key<Boolean, Serializable> mainMapVisibilityKey =
            new WMCache.Key<Boolean, Serializable>("main_map_visibility", WMCache.Region.DISK) {
                // These two overrides pair a legacy String type with a conversion to Boolean: only
                // the text "1" becomes true, and null or any other text, such as "0", becomes
                // false.
                @Override
                public TypeReference getLegacyType() {
                    return new TypeReference<String>() {
                    };
                }

                @Override
                public Boolean convertLegacy(Object old) {
                    return null != old && old.equals("1");
                }
            };
    private static final WMCache.Key<Boolean, Serializable> hasPaidAccountKey =
            new WMCache.Key<Boolean, Serializable>("has_paid_account", WMCache.Region.DISK) {};
    private static final WMCache.Key<Boolean, Serializable> manualLogoutKey =
            new WMCache.Key<Boolean, Serializable>("manual_logout", WMCache.Region.DISK) {};
    private static final WMCache.Key<Calendar, Serializable> loginDateKey =
            new WMCache.Key<Calendar, Serializable>("login_date", WMCache.Region.DISK) {};
    private static final WMCache.Key<Boolean, Serializable> showLandingScreenKey =
            new WMCache.Key<Boolean, Serializable>("show_landing_screen", WMCache.Region.DISK) {};
    private static final WMCache.Key<Long, Serializable> logoutTimeKey =
            new WMCache.Key<Long, Serializable>("logoutTime", WMCache.Region.DISK) {};
    private static final WMCache.Key<Integer, Serializable> passwordPromptOptionKey =
            new WMCache.Key<Integer, Serializable>("password_prompt_option", WMCache.Region.DISK) {};
    /**
     * Both type arguments are Serializable, so any serializable token object can be stored;
     * getAuthToken treats an empty String as no token.
     */
    private static final WMCache.Key<Serializable, Serializable> authTokenKey =
            new WMCache.Key<Serializable, Serializable>("authToken", WMCache.Region.DISK) {};
    /**
     * One of the two MEMORY-region keys, with smsSendDataKey; every other key in this class uses
     * the DISK region.
     */
    private static final WMCache.Key<Long, Serializable> loggedInTimeKey =
            new WMCache.Key<Long, Serializable>("loggedInTime", WMCache.Region.MEMORY) {};
    /**
     * One of three keys declared with PLAIN encoding and the SYNC write method, together with
     * finderApiUrlCacheTimeKey and pbkdf2SeedKey.
     */
    private static final WMCache.Key<String, Serializable> serviceUrlKey =
            new WMCache.Key<String, Serializable>("service_url", WMCache.Region.DISK, WMCache.Encoding.PLAIN, WMCache.WriteMethod.SYNC) {};
    private static final WMCache.Key<List<String>, Serializable> stockImageBitmapPathsKey =
            new WMCache.Key<List<String>, Serializable>("stockimage_bitmap_paths", WMCache.Region.DISK) {};
    private static final WMCache.Key<String, Serializable> phoneKey =
            new WMCache.Key<String, Serializable>("phone", WMCache.Region.DISK) {};
    /**
     * getMapModes copies exactly two entries from the stored array, so any array stored through
     * setMapMode needs at least two elements.
     */
    private static final WMCache.Key<boolean[], Serializable> mapModesKey =
            new WMCache.Key<boolean[], Serializable>("map_modes", WMCache.Region.DISK) {};
    private static final WMCache.Key<Boolean, Serializable> firstTosKey =
            new WMCache.Key<Boolean, Serializable>("first_tos", WMCache.Region.DISK) {
                // This conversion runs the opposite way from mainMapVisibilityKey: legacy text
                // "true" becomes false, while null or any other text becomes true, which matches
                // isFirstTimeTos reading an absent value as true.
                @Override
                public TypeReference getLegacyType() {
                    return new TypeReference<String>() {
                    };
                }

                @Override
                public Boolean convertLegacy(Object old) {
                    return null == old || !old.equals("true");
                }
            };
    private static final WMCache.Key<Long, Serializable> finderApiUrlCacheTimeKey =
            new WMCache.Key<Long, Serializable>("finder_api_url_cache_time", WMCache.Region.DISK, WMCache.Encoding.PLAIN, WMCache.WriteMethod.SYNC) {};
    private static final WMCache.Key<Boolean, Serializable> autoLocateAllKey =
            new WMCache.Key<Boolean, Serializable>("auto_locate_all", WMCache.Region.DISK) {};
    private static final WMCache.Key<Boolean, Serializable> statusBarNotificationKey =
            new WMCache.Key<Boolean, Serializable>("status_bar_notification", WMCache.Region.DISK) {};
    private static final WMCache.Key<SmsSentData, Serializable> smsSendDataKey =
            new WMCache.Key<SmsSentData, Serializable>("sms_send_data", WMCache.Region.MEMORY) {};
    private static final WMCache.Key<Integer, Serializable> lastLocatedZoomLevelKey =
            new WMCache.Key<Integer, Serializable>("last_located_location_zoom_level", WMCache.Region.DISK) {};
    private static final WMCache.Key<Boolean, Serializable> getStartedDialogKey =
            new WMCache.Key<Boolean, Serializable>("get_started_dialog", WMCache.Region.DISK) {};
    private static final WMCache.Key<LongLat, Serializable> parentLatLongKey =
            new WMCache.Key<LongLat, Serializable>("parent_lat_long", WMCache.Region.DISK) {};
    private static final WMCache.Key<Long, Serializable> lastSelectedChildIdKey =
            new WMCache.Key<Long, Serializable>("last_selected_child_id", WMCache.Region.DISK) {};
    private static final WMCache.Key<Integer, Serializable> maxNumberOfChildrenKey =
            new WMCache.Key<Integer, Serializable>("max_number_of_children", WMCache.Region.DISK) {};
    /**
     * The cache key string is the same text as the PBKDF2_SEED_KEY constant.
     */
    private static final WMCache.Key<String, Serializable> pbkdf2SeedKey =
            new WMCache.Key<String, Serializable>("pbkdf2_seed", WMCache.Region.DISK, WMCache.Encoding.PLAIN, WMCache.WriteMethod.SYNC) {};
    /**
     * The only key with PBKDF2 encoding; values reach it only through setPassword, and getPassword
     * reads it back.
     */
    private static final WMCache.Key<String, Serializable> passwordKey =
            new WMCache.Key<String, Serializable>("password", WMCache.Region.DISK, WMCache.Encoding.PBKDF2) {};
    private static final WMCache.Key<Boolean, Serializable> iphoneProvisioningSeenKey =
            new WMCache.Key<Boolean, Serializable>("iphone_provisioning_seen", WMCache.Region.DISK) {};
    private static final WMCache.Key<Boolean, Serializable> featureGuideSeenKey =
            new WMCache.Key<Boolean, Serializable>("feature_guide_seen", WMCache.Region.DISK) {};
    private static final WMCache.Key<Boolean, Serializable> wifiForcedOffKey =
            new WMCache.Key<Boolean, Serializable>("is_wifi_forced_off", WMCache.Region.DISK) {};
    private static final WMCache.Key<Boolean, Serializable> kidBadgeKey =
            new WMCache.Key<Boolean, Serializable>("kid_badge", WMCache.Region.DISK) {};
    private static final WMCache.Key<String, Serializable> googlePlayReferrerSourceKey =
            new WMCache.Key<String, Serializable>("google_play_referrer_source", WMCache.Region.DISK) {};
    private static final WMCache.Key<Boolean, Serializable> firstApplicationLaunchKey =
            new WMCache.Key<Boolean, Serializable>("first_application_launch", WMCache.Region.DISK) {};
    private static final WMCache.Key<Boolean, Serializable> shouldAutolocateKey =
            new WMCache.Key<Boolean, Serializable>("should_autolocate", WMCache.Region.DISK) {};
    private static final WMCache.Key<Boolean, Serializable> showRateMyAppKey =
            new WMCache.Key<Boolean, Serializable>("show_rate_my_app", WMCache.Region.DISK) {};
    private static final WMCache.Key<Long, Serializable> showRateMyAppDateKey =
            new WMCache.Key<Long, Serializable>("show_rate_my_app_date", WMCache.Region.DISK) {};
    private static final WMCache.Key<Boolean, Serializable> firstTimePermissionRequestKey =
            new WMCache.Key<Boolean, Serializable>("first_time_permission_request", WMCache.Region.DISK) {};
    private static final WMCache.Key<Boolean, Serializable> showAddFamilyMemberKey =
            new WMCache.Key<Boolean, Serializable>("show_add_family_member", WMCache.Region.DISK) {};
    private static final WMCache.Key<Boolean, Serializable> showAddPlaceKey =
            new WMCache.Key<Boolean, Serializable>("show_add_place", WMCache.Region.DISK) {};
    private static final WMCache.Key<Boolean, Serializable> showCreateScheduleCheckKey =
            new WMCache.Key<Boolean, Serializable>("show_create_schedule_check", WMCache.Region.DISK) {};
    private static final WMCache.Key<Boolean, Serializable> showViewHistoryKey =
            new WMCache.Key<Boolean, Serializable>("show_view_history", WMCache.Region.DISK) {};
    private static final WMCache.Key<Boolean, Serializable> showImproveLocationResultsKey =
            new WMCache.Key<Boolean, Serializable>("show_improve_location_results", WMCache.Region.DISK) {};
    private static final WMCache.Key<Boolean, Serializable> editFamilyVisitedKey =
            new WMCache.Key<Boolean, Serializable>("edit_family_visited", WMCache.Region.DISK) {};
    private static final WMCache.Key<Boolean, Serializable> clickOnboardingBarKey =
            new WMCache.Key<Boolean, Serializable>("click_onboarding_bar", WMCache.Region.DISK) {};
    private static final WMCache.Key<Boolean, Serializable> finishOnboardingKey =
            new WMCache.Key<Boolean, Serializable>("finish_onboarding", WMCache.Region.DISK) {};
    private static final WMCache.Key<Boolean, Serializable> sideMenuProgressBarClosedKey =
            new WMCache.Key<Boolean, Serializable>("side_menu_progress_bar_closed", WMCache.Region.DISK) {};
    /**
     * Built with the diamond operator and no body, so this key and the four after it are plain Key
     * instances, not anonymous subclasses like the keys above.
     */
    private static final WMCache.Key<Integer, Serializable> successfulLocationCountKey =
        new WMCache.Key<>("successful_location_count", WMCache.Region.DISK);
    private static final WMCache.Key<Boolean, Serializable> scheduleCheckRecommendationKey =
            new WMCache.Key<>("schedule_check_recommendation", WMCache.Region.DISK);
    private static final WMCache.Key<Boolean, Serializable> actionScheduleCheckRecommendationKey =
            new WMCache.Key<>("action_schedule_check_recommendation", WMCache.Region.DISK);
    private static final WMCache.Key<ScheduleCheck, Serializable> scheduleCheckRecommendationDataKey =
            new WMCache.Key<>("schedule_check_recommendation_data", WMCache.Region.DISK);
    private static final WMCache.Key<Long, Serializable> amplitudeLocateIdKey =
            new WMCache.Key<>("amplitude_locate_id", WMCache.Region.DISK);

    @Keep
    public static void init() {
        // Calling this forces the class, and with it the static keys, to be initialized.
    }

    public static void setIPhoneProvisioningSeen(boolean seen) {
        cache.put(iphoneProvisioningSeenKey, seen);
    }

    /**
     * Only a stored true returns true; a missing value reads as false.
     */
    public static boolean getIPhoneProvisioningSeen() {
        Boolean iphoneProvisioningSeen = cache.get(iphoneProvisioningSeenKey);
        return iphoneProvisioningSeen != null && iphoneProvisioningSeen;
    }

    public static void setFeatureGuideSeen(boolean seen) {
        cache.put(featureGuideSeenKey, seen);
    }

    /**
     * Unlike most flags here, a missing value reads as true, so the guide counts as seen until
     * false is stored.
     */
    public static boolean getFeatureGuideSeen() {
        Boolean featureGuideSeen = cache.get(featureGuideSeenKey);
        return (featureGuideSeen == null || featureGuideSeen);
    }

    public static void setWifiForcedOff(final boolean forcedOff) {
        cache.put(wifiForcedOffKey, forcedOff);
    }

    public static boolean getWifiForcedOff() {
        final Boolean wifiForcedOff = cache.get(wifiForcedOffKey);
        return wifiForcedOff != null && wifiForcedOff;
    }

    public static void setShouldAutoLocate(boolean shouldAutoLocate) {
        cache.put(shouldAutolocateKey, shouldAutoLocate);
    }

    /**
     * A stored choice wins; otherwise the AUTO_LOCATE_DEFAULT_USER_SETTING value is returned
     * without being written back, so a change to that setting still reaches users who never chose.
     * getAutoLocateAll uses the same fallback on a separate key.
     */
    public static boolean shouldAutoLocate() {
        Boolean shouldLocate = cache.get(shouldAutolocateKey);
        if (shouldLocate == null) {
            shouldLocate = Conf.getBool("AUTO_LOCATE_DEFAULT_USER_SETTING");
        }
        return shouldLocate;
    }

    public static void putMaxNumberOfChildren(int maxNumberOfChildren) {
        cache.put(maxNumberOfChildrenKey, maxNumberOfChildren);
    }

    public static int getMaxNumberOfChildren() {
        Integer maxNumberOfChildren = cache.get(maxNumberOfChildrenKey);
        // Returns 0 when no limit has been stored.
        return null == maxNumberOfChildren ? 0 : maxNumberOfChildren;
    }

    public static void putDensity(@NonNull Float density) {
        // The float is stored as text, for example 2.0f becomes "2.0" and 2.625f becomes "2.625",
        // and getDensity turns it back into a float with Float.parseFloat.
        final String strDensity = "" + density;
        cache.put(densityKey, strDensity);
    }

    /**
     * The cached text is used first; only when nothing is cached is the display queried, and that
     * result is cached for the next call.
     */
    public static float getDensity() {
        Context context = FenlaZoApplication.getAppContext();

        // Stays 0 when there is no cached value and no WindowManager is available, so callers can
        // receive 0.
        float density = 0;
        // Try to get the density from the disk cache:
        String d = cache.get(densityKey);
        // Parses the stored text, for example "3.0" gives 3.0f.
        if (null != d) //check if it exist
        {
            density = Float.parseFloat(d);
        }

        //not available, query
        if (null == d) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            if (null != wm) {
                wm.getDefaultDisplay().getMetrics(metrics);

                //reset the density
                density = metrics.density;
                //put back to disk
                putDensity(metrics.density);
            }
        }

        return density;
    }


    public static void setFinderApiUrlCacheTime(long value) {
        cache.put(finderApiUrlCacheTimeKey, value);
    }

    /**
     * Boxed return type; null when no time has been stored.
     */
    public static Long getFinderApiUrlCacheTime() {
        return cache.get(finderApiUrlCacheTimeKey);
    }

    public static void setLoggedIn(boolean loggedIn) {
        // Writes the has_paid_account key; getLoggedIn reads the same key and treats a missing
        // value as false.
        cache.put(hasPaidAccountKey, loggedIn);
    }

    public static boolean getLoggedIn() {
        Boolean hasPaid = cache.get(hasPaidAccountKey);
        return hasPaid != null && hasPaid;
    }

    public static void saveMainMapVisibilityStatus(boolean value) {
        cache.put(mainMapVisibilityKey, value);
    }

    public static boolean getMainMapVisibilityStatus() {
        Boolean visibility = cache.get(mainMapVisibilityKey);
        return visibility != null && visibility;
    }

    public static boolean isManuallyLoggedOut() {
        Boolean result = cache.get(manualLogoutKey);
        return result != null && result;
    }

    public static void setManualLoggedOut(boolean value) {
        cache.put(manualLogoutKey, value);
    }

    public static void putLandingScreenStatus(boolean value) {
        cache.put(showLandingScreenKey, value);
    }

    public static boolean getLandingScreenStatus() {
        Boolean show = cache.get(showLandingScreenKey);
        // A stored value wins; otherwise the landing screen shows only when no phone number is
        // stored, for example before recordLogin or setPhoneNumber has run.
        return show != null ? show : cache.get(phoneKey) == null;
    }

    public static void putRecipientList(@NonNull List<Contact> recipientList) {
        cache.put(recipientListKey, recipientList);
    }

    public static List<Contact> getRecipientList() {
        return cache.get(recipientListKey);
    }

    /**
     * Returns null, not an empty list, when no list is stored, and an empty list when a list
     * exists but nothing is checked. isChecked returns a Boolean, so a null value counts as
     * unchecked, and so does a null entry.
     */
    public static List<Contact> getSelectedRecipients() {
        List<Contact> contacts = cache.get(recipientListKey);
        List<Contact> selected = new ArrayList<>();
        if (null != contacts) {
            for (Contact c : contacts) {
                if (null != c && null != c.isChecked() && c.isChecked()) {
                    selected.add(c);
                }
            }
        } else {
            selected = null;
        }
        return selected;
    }

    /**
     * A recipient list must already be stored, because the loop goes through the stored list
     * directly. The contacts are changed in place and then the whole list is written back, so the
     * cleared send flags are saved through the cache.
     */
    public static void resetRecipientListSendState() {
        List<Contact> contacts = cache.get(recipientListKey);
        for (Contact c : contacts) {
            c.setIsSmsSent(false);
        }
        putRecipientList(contacts);
    }

    public static List<String> getStockImageBitmapPaths() {
        return cache.get(stockImageBitmapPathsKey);
    }

    public static void saveStockImageBitmapPaths(@NonNull List<String> imagePaths) {
        cache.put(stockImageBitmapPathsKey, imagePaths);
    }


    public static void storeLastSelectedChildId(@NonNull Long childId) {
        cache.put(lastSelectedChildIdKey, childId);
    }

    public static Long getLastSelectedChildId() {
        return cache.get(lastSelectedChildIdKey);
    }

    public static void storeLastSignedOutTime() {
        // Wall-clock milliseconds since the epoch; clearLogoutTime later overwrites this value
        // with 0.
        final long logoutTime = System.currentTimeMillis();
        cache.put(logoutTimeKey, logoutTime);
    }

    public static Long getLastSignedOutTime() {
        return cache.get(logoutTimeKey);
    }

    public static void putLoginDate(@NonNull Calendar date) {
        cache.put(loginDateKey, date);
    }

    public static Calendar getLoginDate() {
        return cache.get(loginDateKey);
    }

    public static void clearLoginDate() {
        // Stores the current time with the year field cleared:
        Calendar now = Calendar.getInstance();
        now.clear(Calendar.YEAR);
        cache.put(loginDateKey, now);
    }

    public static void clearLogoutTime() {
        // Stores 0 instead of removing the key, so getLastSignedOutTime returns 0 rather than null
        // afterwards.
        cache.put(logoutTimeKey, (long) 0);
    }

    public static void clear() {
        cache.clearCache();
    }

    public static int getPasswordPromptOption() {
        Integer promptOption = cache.get(passwordPromptOptionKey);
        // A missing value falls back to Conf's OPTION_NEVER without storing it; a stored value
        // goes through resolvePasswordPromptOption, which may rewrite it.
        return promptOption != null ? resolvePasswordPromptOption(promptOption) : Conf.getInt("OPTION_NEVER");
    }

    /**
     * Maps the fixed codes 1001, 1002 and 1003 to the matching Conf values and saves the result.
     * For example, a stored 1002 becomes Conf's OPTION_ONCE_PER_DAY, is written back and returned,
     * so the next read gets the new value and takes the default branch. Any other value is
     * returned unchanged and nothing is written.
     */
    private static int resolvePasswordPromptOption(Integer option) {
        boolean resolve = false;
        switch (option) {
            // Check for specific (old-style) values, convert to new dynamic config values:
            case 1001:
                option = Conf.getInt("OPTION_EVERY_SIGN_IN");
                resolve = true;
                break;

            case 1002:
                option = Conf.getInt("OPTION_ONCE_PER_DAY");
                resolve = true;
                break;

            case 1003:
                option = Conf.getInt("OPTION_NEVER");
                resolve = true;
                break;

            default:
                // pass through, normal operation
                break;
        }
        // Writes only when an old code matched, so ordinary reads of the option never write to the
        // cache.
        if (resolve) {
            // Store the new value:
            putPasswordPromptOption(option);
        }
        return option;
    }

    public static void putPasswordPromptOption(int option) {
        cache.put(passwordPromptOptionKey, option);
    }

    /**
     * The phone number is stored first. getPasswordPromptOption may then rewrite an old option
     * code. The password is saved unless the option equals OPTION_EVERY_SIGN_IN, so users who are
     * prompted at every sign-in keep no stored password. The login time goes to a MEMORY-region
     * key, unlike the DISK-region phone key.
     */
    public static void recordLogin(@NonNull String phoneNumber, @NonNull String password) {
        cache.put(phoneKey, phoneNumber);
        int option = DataStore.getPasswordPromptOption();
        if (option != Conf.getInt("OPTION_EVERY_SIGN_IN")) {
            setPassword(password);
        }

        // Store the logged in time:
        cache.put(loggedInTimeKey, System.currentTimeMillis());
    }

    public static String getPassword() {
        String result = cache.get(passwordKey);
        // An empty stored string, which setPassword writes for null input, reads back as null, so
        // callers see a single "no password" value.
        if (result == null || result.length() <= 0) {
            return null;
        }
        return result;
    }

    public static void setPassword(@NonNull String password) {
        // Even with @NonNull, null is still checked at run time: it is logged and replaced by "",
        // which getPassword then reports as null.
        if (null == password) {
            Log.e("Null password! (this should never happen)");
            password = "";
        }
        cache.put(passwordKey, password);
    }

    public static String getPBKDF2Seed() {
        return cache.get(pbkdf2SeedKey);
    }

    public static void setPBKDF2Seed(String pbkdf2Seed) {
        cache.put(pbkdf2SeedKey, pbkdf2Seed);
    }

    public static Serializable getAuthToken() {
        Serializable authToken = cache.get(authTokenKey);
        // Only an empty String is turned into null; tokens of any other Serializable type are
        // returned as they are.
        if (authToken instanceof String && "".equals(authToken)) {
            return null;
        }
        return authToken;
    }

    public static void setAuthToken(Serializable value) {
        cache.put(authTokenKey, value);
    }

    public static String getServiceUrl() {
        return cache.get(serviceUrlKey);
    }

    public static void setServiceUrl(String value) {
        cache.put(serviceUrlKey, value);
    }

    public static String getPhoneNumber() {
        return cache.get(phoneKey);
    }

    public static void setPhoneNumber(String value) {
        cache.put(phoneKey, value);
    }

    /**
     * Toggles the map mode flag at the given index.
     *
     * @param index index of the mode flag to toggle
     */
    public static void toggleMapMode(int index) {
        boolean[] values = cache.get(mapModesKey);
        // With nothing stored, both flags start false, so a first toggleMapMode(0) stores {true,
        // false}. The index must fall inside the array, otherwise ArrayIndexOutOfBoundsException
        // is thrown.
        if (null == values) {
            values = new boolean[2];
        }
        // Toggle:
        values[index] = !values[index];
        // Store back:
        cache.put(mapModesKey, values);
    }

    /**
     * The array is stored as given; getMapModes later needs at least two elements in it.
     */
    public static void setMapMode(boolean[] values) {
        cache.put(mapModesKey, values);
    }

    /**
     * Gets current map mode settings
     *
     * @return a copy of the stored map mode flags
     */
    public static boolean[] getMapModes() {
        // Always two elements, and both stay false when nothing is stored.
        boolean[] result = new boolean[2];
        boolean[] values = cache.get(mapModesKey);
        if (null != values) {
            // Copy the values so that the caller doesn't change them by mistake:
            System.arraycopy(values, 0, result, 0, 2);
        }
        return result;
    }

    public static boolean isFirstTimeTos() {
        Boolean firstTime = cache.get(firstTosKey);
        // A missing value reads as true; setFirstTimeTos can only store false, so once it is
        // called the result stays false until the key is written again or the cache is cleared.
        return firstTime == null || firstTime;
    }

    public static void setFirstTimeTos() {
        cache.put(firstTosKey, false);
    }

    public static void setAutoLocateAll(boolean autoLocate) {
        cache.put(autoLocateAllKey, autoLocate);
    }

    /**
     * Uses the same AUTO_LOCATE_DEFAULT_USER_SETTING fallback as shouldAutoLocate, but on
     * auto_locate_all, and does not write the default back.
     */
    public static boolean getAutoLocateAll() {
        Boolean autoLocate = cache.get(autoLocateAllKey);
        if (autoLocate == null) {
            autoLocate = Conf.getBool("AUTO_LOCATE_DEFAULT_USER_SETTING");
        }
        return autoLocate;
    }

    /**
     * Tells a user's stored choice apart from the fallback used by getAutoLocateAll; returns true
     * even when the stored choice is false.
     */
    public static boolean isAutoLocateSet() {
        Boolean value = cache.get(autoLocateAllKey);
        return value != null;
    }

    public static boolean isStatusBarNotification() {
        Boolean statusBar = cache.get(statusBarNotificationKey);
        // Falls back to STATUS_BAR_NOTIFICATION_DEFAULT_USER_SETTING without storing it, in the
        // same way as the auto-locate getters.
        if (statusBar == null) {
            statusBar = Conf.getBool("STATUS_BAR_NOTIFICATION_DEFAULT_USER_SETTING");
        }
        return statusBar;
    }

    public static void setStatusBarNotification(boolean statusBar) {
        cache.put(statusBarNotificationKey, statusBar);
    }

    //get started dialog method.
    public static boolean isGetStartedDialogShown() {
        Boolean isShow = cache.get(getStartedDialogKey);
        // A missing value reads as true, the same as for the feature guide flag.
        return isShow == null || isShow;
    }

    public static void setGetStartedDialog(boolean isShown) {
        cache.put(getStartedDialogKey, isShown);
    }

    public static SmsSentData getSmsSendData() {
        // Reads the MEMORY-region key; null when nothing has been set.
        return cache.get(smsSendDataKey);
    }

    public static void setSmsSendData(SmsSentData sendData) {
        cache.put(smsSendDataKey, sendData);
    }

    public static Integer getLastLocationZoomLevel() {
        // Boxed result; null when no zoom level has been stored.
        return cache.get(lastLocatedZoomLevelKey);
    }

    public static void setLastLocationZoomLevel(Integer zoomLevel) {
        cache.put(lastLocatedZoomLevelKey, zoomLevel);
    }

    public static LongLat getParentLongLat() {
        return cache.get(parentLatLongKey);
    }
    public static void setParentLongLat(LongLat longlat) {
        cache.put(parentLatLongKey,longlat);
    }

    public static boolean isBadgeLoadingEnabled() {
        Boolean resetAlerts = cache.get(kidBadgeKey);
        // Reads the kid_badge key; a missing value reads as false.
        return resetAlerts != null && resetAlerts;
    }

    public static void setBadgeLoadingEnabled(boolean value) {
        cache.put(kidBadgeKey, value);
    }

    public static void setGooglePlayReferrerSource(String referrerSource) {
        cache.put(googlePlayReferrerSourceKey, referrerSource);
    }

    public static String getGooglePlayReferrerSource() {
        return cache.get(googlePlayReferrerSourceKey);
    }

    public static void setFirstApplicationLaunch(boolean firstAppLaunch) {
        cache.put(firstApplicationLaunchKey, firstAppLaunch);
    }

    public static boolean getFirstApplicationLaunch() {
        Boolean firstAppLaunch = cache.get(firstApplicationLaunchKey);
        // A missing value reads as true until false is stored.
        return firstAppLaunch == null || firstAppLaunch;
    }

    public static void setHasRatedMyApp(boolean value) {
        cache.put(showRateMyAppKey, value);
    }

    /**
     * Reads the show_rate_my_app key, which setHasRatedMyApp writes; a missing value reads as
     * false.
     */
    public static boolean hasRatedMyApp() {
        Boolean value = cache.get(showRateMyAppKey);
        return value == null ? false : value;
    }

    /**
     * On the first call the date is computed, stored and returned; later calls return that stored
     * date even if the Conf value changes. With DAYS_TO_SHOW_APP_RATING = 7, 7 × 24 × 60 × 60 ×
     * 1000 = 604,800,000 ms is added to now.
     */
    public static Long getShowRatedMyAppDate() {
        Long value = cache.get(showRateMyAppDateKey);
        if (value == null) {
            // The cast to long comes before the multiplication, so the product is computed in long
            // arithmetic; in int it would overflow beyond about 24.8 days (2,147,483,647 ms).
            long newValue = System.currentTimeMillis() + ((long) Conf.getInt("DAYS_TO_SHOW_APP_RATING") * 24L * 60L * 60L * 1000L);
            setShowRatedMyAppDate(newValue);
            value = newValue;
        }
        return value;
    }

    public static void setShowRatedMyAppDate(long date) {
        cache.put(showRateMyAppDateKey, date);
    }

    public static boolean getFirstTimePermissionRequest() {
        Boolean value = cache.get(firstTimePermissionRequestKey);
        // A missing value reads as true, so the first request counts as pending until false is
        // stored.
        return value == null ? true : value;
    }

    public static void setFirstTimePermissionRequest(boolean value) {
        cache.put(firstTimePermissionRequestKey, value);
    }

    public static void setHasAddedFamilyMember(boolean value) {
        cache.put(showAddFamilyMemberKey, value);
    }

    /**
     * This onboarding flag and the ones below use separate keys, and each reads a missing value as
     * false.
     */
    public static boolean hasAddedFamilyMember() {
        Boolean value = cache.get(showAddFamilyMemberKey);
        return value == null ? false : value;
    }

    public static void setHasAddedPlace(boolean value) {
        cache.put(showAddPlaceKey, value);
    }

    public static boolean hasAddedPlace() {
        Boolean value = cache.get(showAddPlaceKey);
        return value == null ? false : value;
    }

    public static void setHasCreatedScheduleCheck(boolean value) {
        cache.put(showCreateScheduleCheckKey, value);
    }

    public static boolean hasCreatedScheduleCheck() {
        Boolean value = cache.get(showCreateScheduleCheckKey);
        return value == null ? false : value;
    }

    public static void setHasViewedHistory(boolean value) {
        cache.put(showViewHistoryKey, value);
    }

    public static boolean hasViewedHistory() {
        Boolean value = cache.get(showViewHistoryKey);
        return value == null ? false : value;
    }

    public static void setHasViewedImproveLocationResults(boolean value) {
        cache.put(showImproveLocationResultsKey, value);
    }

    public static boolean hasViewedImproveLocationResults() {
        Boolean value = cache.get(showImproveLocationResultsKey);
        return value == null ? false : value;
    }

    public static void setHasClickedOnboardingBar(boolean value) {
        cache.put(clickOnboardingBarKey, value);
    }

    public static boolean hasClickedOnboardingBar() {
        Boolean value = cache.get(clickOnboardingBarKey);
        return value == null ? false : value;
    }

    public static void setHasFinishedOnboarding(boolean value) {
        cache.put(finishOnboardingKey, value);
    }

    public static boolean hasFinishedOnboarding() {
        Boolean value = cache.get(finishOnboardingKey);
        return value == null ? false : value;
    }

    public static void setEditFamilyScreenVisited(boolean value) {
        cache.put(editFamilyVisitedKey, value);
    }

    public static boolean isEditFamilyVisited() {
        Boolean value = cache.get(editFamilyVisitedKey);
        return value == null ? false : value;
    }

    public static void setSideMenuProgressBarClosed(boolean value) {
        cache.put(sideMenuProgressBarClosedKey, value);
    }

    public static boolean isSideMenuPogressBarClosed() {
        Boolean value = cache.get(sideMenuProgressBarClosedKey);
        return value == null ? false : value;
    }

    public static void setSuccessfulLocationCount(int successfulLocationCount) {
        cache.put(successfulLocationCountKey, successfulLocationCount);
    }

    /**
     * A missing count reads as 0; this class has no increment method, so callers read the count,
     * add to it and set it.
     */
    public static int getSuccessfulLocationCount() {
        Integer count = cache.get(successfulLocationCountKey);
        return count != null ? count : 0;
    }

    /**
     * Takes a boxed Boolean, so null can be stored; isScheduleCheckRecommended reads it back as
     * false.
     */
    public static void setScheduleCheckRecommendation(Boolean value) {
        cache.put(scheduleCheckRecommendationKey, value);
    }

    public static boolean isScheduleCheckRecommended() {
        Boolean value = cache.get(scheduleCheckRecommendationKey);
        return value != null ? value : false;
    }

    /**
     * Also accepts null, which isActionTakenOnScheduleCheckRecommendation reads back as false.
     */
    public static void setActionTakenOnScheduleCheckRecommendation(Boolean value) {
        cache.put(actionScheduleCheckRecommendationKey, value);
    }

    public static boolean isActionTakenOnScheduleCheckRecommendation() {
        Boolean value = cache.get(actionScheduleCheckRecommendationKey);
        return value != null ? value : false;
    }

    public static void setScheduleCheckRecommendationData(ScheduleCheck scheduleCheck) {
        cache.put(scheduleCheckRecommendationDataKey, scheduleCheck);
    }

    public static ScheduleCheck getScheduleCheckRecommendationData() {
        // Returns null when no recommendation data has been stored.
        return cache.get(scheduleCheckRecommendationDataKey);
    }

    /**
     * Reads the current id, adds one and stores it in two separate cache calls; starting from
     * nothing, the first call stores 1.
     */
    public static void incrementUniqueLocateId() {
        long id = getUniqueLocateId();
        id++;

        cache.put(amplitudeLocateIdKey, id);
    }

    public static long getUniqueLocateId() {
        Long id = cache.get(amplitudeLocateIdKey);
        // A missing id reads as 0, so ids counted by incrementUniqueLocateId start at 1.
        return id == null ? 0L : id;
    }
}
