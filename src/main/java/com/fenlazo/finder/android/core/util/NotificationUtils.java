/*
 * Turns push payloads into system notifications and into the action the app should take when one
 * is opened. notifyUser builds an intent to FinderMapActivity carrying the payload and wraps it in
 * a PendingIntent. It posts a notification whose id is the asset id, -2 for re-engagement or -1
 * otherwise. processBackgroundPush parses the JSON "message" of a received bundle and hands it to
 * processPush. That method records analytics, cancels the matching notification by the same id
 * scheme and returns a pair of action type and argument; whatever it cannot place yields
 * ("SCHEDULE_CHECK", "-1").
 */
package com.fenlazo.finder.android.core.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fenlazo.finder.android.core.AndroidLocatorApplication;
import com.fenlazo.finder.android.core.AssetController;
import com.fenlazo.finder.android.core.Constants;
import com.fenlazo.finder.android.core.FinderMapActivity;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.ScheduleScreen;
import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.analytics.GoogleAnalyticsUtil;
import com.fenlazo.finder.android.core.model.PushMessageDataSection;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.util.AbstractMap.SimpleImmutableEntry;

/**
 * Utility class
 */
public class NotificationUtils {

    /**
     * The priority goes straight to the builder, and dataSource is attached only when messageData
     * is present.
     */
    public static void notifyUser(@NonNull String messageTitle, @NonNull String messageContent,
                                  PushMessageDataSection messageData, int priority
            , Constants.NotificationDataSource dataSource) {
        final Intent notificationIntent = FinderUtils.mappedIntent(FinderMapActivity.class);
        int notificationId;
        int assetId;
        if (messageData != null) {
            if (messageData.getAssetId() != null) {
                // Example: a payload with asset id 42 gives notification id 42 and an ASSET_ID
                // extra of 42, so a later push for asset 42 replaces this notification instead of
                // adding a second one.
                notificationId = messageData.getAssetId();
                assetId = messageData.getAssetId();
            } else if ("REENGAGE".equals(messageData.getType())) {
                // Re-engagement uses -2 so it does not replace the generic -1 notification, and
                // gets its own request code as well.
                notificationId = -2;
                assetId = -1;
            } else {
                notificationId = -1;
                assetId = -1;
            }
            notificationIntent.putExtra("PUSH_DATA", messageData);
            notificationIntent.putExtra("com.fenlazo.finder.android.core.PUSH_NOTIFICATION_DATA_SOURCE", dataSource);
        } else {
            notificationId = -1;
            assetId = -1;
        }
        
        // The ASSET_ID extra is left out in every -1 case, including a payload whose own asset id
        // is -1.
        if (assetId != -1) {
            notificationIntent.putExtra("com.fenlazo.finder.android.core.ASSET_ID", assetId);
        }
        notificationIntent
                .putExtra(Conf.needStr("SCREEN"), StateInfo.Screen.NOTIFICATION.getValue());

        // NEW_TASK together with CLEAR_TASK starts the map screen in a fresh task, discarding the
        // activities that task held.
        notificationIntent
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The notification id is the request code, so each notification gets its own pending
        // intent and FLAG_UPDATE_CURRENT refreshes its extras.
        PendingIntent contentIntent = PendingIntent.getActivity(
                FenlaZoApplication.getAppContext(), notificationId, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Build the notification and issues it with notification manager.
        Notification notificationCompat = new NotificationCompat.Builder(
                FenlaZoApplication.getAppContext())
                .setSmallIcon(R.drawable.notification)
                .setContentTitle(messageTitle)
                .setContentText(messageContent)
                .setContentIntent(contentIntent)
                .setWhen(System.currentTimeMillis())
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setPriority(priority)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setColor(ContextCompat.getColor(FenlaZoApplication.getAppContext(),
                        R.color.notification_icon_color))
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(messageContent))
                .build();

        // Cancelling first removes any earlier notification with this id before the new one is
        // posted under it.
        cancelNotification(notificationId);
        getNotificationManager().notify(notificationId, notificationCompat);
    }

    /**
     * Takes a long but narrows it to int, matching the int ids used when posting.
     */
    private static void cancelNotification(long notificationId) {
        getNotificationManager().cancel((int) notificationId);
    }

