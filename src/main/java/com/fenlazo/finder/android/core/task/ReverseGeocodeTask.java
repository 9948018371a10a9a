/*
 * Turns an Android Location into LocateData by calling the Finder API's reverseGeocode and returns
 * that as the task's result, sending API or authorization failures to passError.
 */
package com.fenlazo.finder.android.core.task;

import android.location.Location;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;

public class ReverseGeocodeTask extends ApiTask<Void, Void, LocateData>
{
	Location location;
	
	public ReverseGeocodeTask(Location location, Callback<LocateData> callback) {
		super(callback);
		this.location = location;
	}

	@Override
	protected LocateData doInBackground(Void... arg0) {

    	// Stays null when reverseGeocode throws, so a failed lookup produces a null result.
    	LocateData ld = null;
    	
    	try {
    		ld = FinderApiFactory.getApi().reverseGeocode(location);
    	}
    	catch(FinderApiException x){
    		passError(x);
    	}
    	catch(FinderAuthorizationException x){
    		passError(x);
    	}

    	return ld;

	}
}
