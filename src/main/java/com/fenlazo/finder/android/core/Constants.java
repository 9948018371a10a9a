package com.fenlazo.finder.android.core;

/**
 * Holds shared Intent extra keys, request and result codes, push type names and live config keys.
 * The final modifier stops subclassing. Values are compile-time constants, so they are inlined
 * into callers and a change needs those callers rebuilt.
 */
public final class Constants {

    /**
     * CHILD_ID is constants.
     *
     */
    public static final int DEFAULT_CHILD_ID = 0;

    /**
     * CHILD_ID is constants.
     *
     */
    public static final int INVALID_CHILD_ID = -1;

    /**
     * EXTRA_KEY_ASSET_ID is Intent extra key of asset id.
     *
     */
    public static final String EXTRA_KEY_ASSET_ID = "com.fenlazo.finder.android.core.ASSET_ID";

    /**
     * EXTRA_KEY_FROM_PAGE is Intent extra key of the page it was opened from.
     *
     */
    public static final String EXTRA_KEY_FROM_PAGE = "com.fenlazo.finder.android.core.FROM_PAGE";

    /**
     * EXTRA_KEY_LOCATION_DATA is Intent extra key of location data.
     *
     */
    public static final String EXTRA_KEY_LOCATION_DATA = "com.fenlazo.finder.android.core.LOCATION_DATA";

    /**
     * EXTRA_KEY_LOAD_PAGE is Intent extra key of load page.
     *
     */
    public static final String EXTRA_KEY_LOAD_PAGE = "com.fenlazo.finder.android.core.LOAD_PAGE";

    /**
     * EXTRA_KEY_INVOKING_SCREEN is Intent extra key of invoking screen id
     *
     */
    public static final String EXTRA_KEY_INVOKING_SCREEN = "com.fenlazo.finder.android.core.INVOKING_SCREEN";

    /**
     * EXTRA_KEY_SCHEDULE_CHECK is Intent extra key of check.
     */
    public static final String EXTRA_KEY_SCHEDULE_CHECK = "com.fenlazo.finder.android.core.SCHEDULE_CHECK";

    /**
     * EXTRA_KEY_SCHEDULE_CHECK_RECOMMENDATION is Intent extra key of check recommendation.
     */
    public static final String EXTRA_KEY_SCHEDULE_CHECK_RECOMMENDATION = "com.fenlazo.finder.android.core.action.SCHEDULE_CHECK_RECOMMENDATION";

    /**
     * EXTRA_KEY_SCHEDULE_CHECK_OPEN_MODE is Intent extra key of check open mode.
     */
    public static final String EXTRA_KEY_SCHEDULE_CHECK_OPEN_MODE = "com.fenlazo.finder.android.core.SCHEDULE_CHECK_OPEN_MODE";

    /**
     * EXTRA_KEY_HISTORY_LOCATION_DATA is Intent extra key of history location data.
     *
     */
    public static final String EXTRA_KEY_HISTORY_LOCATION_DATA = "com.fenlazo.finder.android.core.HISTORY_LOCATION_DATA";

    /**
     * KEY_EMAIL is Intent extra key of email.
     */
    public static final String KEY_EMAIL = "email";

    /**
     * EXTRA_KEY_EMAIL is Intent extra key of email.
     */
    public static final String EXTRA_KEY_EMAIL = "email";

    /**
     * EXTRA_KEY_PUSH_NOTIFICATION_DATA_SOURCE is Intent extra key of push notification data source
     *
     */
    public static final String EXTRA_KEY_PUSH_NOTIFICATION_DATA_SOURCE = "com.fenlazo.finder.android.core.PUSH_NOTIFICATION_DATA_SOURCE";

    /**
     * EXTRA_SIGNUP_INFO is Intent extra key of signup info.
     */
    public static final String EXTRA_SIGNUP_INFO = "com.fenlazo.finder.android.core.signup.SIGNUP_INFO";

