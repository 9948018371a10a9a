/*
 * Lazily created singleton that holds at most one SMS receiver, registered on the application
 * context. Registering while a receiver is held, or unregistering when none is, does nothing. Both
 * instance methods lock the singleton, so register and unregister cannot interleave. For each
 * received message, the last whitespace-separated word is saved as the sign-up temp code.
 */
package com.fenlazo.finder.android.core.sms;

import android.content.Context;
import android.content.IntentFilter;

import com.fenlazo.finder.android.core.util.LocatorSharedPreferences;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.android.sms.SMSReceiver;

/**
 * Listens, while sign-up waits for it, for the SMS that brings the sign-up code, and keeps the
 * code (the last word of the message) where PaywallActivity picks it up.
 */
public class SmsReceiverListenerImpl {

    private static SmsReceiverListenerImpl instance = null;

    private SMSReceiver backgroundSmsReceiver = null;

    public static synchronized SmsReceiverListenerImpl getInstance() {
        if (instance == null) {
            instance = new SmsReceiverListenerImpl();
        }
        return instance;
    }

    private SmsReceiverListenerImpl() {
    }

    public synchronized void registerBackgroundSmsReceiver() {
        if (backgroundSmsReceiver == null) {
            backgroundSmsReceiver = new SMSReceiver() {
                @Override
                protected boolean processSms(Context context, String from, String body) {
                    // For example, the body " Your code is 4821 " trims and splits into Your,
                    // code, is, 4821, so 4821 is stored.
                    String[] words = body.trim().split("\\s+");
                    LocatorSharedPreferences.putSignupTempCode(context, words[words.length - 1]);
                    return false;
                }
            };
            // Registering on the application context keeps the receiver alive past any screen
            // until unregister is called.
            FenlaZoApplication.getAppContext().registerReceiver(backgroundSmsReceiver,
                    new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
        }
    }

    public synchronized void unregisterBackgroundSmsReceiver() {
        if (backgroundSmsReceiver != null) {
            FenlaZoApplication.getAppContext().unregisterReceiver(backgroundSmsReceiver);
            // Cleared so that a later register builds and registers a new receiver.
            backgroundSmsReceiver = null;
        }
    }
}
