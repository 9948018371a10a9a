/*
 * Fetches the terms of service text from the Finder API. On FinderApiException, it hands the
 * exception to passError and yields null.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;

public class GetTermsOfServiceTask extends ApiTask<Void, Void, String> {

    public GetTermsOfServiceTask(Callback<String> callback) {
        super(callback);
    }

    @Override
    protected String doInBackground(Void... params) {
        String result = null;
        try {
            result = FinderApiFactory.getApi().getTermsOfService();
        } catch (FinderApiException e) {
            passError(e);
        }
        return result;
    }
}
