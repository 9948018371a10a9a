/*
 * Sends the SignUpInfo to the Finder API to ask for a temporary password, with no result value. A
 * failed API call, an already registered account or a corporate liable account is each handed to
 * passError.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.AlreadyRegisteredAccountException;
import com.fenlazo.finder.android.core.exception.CorporateLiableException;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;

public class RequestTempPasswordTask extends ApiTask<Void, Void, Void> {
	/**
	 * Signup details captured at construction and passed unchanged to requestTempPassword.
	 */
	SignUpInfo signUpInfo;
	public RequestTempPasswordTask(SignUpInfo signUpInfo, Callback<Void> callback) {
		super(callback);
		this.signUpInfo = signUpInfo;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
    	try {
    		FinderApiFactory.getApi().requestTempPassword(signUpInfo); 
        }
        catch(FinderApiException x){
        	passError(x);
        }
        catch(AlreadyRegisteredAccountException x){
        	passError(x);
        }
        catch(CorporateLiableException x){
        	passError(x);
        }
		// Reached after success and after any caught failure alike, so the result is null in both
		// cases; callers have to tell them apart through what passError reports.
		return null;
	}

}
