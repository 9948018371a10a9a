/*
 * Wraps static Optimizely SDK calls in instance methods: start-up with a token from Conf, user id
 * and custom tags, experiment refresh, event tracking, and five boolean live variables. Each live
 * variable follows the same two steps: an initialize method binds the key with a default taken
 * from a Conf flag, then its getter reads the current value. A getter called before its initialize
 * method returns false rather than the Conf default, so callers must initialize first.
 */
package com.fenlazo.finder.android.core.util;

import android.app.Application;
import android.view.View;

import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;
import com.optimizely.Optimizely;
import com.optimizely.Variable.LiveVariable;

/**
 * Wrapper class for Optimizely SDK
 */ 
public class OptimizelyWrapper {
    /**
     * Event names passed to trackEvent; these strings are what gets recorded, so renaming one
     * changes which event Optimizely receives.
     */
    public static final String EVENT_PLACE_CREATED = "placeCreated";
    public static final String EVENT_VIEWED_HISTORY = "viewedHistory";
    public static final String EVENT_VIEWED_IMPROVE_RESULTS = "viewedImproveResults";
    public static final String EVENT_LOVE_THE_APP = "lovedTheApp";
    public static final String EVENT_SCHEDULE_CREATED = "scheduleCreated";
    public static final String EVENT_SIGNUP_COMPLETED = "signup_complete";
    public static final String EVENT_DID_LOCATE = "didLocate";
    public static final String EVENT_PRIVACY_VIEWED = "privacy_viewed";
    public static final String EVENT_SIGNUP_ACCOUNT_DETAILS = "signup_accountDetails";
    public static final String EVENT_SIGNUP_CHOOSE_LINES = "signup_chooseLines";
    public static final String EVENT_TERMS_CARRIER_VIEWED = "terms_carrierViewed";
    public static final String EVENT_LANDING_CTA = "landing_CTA";
    /**
     * Key for setCustomTag rather than an event name.
     */
    public static final String TAG_FIRST_LOGIN_DATE = "first_login_date";
    /**
     * Fixed at true, so initializeOptimizely always goes on to read the token.
     */
    protected final boolean useOptimizely = true;

    protected LiveVariable<Boolean> enableCarouselImageSetA;
    protected LiveVariable<Boolean> enableCarouselImageSetB;
    protected LiveVariable<Boolean> enableCarouselImageSetC;

    protected LiveVariable<Boolean> enableSingleIconView;

    protected LiveVariable<Boolean> enableStepHeader;

    public OptimizelyWrapper() {

    }

    public void initializeOptimizely(final Application application) {
        if (useOptimizely) {
            // A null token skips start-up and only logs an error; the other methods here call the
            // SDK regardless.
            String token = Conf.getStr("OPTIMIZELY_TOKEN");
            if (token != null) {
                Optimizely.startOptimizelyWithAPIToken(token, application);
            } else {
                Log.e("Optimizely token is missing! (it can happen when we use FORCED_ENVIRONMENT)");
            }

        }
    }

    public void setOptimizelyId(View view, String accountId) {
        Optimizely.setOptimizelyId(accountId, view);
    }

    public void setCustomTag(String tag, String value) {
        Optimizely.setCustomTag(tag, value);
    }

    public void refreshExperiments() {
        Optimizely.refreshExperiments();
    }

    public void trackEvent(String event) {
        Optimizely.trackEvent(event);
    }

    /**
     * Boolean.valueOf boxes the Conf flag as the default for the key. For example, if
     * OPTIMIZELY_ENABLE_CAROUSEL_IMAGE_SET_A is true, that default is true.
     */
    public void initializeCarouselImageSetALiveVariable() {
        enableCarouselImageSetA = Optimizely.booleanForKey("EnableCarouselImageSetA",
                Boolean.valueOf(Conf.getBool("OPTIMIZELY_ENABLE_CAROUSEL_IMAGE_SET_A")));
    }

    public boolean getEnableCarouselImageSetA() {
        // The null check covers an initialize method that was never called; the four getters below
        // repeat this pattern.
        return enableCarouselImageSetA == null ? false : enableCarouselImageSetA.get();
    }

    public void initializeCarouselImageSetBLiveVariable() {
        enableCarouselImageSetB = Optimizely.booleanForKey("EnableCarouselImageSetB",
                Boolean.valueOf(Conf.getBool("OPTIMIZELY_ENABLE_CAROUSEL_IMAGE_SET_B")));
    }

    public boolean getEnableCarouselImageSetB() {
        return enableCarouselImageSetB == null ? false : enableCarouselImageSetB.get();
    }

    public void initializeCarouselImageSetCLiveVariable() {
        enableCarouselImageSetC = Optimizely.booleanForKey("EnableCarouselImageSetC",
                Boolean.valueOf(Conf.getBool("OPTIMIZELY_ENABLE_CAROUSEL_IMAGE_SET_C")));
    }

    public boolean getEnableCarouselImageSetC() {
        return enableCarouselImageSetC == null ? false : enableCarouselImageSetC.get();
    }

    public void initializeSingleIconViewLiveVariable() {
        enableSingleIconView = Optimizely.booleanForKey("EnableSingleIconView",
                Boolean.valueOf(Conf.getBool("OPTIMIZELY_ENABLE_SINGLE_ICON_VIEW")));
    }

    public boolean isEnableSingleIconView() {
        return enableSingleIconView == null ? false : enableSingleIconView.get();
    }

    /**
     * Like the other initializers, this reads the Conf flag each time it runs and replaces the
     * field.
     */
    public void initializeStepHeaderLiveVariable() {
        enableStepHeader = Optimizely.booleanForKey("EnableStepHeader",
                Boolean.valueOf(Conf.getBool("OPTIMIZELY_ENABLE_STEP_HEADER")));
    }

    public boolean isEnableStepHeader() {
        return enableStepHeader == null ? false : enableStepHeader.get();
    }
}