    private static NotificationManager getNotificationManager() {
        return (NotificationManager) FenlaZoApplication.getAppContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Processes a push received as a GCM bundle
     *
     * @param gcmBundle Bundle with push message data
     * @return action to take for given push message data
     */
    public static SimpleImmutableEntry<String, String> processBackgroundPush(@NonNull Bundle gcmBundle) {
        // Without a "message" entry nothing is parsed, and the default pair is returned.
        String message = gcmBundle.getString("message");
        if (message != null) {
            // Empty or malformed JSON gives null, which processPush answers with the default
            // action.
            PushMessageDataSection notificationData = parsePushMessage(message);
            // Re-engagement is logged here on receipt, in addition to whatever processPush then
            // does with it.
            if (notificationData != null &&
                    "REENGAGE".equalsIgnoreCase(notificationData.getType())) {
                logReengagementAmplitudeEvent(notificationData);
            }
            // Any exception thrown during processing is logged, and the method falls through to
            // the default pair.
            try {
                return processPush(notificationData);
            } catch (Exception e) {
                Log.e("Only part of the GCM message seems to be correctly formatted.");
            }
        }
        return new SimpleImmutableEntry<>("SCHEDULE_CHECK", String.valueOf(-1));
    }

    /**
     * The data of a push's "message" text: null when the text is missing or empty, and also when
     * it is not well-formed JSON.
     */
    public static PushMessageDataSection parsePushMessage(String message) {
        // Only JsonSyntaxException is caught here; other exceptions reach the caller.
        try {
            return new Gson().fromJson(message, PushMessageDataSection.class);
        } catch (JsonSyntaxException e) {
            Log.e(e);
            return null;
        }
    }

    /**
     * Processes GCM, set proper tags for ancestor activity to know what to do, cancels notification
     *
     * @param dataSection the data for the GCM push
     * @return action to take for given push message data
     */
    public static SimpleImmutableEntry<String, String> processPush(PushMessageDataSection dataSection) {
        if (dataSection != null) {
            String type = dataSection.getType();
            // Type matching ignores case, and the returned pair keeps the type as received:
            // "simple_locate" with asset 7 returns ("simple_locate", "7").
            if (("SCHEDULE_CHECK".equalsIgnoreCase(type) ||
                    "SIMPLE_LOCATE".equalsIgnoreCase(type)) &&
                    dataSection.getAssetId() != null) {

                int assetId = dataSection.getAssetId();
                // Only for known assets
                if (-1 != assetId && AssetController.getAsset(assetId) != null) {
                    if ("SCHEDULE_CHECK".equalsIgnoreCase(type)) {
                        trackScheduleSuccess(dataSection);
                    }
                    // Cancels the notification that notifyUser posted under this asset id.
                    cancelNotification(assetId);
                    return new SimpleImmutableEntry<>(type, String.valueOf(assetId));
                }
            } else if ("SURVEY".equalsIgnoreCase(type)) {

                // track that notification is tapped
                AmplitudeTrackerFactory.getInstance().getPushSurveyOpenedTrackerBuilder().hash(dataSection.getSurveyHash()).title(dataSection.getSurveyTitle()).send();

                // -1 is the id notifyUser gives a payload with no asset id and a type other than
                // REENGAGE, which covers surveys.
                cancelNotification(-1);
                return new SimpleImmutableEntry<>("SURVEY", dataSection.getSurveyHash());
            } else if ("REENGAGE".equalsIgnoreCase(type)) {
                // Only the create_schedule call to action opens ScheduleScreen directly and
                // cancels the -2 re-engagement notification, after which it falls through to the
                // default pair.
                if ("create_schedule".equalsIgnoreCase(dataSection.getCta())) {
                    // go to schedules screen
                    Intent intent = FinderUtils.mappedIntent(ScheduleScreen.class);
                    intent.putExtra("com.fenlazo.finder.android.core.action.EXTRA_KEY_SCHEDULE_CHECK_REENGAGEMENT_PUSH", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    AndroidLocatorApplication.getAppContext().startActivity(intent);
                    cancelNotification(-2);
                } else {
                    // Any other call to action, including a missing one, maps to a simple locate
                    // with argument 0.
                    return new SimpleImmutableEntry<>("SIMPLE_LOCATE", String.valueOf(0));
                }
            }
        }
        // Default pair for a null payload, an unmatched type or an unknown asset.
        return new SimpleImmutableEntry<>("SCHEDULE_CHECK", String.valueOf(-1));
    }

    private static void trackScheduleSuccess(@NonNull PushMessageDataSection dataSection) {
        // Google Analytics gets the raw landmarkless flag, while the Amplitude event sends its
        // negation as withPlace.
        GoogleAnalyticsUtil.trackGcmReceived(
                dataSection.getLocateSuccessful(),
                dataSection.getLandmarkless(),
                dataSection.getNearLandmark());

        AmplitudeTrackerFactory.getInstance().getPushScheduleTrackerBuilder()
                .success(dataSection.getLocateSuccessful())
                .withPlace(!dataSection.getLandmarkless())
                .nearPlace(dataSection.getNearLandmark())
                .assetId(dataSection.getAssetId()).send();
    }

    public static void logReengagementAmplitudeEvent(@NonNull PushMessageDataSection dataSection) {
        AmplitudeTrackerFactory.getInstance().getReengagementTrackerBuilder()
                .cta(dataSection.getCta())
                .carrot(dataSection.getCarrot())
                .userType(dataSection.getUsertype()).send();
    }
}
