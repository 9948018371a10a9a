/*
 * Keeps one shared TrackerBuilder per Amplitude event name, held in a map inside a lazily created
 * singleton. Each get...TrackerBuilder method fetches or creates the builder for its fixed name.
 * Callers in different places therefore fill the same property map until one of them calls send().
 * send() stores any assetId and locateId pair in AmplitudeAnalytics, posts the event, and clears
 * the properties whether or not posting worked. Properties set but never sent stay on the builder
 * and go out with the next send of that event.
 */
package com.fenlazo.finder.android.core.analytics;

import com.fenlazo.amplitude.AmplitudeUtil;
import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.util.OnboardingTask;
import com.fenlazo.util.debug.Log;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * Builders for the app's Amplitude events. There is one builder per event, kept here, so a screen
 * can set some properties of an event and another callback can add to them and send it; send()
 * clears the properties for the next event of that kind.
 */
public class AmplitudeTrackerFactory {

    /**
     * Created on the first getInstance() call and kept for the life of the process.
     */
    private static AmplitudeTrackerFactory instance;

    /**
     * Event name to its builder. Entries are added on first use and never removed.
     */
    private final Map<String, TrackerBuilder> builders = new HashMap<>();

    /**
     * Synchronized so that two threads cannot each create an instance, which would give them
     * separate builder maps.
     */
    public static synchronized AmplitudeTrackerFactory getInstance() {
        if (instance == null) {
            instance = new AmplitudeTrackerFactory();
        }
        return instance;
    }

    /**
     * Synchronized around the map's get and put. Repeated requests for one event, such as two
     * calls to getSignInTrackerBuilder, return the same builder object.
     */
    private synchronized TrackerBuilder builder(String event) {
        TrackerBuilder builder = builders.get(event);
        if (builder == null) {
            builder = new TrackerBuilder(event);
            builders.put(event, builder);
        }
        return builder;
    }

    /**
     * Each getter passes a fixed string that is sent as the event's name, so changing the string
     * changes the event name recorded.
     */
    public TrackerBuilder getAccountLineRemoveTrackerBuilder() {
        return builder("accountLineRemove");
    }

    public TrackerBuilder getAccountLinesEditTrackerBuilder() {
        return builder("accountLinesEdit");
    }

    public TrackerBuilder getAccountUnsubscribeTrackerBuilder() {
        return builder("accountUnsubscribe");
    }

    public TrackerBuilder getAppUpgradeTrackerBuilder() {
        return builder("appUpgrade");
    }

    public TrackerBuilder getAppUpgradeDismissTrackerBuilder() {
        return builder("appUpgradeDismiss");
    }

    public TrackerBuilder getAppUpgradeViewTrackerBuilder() {
        return builder("appUpgradeView");
    }

    public TrackerBuilder getAutoLocateEditTrackerBuilder() {
        return builder("autoLocateEdit");
    }

    public TrackerBuilder getExitFeedbackSubmittedTrackerBuilder() {
        return builder("exitFeedbackSubmitted");
    }

    public TrackerBuilder getExitFeedbackViewTrackerBuilder() {
        return builder("exitFeedbackView");
    }

    public TrackerBuilder getFeatureGuideCallToActionTrackerBuilder() {
        return builder("featureGuideCallToAction");
    }

    public TrackerBuilder getFeatureGuideExitTrackerBuilder() {
        return builder("featureGuideExit");
    }

    public TrackerBuilder getFeatureGuideViewTrackerBuilder() {
        return builder("featureGuideView");
    }

    /**
     * When this event is sent with both assetId and locateId set, send() stores the pair so that
     * AmplitudeAnalytics.getLocateIdForAsset can return it afterwards.
     */
    public TrackerBuilder getLocateRequestTrackerBuilder() {
        return builder("locateRequest");
    }

    public TrackerBuilder getLocateResultFailTrackerBuilder() {
        return builder("locateResultFail");
    }

    public TrackerBuilder getLocateResultSuccessTrackerBuilder() {
        return builder("locateResultSuccess");
    }

    public TrackerBuilder getMapEditTrackerBuilder() {
        return builder("mapEdit");
    }

    public TrackerBuilder getNotificationsEditTrackerBuilder() {
        return builder("notificationsEdit");
    }

    public TrackerBuilder getOnboardingLocatingIphonesNoTrackerBuilder() {
        return builder("onboardingLocatingIphonesNo");
    }

    public TrackerBuilder getOnboardingLocatingIphonesViewTrackerBuilder() {
        return builder("onboardingLocatingIphonesView");
    }

    public TrackerBuilder getOnboardingLocatingIphonesYesTrackerBuilder() {
        return builder("onboardingLocatingIphonesYes");
    }

