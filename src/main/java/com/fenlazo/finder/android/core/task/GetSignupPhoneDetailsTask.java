/*
 * Passes keyUuid to the server and returns the SignupPhoneDetails it gets back, with no caching.
 * Either checked error goes to passError, and null is returned.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.model.SignupPhoneDetails;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;

/**
 * Looks up the sign-up details of a phone line.
 */
public class GetSignupPhoneDetailsTask extends ApiTask<Void, Void, SignupPhoneDetails> {

    private String keyUuid;

    public GetSignupPhoneDetailsTask(String keyUuid, Callback<SignupPhoneDetails> callback) {
        super(callback);
        this.keyUuid = keyUuid;
    }

    @Override
    protected SignupPhoneDetails doInBackground(Void... params) {
        try {
            return FinderApiFactory.getApi().getSignupPhoneDetails(keyUuid);
        } catch (FinderApiException e) {
            passError(e);
        } catch (FinderAuthorizationException e) {
            passError(e);
        }
        return null;
    }
}
