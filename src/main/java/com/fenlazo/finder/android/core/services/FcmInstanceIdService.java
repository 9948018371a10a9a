package com.fenlazo.finder.android.core.services;

import com.google.firebase.messaging.FirebaseMessagingService;

public class FcmInstanceIdService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Each new token triggers a fresh registration, which reads the current token again
        // instead of using the one passed in.
        FcmRegistrationService.startRegisterPushTokenAction(getApplicationContext());
    }
}