    public TrackerBuilder getOnboardingProgressBarListViewTrackerBuilder() {
        return builder("onboardingProgressBarListView");
    }

    public TrackerBuilder getOnboardingProgressBarStepTapTrackerBuilder() {
        return builder("onboardingProgressBarStepTap");
    }

    public TrackerBuilder getOnboardingProgressBarTapTrackerBuilder() {
        return builder("onboardingProgressBarTap");
    }

    public TrackerBuilder getOnboardingProgressBarViewTrackerBuilder() {
        return builder("onboardingProgressBarView");
    }

    public TrackerBuilder getPasswordChangeTrackerBuilder() {
        return builder("passwordChange");
    }

    public TrackerBuilder getPlacesAddTrackerBuilder() {
        return builder("placesAdd");
    }

    public TrackerBuilder getPlacesDeleteTrackerBuilder() {
        return builder("placesDelete");
    }

    public TrackerBuilder getPlacesEditTrackerBuilder() {
        return builder("placesEdit");
    }

    public TrackerBuilder getPrivacyViewTrackerBuilder() {
        return builder("privacyView");
    }

    public TrackerBuilder getPushScheduleTrackerBuilder() {
        return builder("pushSchedule");
    }

    public TrackerBuilder getPushSurveyOpenedTrackerBuilder() {
        return builder("pushSurveyOpened");
    }

    public TrackerBuilder getReengagementTrackerBuilder() {
        return builder("reengagement");
    }

    public TrackerBuilder getSchedulesAddTrackerBuilder() {
        return builder("schedulesAdd");
    }

    public TrackerBuilder getSchedulesEditTrackerBuilder() {
        return builder("schedulesEdit");
    }

    public TrackerBuilder getSchedulesViewedTrackerBuilder() {
        return builder("schedulesViewed");
    }

    public TrackerBuilder getSignInTrackerBuilder() {
        return builder("signIn");
    }

    public TrackerBuilder getSignInForgotCredentialsTrackerBuilder() {
        return builder("signInForgotCredentials");
    }

    public TrackerBuilder getSignUpChooseLinesTrackerBuilder() {
        return builder("signUpChooseLines");
    }

    public TrackerBuilder getSignUpChooseLinesViewTrackerBuilder() {
        return builder("signUpChooseLinesView");
    }

    public TrackerBuilder getSignUpCompleteTrackerBuilder() {
        return builder("signUpComplete");
    }

    public TrackerBuilder getSignUpValidateDeviceTrackerBuilder() {
        return builder("signUpValidateDevice");
    }

    public TrackerBuilder getSignUpValidateDeviceViewTrackerBuilder() {
        return builder("signUpValidateDeviceView");
    }

    public TrackerBuilder getTermsAppAcceptedTrackerBuilder() {
        return builder("termsAppAccepted");
    }

    public TrackerBuilder getTermsCarrierViewTrackerBuilder() {
        return builder("termsCarrierView");
    }

    public TrackerBuilder getTimezoneEditTrackerBuilder() {
        return builder("timezoneEdit");
    }

    public TrackerBuilder getTipViewTrackerBuilder() {
        return builder("tipView");
    }

    public TrackerBuilder getUnsubscribeAttemptTrackerBuilder() {
        return builder("unsubscribeAttempt");
    }

    /**
     * The properties of one event; each setter returns the builder.
     */
    public static class TrackerBuilder {

        /**
         * Sent as the event name on every send().
         */
        private final String event;
        /**
         * Properties collected since the last send(). Setting the same name twice keeps the later
         * value.
         */
        private final Map<String, Object> properties = new HashMap<>();

        TrackerBuilder(String event) {
            this.event = event;
        }

        /**
         * A null value leaves the property out.
         */
        private TrackerBuilder put(String name, Object value) {
            // Putting null under a name replaces any value already stored there, so an earlier
            // value for that property is dropped.
            properties.put(name, value);
            return this;
        }

        /**
         * Each setter stores its value under a fixed key, and that key string is the property name
         * sent.
         */
        public TrackerBuilder action(String action) {
            return put("action", action);
        }

        public TrackerBuilder assetId(Number assetId) {
            // Typed as Number so send() can read it through longValue() whatever the boxed type;
            // for example, Integer 7 is stored for the asset as 7L.
            return put("assetId", assetId);
        }

        public TrackerBuilder carrot(String carrot) {
            return put("carrot", carrot);
        }

        public TrackerBuilder credentialSource(String credentialSource) {
            return put("credentialSource", credentialSource);
        }

        public TrackerBuilder cta(String cta) {
            return put("cta", cta);
        }

        public TrackerBuilder data(AccountData data) {
            // Only the account's id is recorded, under accountId; null data stores null.
            return put("accountId", data == null ? null : data.getId());
        }

