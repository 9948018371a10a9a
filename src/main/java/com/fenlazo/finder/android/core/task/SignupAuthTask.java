/*
 * Authenticates a signup through the Finder API's signupAuth and returns the same SignUpInfo
 * object that was passed in as the task's result. Four checked failures, among them an already
 * registered account, a corporate liable account and an expired password, are each handed to
 * passError.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.AlreadyRegisteredAccountException;
import com.fenlazo.finder.android.core.exception.CorporateLiableException;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.PasswordExpiredException;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;

public class SignupAuthTask extends ApiTask<Void, Void, SignUpInfo> {
	SignUpInfo signUpInfo;
	public SignupAuthTask(SignUpInfo signUpInfo, Callback<SignUpInfo> callback) {
		super(callback);
		this.signUpInfo = signUpInfo;
	}

	@Override
	protected SignUpInfo doInBackground(Void... arg0) {
    	try {
    		
    		FinderApiFactory.getApi().signupAuth(signUpInfo);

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
        catch (PasswordExpiredException x) {
        	passError(x);
		}

		// Returned after success and after any caught failure, so the result alone does not show
		// that the call succeeded.
		return signUpInfo;
	}

}
