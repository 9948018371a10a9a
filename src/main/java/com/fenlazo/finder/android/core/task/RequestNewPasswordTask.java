/*
 * Requests a new password for a user name through the Finder API and passes the returned
 * DeliveryResult on as the task's result; API or authorization failures go to passError.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.model.DeliveryResult;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;

public class RequestNewPasswordTask extends ApiTask<Void, Void, DeliveryResult> {
	String userName;
	public RequestNewPasswordTask(String userName, Callback<DeliveryResult> callback) {
		super(callback);
		this.userName = userName;
	}

	@Override
	protected DeliveryResult doInBackground(Void... arg0) {
		// Starts as null so that, if requestNewPassword throws, the task returns null instead of a
		// delivery result.
		DeliveryResult dr = null;

    	try {
    		dr = FinderApiFactory.getApi().requestNewPassword(userName); 

    	}
    	catch(FinderApiException x){
    		passError(x);
    	}
    	catch(FinderAuthorizationException x){
    		passError(x);
    	}
		return dr;
	}

}