    /**
     * EXTRA_FROM_LANDING_FLOW is Intent extra key of signup flow.
     */
    public static final String EXTRA_FROM_LANDING_FLOW = "com.fenlazo.finder.android.core.signup.FROM_LANDING_FLOW";

    /**
     * EXTRA_KEY_LANDMARK is Intent extra key of selected location mark.
     */
    public static final String EXTRA_KEY_LANDMARK = "com.fenlazo.finder.android.core.LANDMARK";

    /**
     * EXTRA_KEY_SHOW_PRIVACY_LINK is Intent extra key of show privacy link or not.
     */
    public static final String EXTRA_KEY_SHOW_PRIVACY_LINK = "com.fenlazo.finder.android.core.EXTRA_SHOW_PRIVACY_LINK";

    /**
     * EXTRA_KEY_SCHEDULE_CHECK_REENGAGEMENT_PUSH is Intent extra key of check re-engagement push data.
     */
    public static final String EXTRA_KEY_SCHEDULE_CHECK_REENGAGEMENT_PUSH = "com.fenlazo.finder.android.core.action.EXTRA_KEY_SCHEDULE_CHECK_REENGAGEMENT_PUSH";

    /**
     * EXTRA_KEY_SCHEDULE_CHECK_FEATURE_GUIDE is Intent extra key of check feature guide.
     */
    public static final String EXTRA_KEY_SCHEDULE_CHECK_FEATURE_GUIDE = "com.fenlazo.finder.android.core.action.EXTRA_KEY_SCHEDULE_CHECK_FEATURE_GUIDE";

    /**
     * CTA_SCHEDULE_CHECK is checks CTA.
     */
    public static final String CTA_SCHEDULE_CHECK = "create_schedule";

    /**
     * EXTRA_KEY_VIEW_PLACES_DATA is Intent extra key of view places data.
     *
     */
    public static final String EXTRA_KEY_VIEW_PLACES_DATA = "com.fenlazo.finder.android.core.EXTRA_KEY_VIEW_PLACES_DATA";

    /**
     * Notification id of the re-engage push notification
     */
    public static final int RE_ENGAGE_NOTIFICATION_ID = -2;

    /**
     * push data
     */
    public static final String PUSH_DATA = "PUSH_DATA";

    /**
     * Push payload type names, matched as exact, case-sensitive strings against the incoming push
     * data.
     */
    public static final String TYPE_SIMPLE_LOCATE = "SIMPLE_LOCATE";
    public static final String TYPE_SCHEDULE_CHECK = "SCHEDULE_CHECK";
    public static final String TYPE_REENGAGE = "REENGAGE";
    public static final String TYPE_SURVEY = "SURVEY";

    /**
     * Request code of system settings
     */
    public static final int SYSTEM_SETTING_ENABLE_GPS_REQUEST_CODE = 1000;
    /**
     * Request code of check in via editing in recipients screen
     */
    public static final int CHECKIN_EDIT_RECIPIENT_SCREEN_REQUEST_CODE = 2000;
    /**
     * Result code of check in via editing in recipients screen
     */
    public static final int CHECKIN_EDIT_RECIPIENT_SCREEN_RESULT_CODE = 2000;
    /**
     * Request code of check in term of service
     */
    public static final int CHECKIN_TERM_OF_SRVICE_REQUEST_CODE = 2001;
    /**
     * Request code of sign in
     */
    public static final int SIGNIN_REQUEST_CODE = 2002;
    /**
     * Request code of corporate liable
     */
    public static final int CORPORATE_LIABLE_REQUEST_CODE = 2003;
    /**
     * Request code of learn pages
     */
    public static final int LEARN_PAGES_REQUEST_CODE = 2004;
    /**
     * Request code of place add
     */
    public static final int PLACE_ADD_REQUEST_CODE = 2005;
    /**
     * Request code of add/edit schedule
     */
    public static final int ADD_EDIT_SCHEDULE_CHECK_REQUEST_CODE = 2006;
    /**
     * Request code of update schedule check notification settings
     */
    public static final int UPDATE_SCHEDULE_CHECK_NOTIFICATION_SETTINGS_REQUEST_CODE = 2007;
    /**
     * Request code of take photo
     */
    public static final int CAMERA_REQUEST_CODE = 2008;

