package com.fenlazo.finder.android.core.manager;

import com.fenlazo.finder.android.core.task.MsisdnInsertionTask;
import com.fenlazo.finder.android.core.task.PhoneNumberPasswordAuthTask;
import com.fenlazo.util.android.api.Callback;

/**
 * Starts sign-in tasks. Each result comes back through the callback, not as a return value.
 */
public class AuthManager {

    /**
     * Signs in with phone number and password; the callback gets whether the server accepted them.
     */
    public static void auth(String phoneNumber, String password, Callback<Boolean> callback) {
        new PhoneNumberPasswordAuthTask(phoneNumber, password, callback).execute();
    }

    /**
     * Signs in through the carrier network with the line's number (the T-Mobile sequence).
     */
    public static void doMsisdnInsertion(String msisdn, Callback<Boolean> callback) {
        new MsisdnInsertionTask(msisdn, callback).execute();
    }
}
