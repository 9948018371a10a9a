/*
 * Asks the Finder API to lift the current account's suspension; the constructor takes only a
 * callback because unsuspendAccount needs no arguments, and API or authorization failures go to
 * passError.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;

public class UnsuspendAccountTask extends ApiTask<Void, Void, Void>
{
	public UnsuspendAccountTask(Callback<Void> callback) {
		super(callback);
	}

	@Override
	protected Void doInBackground(Void... arg0) {
    	try {

    		FinderApiFactory.getApi().unsuspendAccount();

    	}
    	catch(FinderApiException x){
    		passError(x);
    	}
    	catch(FinderAuthorizationException x){
			passError(x);
    	}
		// Null on both success and caught failure.
		return null;
	}

}