    /**
     * Request code of photo gallery
     */
    public static final int PHOTO_GALLARY_REQUEST_CODE = 2009;

    /**
     * Request code of photo crop
     */
    public static final int PHOTO_CROP_REQUEST_CODE = 2010;
    /**
     * Request code of dialog
     */
    public static final int DIALOG_CODE_REQUEST_CODE = 2011;
    /**
     * Request code of error activity
     */
    public static final int ERROR_ACTIVITY_REQUEST_CODE = 2012;

    /**
     * Result code of finish origin activity from sub-activities fired by it
     */
    public static final int RESULT_FINISH_RESULT_CODE = 101;

    /**
     * Live config message keys
     */
    public static final String EXTRA_LIVE_CONFIG_MSG = "EXTRA_LIVE_CONFIG_MSG";
    /**
     * Extra keys for a live config message and its behaviour, passed together between screens.
     */
    public static final String EXTRA_LIVE_CONFIG_BEHAVIOR = "EXTRA_LIVE_CONFIG_BEHAVIOR";

    /**
     * Live config keys
     */
    public static final String OPTIMIZELY_ENABLE_SINGLE_ICON_VIEW = "OPTIMIZELY_ENABLE_SINGLE_ICON_VIEW";
    /**
     * Live config keys that switch onboarding variants on or off. The strings must match the keys
     * defined on the config side exactly, or the lookup finds no value.
     */
    public static final String OPTIMIZELY_ENABLE_STEP_HEADER = "OPTIMIZELY_ENABLE_STEP_HEADER";
    public static final String OPTIMIZELY_ENABLE_CAROUSEL_IMAGE_SET_A = "OPTIMIZELY_ENABLE_CAROUSEL_IMAGE_SET_A";
    public static final String OPTIMIZELY_ENABLE_CAROUSEL_IMAGE_SET_B = "OPTIMIZELY_ENABLE_CAROUSEL_IMAGE_SET_B";
    public static final String OPTIMIZELY_ENABLE_CAROUSEL_IMAGE_SET_C = "OPTIMIZELY_ENABLE_CAROUSEL_IMAGE_SET_C";

    /**
     * Unlike the prefixed keys above, this key and the next are short plain names. They still must
     * not equal any other extra key put in the same Intent.
     */
    public static final String EXTRA_FIRST_TIME_MAIN_MAP_LOADING = "MainMapActivity.FIRST_TIME_MAIN_MAP_LOADING";

    /**
     * Extra key for the location a check-in refers to.
     */
    public static final String EXTRA_CHECK_IN_LOCATION = "CHECK_IN_LOCATION";

    // Test sign up account
    public static final String TEST_ACCOUNT_SIGNUP = "3333333333";
    /**
     * Email that goes with TEST_ACCOUNT_SIGNUP for the sign-up test flow.
     */
    public static final String TEST_ACCOUNT_SIGNUP_EMAIL = "test@testmail.example";
    /**
     * Password that goes with the sign-up test account.
     */
    public static final String TEST_ACCOUNT_SIGNUP_PW = "TEST_SIGNUP_PASSWORD";

    // Test signed in account
    public static final String TEST_ACCOUNT_SIGNED_IN = "2222222222";
    /**
     * Password that goes with TEST_ACCOUNT_SIGNED_IN.
     */
    public static final String TEST_ACCOUNT_SIGNED_IN_PW = "TEST_SIGNED_IN_PASSWORD";


    /**
     * Notification data source values
     */
    public enum NotificationDataSource {
        /**
         * The push came in while the app was in the background.
         */
        BACKGROUND,
        /**
         * The push came in while the app was in the foreground.
         */
        FOREGROUND
    }
}