        public TrackerBuilder days(String days) {
            return put("days", days);
        }

        public TrackerBuilder emailCC(String emailCC) {
            return put("emailCC", emailCC);
        }

        public TrackerBuilder emailToggle(String emailToggle) {
            return put("emailToggle", emailToggle);
        }

        public TrackerBuilder error(Throwable error) {
            // Stored as the throwable's toString(), so the property is text rather than the object
            // itself.
            return put("error", error == null ? null : error.toString());
        }

        public TrackerBuilder feature(String feature) {
            return put("feature", feature);
        }

        public TrackerBuilder hash(String hash) {
            return put("hash", hash);
        }

        public TrackerBuilder lastKnownLocateAge(long lastKnownLocateAge) {
            return put("lastKnownLocateAge", lastKnownLocateAge);
        }

        public TrackerBuilder latency(Long latency) {
            return put("latency", latency);
        }

        public TrackerBuilder lineCount(int lineCount) {
            return put("lineCount", lineCount);
        }

        public TrackerBuilder linesNamed(int linesNamed) {
            return put("linesNamed", linesNamed);
        }

        /**
         * Typed Long so the (Long) cast in send() holds for any value set here.
         */
        public TrackerBuilder locateId(Long locateId) {
            return put("locateId", locateId);
        }

        public TrackerBuilder method(String method) {
            return put("method", method);
        }

        public TrackerBuilder nearPlace(Boolean nearPlace) {
            return put("nearPlace", nearPlace);
        }

        public TrackerBuilder placeExists(boolean placeExists) {
            return put("placeExists", placeExists);
        }

        public TrackerBuilder pushToggle(String pushToggle) {
            return put("pushToggle", pushToggle);
        }

        public TrackerBuilder satelliteToggle(boolean satelliteToggle) {
            return put("satelliteToggle", satelliteToggle);
        }

        public TrackerBuilder smsToggle(String smsToggle) {
            return put("smsToggle", smsToggle);
        }

        public TrackerBuilder source(String source) {
            return put("source", source);
        }

        public TrackerBuilder success(Boolean success) {
            return put("success", success);
        }

        /**
         * One property per task, named after it, holding 1 when the task is done and 0 when not.
         */
        public TrackerBuilder taskMap(Map<OnboardingTask, Integer> taskMap) {
            // Property names are the enum constants' name() values with the map's values
            // unchanged; an empty map adds nothing.
            for (Map.Entry<OnboardingTask, Integer> task : taskMap.entrySet()) {
                put(task.getKey().name(), task.getValue());
            }
            return this;
        }

        public TrackerBuilder time(String time) {
            return put("time", time);
        }

        public TrackerBuilder tip(String tip) {
            return put("tip", tip);
        }

        public TrackerBuilder title(String title) {
            return put("title", title);
        }

        public TrackerBuilder toggle(boolean toggle) {
            return put("toggle", toggle);
        }

        public TrackerBuilder trafficToggle(boolean trafficToggle) {
            return put("trafficToggle", trafficToggle);
        }

        public TrackerBuilder type(String type) {
            return put("type", type);
        }

        public TrackerBuilder uncertainty(long uncertainty) {
            return put("uncertainty", uncertainty);
        }

        public TrackerBuilder userType(String userType) {
            return put("userType", userType);
        }

        public TrackerBuilder withPlace(boolean withPlace) {
            return put("withPlace", withPlace);
        }

        /**
         * Sends the event and clears its properties. An event that carries both an asset id and a
         * locate id (a locate request) records the pair, so the locate's result event can carry
         * the same locate id.
         */
        public synchronized void send() {
            // Read before the properties are cleared at the end of this method.
            Object assetId = properties.get("assetId");
            Object locateId = properties.get("locateId");
            // Both must be present. For example, assetId 12 and locateId 5 store 12 to 5,
            // replacing any earlier locate id kept for asset 12.
            if (assetId != null && locateId != null) {
                AmplitudeAnalytics.putLocateIdForAsset(((Number) assetId).longValue(), (Long) locateId);
            }
            try {
                // The property map is turned into a JSON object and posted under this builder's
                // event name.
                AmplitudeUtil.trackEvent(event, AmplitudeUtil.constructJSONObject(properties));
            } catch (AmplitudeUtil.NotInitializedException | JSONException e) {
                // Amplitude not being initialised or the JSON conversion failing is only logged,
                // and the event is not sent.
                Log.w("Amplitude event " + event + " not sent: " + e.getMessage());
            }
            // Runs whether or not sending succeeded, so a failed event's properties do not carry
            // into the next event of this kind.
            properties.clear();
        }
    }
}
