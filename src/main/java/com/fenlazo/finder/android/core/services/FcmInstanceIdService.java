package com.fenlazo.finder.android.core.services;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fenlazo.finder.android.core.Constants;
import com.fenlazo.finder.android.core.model.PushMessageDataSection;
import com.fenlazo.finder.android.core.util.NotificationUtils;
import com.fenlazo.util.debug.Log;

public class FcmInstanceIdService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Each new token triggers a fresh registration, which reads the current token again
        // instead of using the one passed in.
        FcmRegistrationService.startRegisterPushTokenAction(getApplicationContext());
    }

    /**
     * A push that comes while the app runs gets no tray notification from the system: it is posted
     * here with its "message" data, which the map reads when the notification is tapped.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            PushMessageDataSection data = null;
            try {
                data = new Gson().fromJson(remoteMessage.getData().get("message"), PushMessageDataSection.class);
            } catch (JsonSyntaxException e) {
                Log.e(e);
            }
            NotificationUtils.notifyUser(notification.getTitle(), notification.getBody(), data, 0,
                    Constants.NotificationDataSource.FOREGROUND);
        }
    }
}
