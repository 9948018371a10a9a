/*
 * Asks the Finder API to send an SMS to one member through sendSparkleAppSMS, yielding no value
 * and passing API or authorization failures to passError.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;

public class SendSparkleProvisioningSmsTask extends ApiTask<Void, Void, Void> {
	/**
	 * Boxed Long passed to the API as received, so a null id reaches sendSparkleAppSMS unchanged.
	 */
	Long memberId;
	public SendSparkleProvisioningSmsTask(Long memberId, Callback<Void> callback) {
		super(callback);
		this.memberId = memberId;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			FinderApiFactory.getApi().sendSparkleAppSMS(memberId);
			
		}catch(FinderApiException x){
    		passError(x);
		}
		catch(FinderAuthorizationException x){
			passError(x);
		}

		return null;
	}





}
