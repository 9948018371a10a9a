/*
 * Registers or clears this device's push token on the server from a background IntentService. The
 * static starters queue a register or unregister intent, and onHandleIntent handles them one at a
 * time on the service's worker thread. Both paths end in sendPushToken, which uploads the token
 * with the device and client identifiers through a synchronous Retrofit call. The API client comes
 * from a Dagger component built in onCreate, which must run before any intent is handled, and
 * clearing means sending an empty token.
 */
package com.fenlazo.finder.android.core.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.google.firebase.iid.FirebaseInstanceId;
import com.fenlazo.finder.android.core.injection.ActivityScope;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule;
import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;
import com.fenlazo.finder.core.lv2.dto.TPushIDInfo;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import dagger.Component;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.Response;

/**
 * An {@link IntentService} subclass for handling push token registration requests.
 */
public class FcmRegistrationService extends IntentService {
    private static final String className = FcmRegistrationService.class.getSimpleName();

    private static final String ACTION_REGISTER_GCM_PUSH_TOKEN =
            "com.fenlazo.finder.android.core.services.action.ACTION_REGISTER_GCM_PUSH_TOKEN";
    private static final String ACTION_UNREGISTER_GCM_PUSH_TOKEN =
            "com.fenlazo.finder.android.core.services.action.ACTION_UNREGISTER_GCM_PUSH_TOKEN";

    @Inject
    FinderCommonApis finderCommonApis;

    public FcmRegistrationService() {
        // The simple class name only names the worker thread.
        super(className);
    }

    public static void startRegisterPushTokenAction(@NonNull Context context) {
        final Intent intent = new Intent(context, FcmRegistrationService.class);
        intent.setAction(ACTION_REGISTER_GCM_PUSH_TOKEN);
        context.startService(intent);
    }

    public static void startUnregisterPushTokenAction(Context context) {
        Intent intent = new Intent(context, FcmRegistrationService.class);
        intent.setAction(ACTION_UNREGISTER_GCM_PUSH_TOKEN);
        context.startService(intent);
    }


    @Override
    public void onCreate() {
        super.onCreate();

        FinderCommonApiModule finderCommonApiModule = new FinderCommonApiModule(this);
        CommonApiComponent commonApiComponent = DaggerFcmRegistrationService_CommonApiComponent
                .builder()
                .finderCommonApiModule(finderCommonApiModule)
                .build();
        // The component exposes no inject method, so the @Inject field is filled by hand here from
        // the provision method.
        finderCommonApis = commonApiComponent.finderCommonApi();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent != null) {
            final String action = intent.getAction();
            if (ACTION_REGISTER_GCM_PUSH_TOKEN.equals(action)) {
                // With no configured sender ID, the default token is requested instead. A null
                // token, including one left null after an IOException, skips the upload.
                final String senderId = Conf.getStr("GCM_SENDER_ID", null);
                String token = null;
                try {
                    if (senderId != null) {
                        token = FirebaseInstanceId.getInstance().getToken(senderId, "FCM");
                    } else {
                        token = FirebaseInstanceId.getInstance().getToken();
                    }
                } catch (IOException e) {
                    Log.e("Failed to get token: " + e.getMessage());
                }

                if (token != null) {
                    sendPushToken(token);
                }

            } else if(ACTION_UNREGISTER_GCM_PUSH_TOKEN.equals(action)) {
               clearPushToken();
            }
        }
    }

    private void clearPushToken() {
        try {
            // Unlike the register path, this also catches unchecked exceptions from the upload,
            // which sendPushToken lets through because it only catches IOException.
            sendPushToken("");
        } catch (Exception e) {
            Log.e("Failed to complete token refresh " + e.getMessage());
        }
    }

    @WorkerThread
    private void sendPushToken(String token) {
        try {
            if (token.isEmpty()){
                // An empty token unregisters the push ID.
            }

            TPushIDInfo pushIDInfo = new TPushIDInfo();
            // The device is identified by Settings.Secure.ANDROID_ID, and the client by a
            // configured value that has a built-in default.
            pushIDInfo.setDeviceIdentifier(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            pushIDInfo.setClientIdentifier(Conf.getStr(
                    "COMMON_LOCATOR_API_CLIENT_IDENTIFIER", "example-locator-android-lv2"));
            pushIDInfo.setNotificationId(token);

            // execute blocks until the server answers, so this must stay off the main thread; here
            // it runs on the IntentService worker thread.
            Response response = finderCommonApis.updatePushNotificationInfo(pushIDInfo).execute();

            if(response == null) {
                Log.e("HTTP error. Response is null.");
            } else if(!response.isSuccessful()) {
                String errMsg = "";
                // Failures are logged at info level with a message chosen by status code; for
                // example, 403 gives "HTTP error 403". A 410 returns without logging anything.
                switch (response.code()) {
                    case 400:  // Bad Request
                        errMsg = "Operation failed due to bad input parameters.";
                        break;
                    case 401:   // Unauthorized
                        errMsg = "Operation failed due to authentication failure because of bad auth token.";
                        break;
                    case 410:
                        // Gone: not treated as an error
                        return;
                    case 500:   // Internal Server Error
                        errMsg = "Operation failed due to internal server error.";
                        break;
                    default:
                        errMsg = "HTTP error " + response.code();
                }
                Log.i(errMsg);
            } else {
                // Successful update
                Log.i("Token was sent to Finder");
            }
        } catch(IOException e) {
            // A network failure is only logged, and this code makes no further attempt.
            Log.e("Network error. " + e.getMessage());
        }
    }

    /**
     * Needs a FinderCommonApiModule instance, which onCreate builds with this service as its
     * argument, to supply FinderCommonApis.
     */
    @ActivityScope
    @Component(modules = {FinderCommonApiModule.class})
    interface CommonApiComponent {
        FinderCommonApis finderCommonApi();
    }
}
