/*
 * Reports a location event for an asset, made of LocateData and the time it happened, to the
 * Finder API. Nothing is returned, and authorization or API failures go to passError.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;

import java.util.Date;

public class SubmitLocationEventTask extends ApiTask<Void, Void, Void> {

	private Asset asset;
	private LocateData locateData;
	/**
	 * The Date the caller passed as when; it is stored by reference, not copied.
	 */
	private Date eventTime;


	public SubmitLocationEventTask(Asset asset, LocateData locateData, Date when, Callback<Void> callback) {
		super(callback);
		this.asset = asset;
		this.locateData = locateData;
		eventTime = when;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		try {
    		// All three values are forwarded in the order asset, location data, event time.
    		FinderApiFactory.getApi().submitLocationEvent(asset,locateData,eventTime); 
        }
        catch(FinderAuthorizationException x){
        	passError(x);
        }
        catch(FinderApiException x){
        	passError(x);
        }
		return null;
	}

}
