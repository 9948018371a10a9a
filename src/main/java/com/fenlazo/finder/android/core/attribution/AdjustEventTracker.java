/*
 * Sends attribution events to the Adjust SDK and keeps its session state in step with the app's
 * activities. initialize reads the app token from string resources, starts Adjust in the
 * production environment, and registers lifecycle callbacks with the application. Each track
 * method resolves its own event-token string resource and passes it through the shared sendEvent
 * helper. The callbacks forward only activity resume and pause to Adjust.
 */
package com.fenlazo.finder.android.core.attribution;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.fenlazo.finder.android.core.R;

public class AdjustEventTracker {

    /**
     * Needs the Application rather than an Activity because the lifecycle callbacks are registered
     * application-wide and so cover every activity started afterwards.
     */
    public static void initialize(Application application) {
        String token = application.getResources().getString(R.string.adjust_app_token);
        Adjust.onCreate(new AdjustConfig(application, token, AdjustConfig.ENVIRONMENT_PRODUCTION));
        application.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
    }

    /**
     * Every public track method funnels through here, so each call builds a fresh AdjustEvent
     * carrying only the token, with no revenue or callback parameters.
     */
    private static void sendEvent(String eventToken) {
        Adjust.trackEvent(new AdjustEvent(eventToken));
    }

    /**
     * The Context is used only to read the token string, so any Context with the app's resources
     * works.
     */
    public static void trackLocateFailure(Context context) {
        sendEvent(context.getResources().getString(R.string.adjust_event_token_locate_failure));
    }

    public static void trackLocateSuccess(Context context) {
        sendEvent(context.getResources().getString(R.string.adjust_event_token_locate_success));
    }

    public static void trackSignupAccountEntry(Context context) {
        sendEvent(context.getResources().getString(R.string.adjust_event_token_signup_account_entry));
    }

    public static void trackSignupComplete(Context context) {
        sendEvent(context.getResources().getString(R.string.adjust_event_token_signup_complete));
    }

    public static void trackSignupLineSelection(Context context) {
        sendEvent(context.getResources().getString(R.string.adjust_event_token_signup_line_selection));
    }

    public static void trackSignupPhoneNumber(Context context) {
        sendEvent(context.getResources().getString(R.string.adjust_event_token_signup_phone_number_entry));
    }

    public static void trackSignupSmsVerification(Context context) {
        sendEvent(context.getResources().getString(R.string.adjust_event_token_signup_sms_verification));
    }

    /**
     * Tracks user Activity sessions for Adjust Analytics.
     * Suspends Adjust whenever the app is in the background and resumes it when the app returns to the foreground.
     */
    static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        /**
         * Private so code outside the enclosing tracker, such as the rest of the package, cannot
         * construct it; initialize creates the one instance it registers.
         */
        private AdjustLifecycleCallbacks() {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Fires for every activity, so moving from activity A to B sends A's pause followed by
            // B's resume rather than leaving Adjust paused.
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
