/*
 * Resets a user's password through the Finder API using the user name, new password and reset code
 * given to the constructor. The task yields no value and reports API or authorization failures
 * through passError.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;

public class ResetPasswordTask extends ApiTask<Void, Void, Void>
{
	/**
	 * The three strings are stored as given and passed in this order to resetPassword; no null or
	 * empty check is made here.
	 */
	private String userName;
	private String newPassword;
	private String resetCode;
	public ResetPasswordTask(String userName, String newPassword, String resetCode, Callback<Void> callback) {
		super(callback);
		this.userName = userName;
		this.newPassword = newPassword;
		this.resetCode = resetCode;
	}

	@Override
	protected Void doInBackground(Void... arg0)
	{
		try
        {
			FinderApiFactory.getApi().resetPassword(userName, newPassword, resetCode);
        }
        catch(FinderApiException x){
        	passError(x);
        }
        catch(FinderAuthorizationException x){
        	passError(x);
        }
		return null;
	}

}
