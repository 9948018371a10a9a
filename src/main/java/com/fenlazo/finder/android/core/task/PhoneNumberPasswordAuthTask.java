/*
 * Authenticates a phone number and password against the Finder API and records the login in
 * DataStore on success. If either credential is null, it returns false without any call.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.RegistrationAccountException;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;

public class PhoneNumberPasswordAuthTask extends ApiTask<Void, Void, Boolean> {

    private String phoneNumber;
    private String password;
    public PhoneNumberPasswordAuthTask(String phoneNumber, String password, Callback<Boolean> callback) {
        super(callback);

        this.phoneNumber = phoneNumber;
        this.password = password;
    }


    @Override
    protected Boolean doInBackground(Void... params) {
        boolean result =  false;
        if (phoneNumber == null || password == null) return result;

        try {
            String storedPhoneNumber = DataStore.getPhoneNumber();


            // A number that differs from the stored one clears DataStore before authenticating, so
            // the old data is dropped even if this login then fails. A null stored number also
            // counts as different.
            if(!phoneNumber.equals(storedPhoneNumber)) {
                    DataStore.clear();
            }

            result = FinderApiFactory.getApi().
                    auth(phoneNumber, password);

            if (result) {
                // Credentials are recorded only when auth returned true.
                DataStore.recordLogin(phoneNumber, password);
            }
        } catch (FinderApiException e) {
            passError(e);
        } catch (RegistrationAccountException e) {
            passError(e);
        }
        // False when auth failed or when either exception was caught and handed to passError.
        return result;
    }
}
