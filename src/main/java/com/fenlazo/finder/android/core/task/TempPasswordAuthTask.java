/*
 * Authenticates a signup with a temporary password through tempPasswordAuth and returns the
 * SignUpInfo given to the constructor, reporting API failures and expired passwords through
 * passError.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.PasswordExpiredException;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;

public class TempPasswordAuthTask extends ApiTask<Void, Void, SignUpInfo> {
	SignUpInfo signUpInfo;
	/**
	 * Sent together with signUpInfo; it is kept as a separate field, not inside SignUpInfo.
	 */
	String tempPassword;
	public TempPasswordAuthTask(SignUpInfo signUpInfo, String tempPassword, Callback<SignUpInfo> callback) {
		super(callback);
		this.signUpInfo = signUpInfo;
		this.tempPassword = tempPassword;
	}

	@Override
	protected SignUpInfo doInBackground(Void... arg0) {
    	try {
    		FinderApiFactory.getApi().tempPasswordAuth(signUpInfo, tempPassword);
    	}
    	catch(FinderApiException x){
    		passError(x);
    	}
        catch (PasswordExpiredException x) {
        	passError(x);
		}
		// Returned whether or not the call threw, so callers need passError's report to know if it
		// failed.
		return signUpInfo;
	}
}
