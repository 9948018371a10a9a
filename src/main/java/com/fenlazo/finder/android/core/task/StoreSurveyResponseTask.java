/*
 * Stores one survey answer, made of survey id, response code and free text, through the Finder
 * API's storeSurveyResponse. The task returns no value and reports API or authorization failures
 * through passError.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;

public class StoreSurveyResponseTask extends ApiTask<Void, Void, Void>
{
	private String surveyId;
	/**
	 * Passed on as given; no range check on the code is made here.
	 */
	private int responseCode;
	private String responseText;
	public StoreSurveyResponseTask(String surveyId, int responseCode, String responseText, Callback<Void> callback) {
		super(callback);
		this.surveyId = surveyId;
		this.responseCode = responseCode;
		this.responseText = responseText;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
    	try {
    		FinderApiFactory.getApi().storeSurveyResponse(surveyId, responseCode, responseText); 
        }
        catch(FinderApiException x){
        	passError(x);
        }
        catch(FinderAuthorizationException x){
        	passError(x);
        }
		// Null is returned on both success and caught failure.
		return null;
	}

}
