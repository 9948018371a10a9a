/*
 * Submits an MSISDN to the Finder API for insertion and yields whether it succeeded. A null MSISDN
 * returns false without any API call. Any of the caught exceptions goes to passError and leaves
 * the result false.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.exception.InvalidAccountTypeException;
import com.fenlazo.finder.android.core.exception.InvalidPAHException;
import com.fenlazo.finder.android.core.exception.NetworkException;
import com.fenlazo.finder.android.core.exception.PAHAlreadyException;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;

public class MsisdnInsertionTask extends ApiTask<Void, Void, Boolean> {

    private String msisdn;

    public MsisdnInsertionTask(String msisdn, Callback<Boolean> callback){
        super(callback);
        this.msisdn = msisdn;
        // The task name is fixed and the same for every instance, whatever MSISDN it carries.
        name = "msisdnInsertionTask";
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (msisdn == null) {
            return false;
        }
        boolean result = false;
        try {
            result = FinderApiFactory.getApi().
                    doMsisdnInsertion(msisdn);
        } catch (FinderApiException |
                PAHAlreadyException |
                NetworkException |
                InvalidPAHException |
                InvalidAccountTypeException e) {
            // These five exception types and FinderAuthorizationException below are all treated
            // the same way: each is handed to passError.
            passError(e);
        } catch (FinderAuthorizationException e) {
            passError(e);
        }
        return result;
    }
}
