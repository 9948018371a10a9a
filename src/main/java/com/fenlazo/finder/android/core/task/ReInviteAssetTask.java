/*
 * Asks the Finder API, through FinderApiFactory, to resend invitations for one asset id. The task
 * yields no result value, and each of four checked failures is handed to passError.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.exception.ResendRequestAlreadySent;
import com.fenlazo.finder.android.core.exception.ResendRequestOutsideInvitePeriod;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;

public class ReInviteAssetTask extends ApiTask<Void, Void, Void>
{
	/**
	 * Id of the asset whose invitation is resent; set once in the constructor and read only by
	 * doInBackground.
	 */
	long assetId;

	public ReInviteAssetTask(long assId, Callback<Void> callback)
	{
		super(callback);
		assetId=assId;
	}

	
	
	@Override
	protected Void doInBackground(Void... arg0)
	{
    	// Each catch block below hands its exception to passError, and control then falls through
    	// to return null, so the result is null on success and on failure alike.
    	try {

    		FinderApiFactory.getApi().reInviteChildren(assetId);

    	}
    	catch(FinderApiException x){
    		passError(x);
    	}
    	catch(FinderAuthorizationException x){
    		passError(x);
    	}
        catch (ResendRequestOutsideInvitePeriod x) {
        	passError(x);
		}
        catch (ResendRequestAlreadySent x) {
        	passError(x);
		}
		return null;
	}

}
