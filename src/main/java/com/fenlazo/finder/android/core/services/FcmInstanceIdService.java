package com.fenlazo.finder.android.core.services;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fenlazo.finder.android.core.Constants;
import com.fenlazo.finder.android.core.model.PushMessageDataSection;
import com.fenlazo.finder.android.core.util.NotificationUtils;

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
            PushMessageDataSection data = NotificationUtils.parsePushMessage(remoteMessage.getData().get("message"));
            NotificationUtils.notifyUser(notification.getTitle(), notification.getBody(), data, 0,
                    Constants.NotificationDataSource.FOREGROUND);
        }
    }
}
