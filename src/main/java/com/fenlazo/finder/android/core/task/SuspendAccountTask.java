/*
 * Suspends the current account through the Finder API, first storing a survey response when its
 * text is non-empty. The task returns nothing and passes API or authorization failures to
 * passError.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;

public class SuspendAccountTask extends ApiTask<Void, Void, Void>
{
	private String surveyId;
	private int responseCode;
	private String responseText;
	public SuspendAccountTask(String surveyId, int responseCode, String responseText, Callback<Void> callback) {
		super(callback);
		this.surveyId = surveyId;
		this.responseCode = responseCode;
		this.responseText = responseText;
	}

	@Override
	protected Void doInBackground(Void... arg0)
	{
		try
		{
			// An empty responseText skips the survey call; responseText must not be null, because
			// length() is called on it.
			if( responseText.length()>0 )
				FinderApiFactory.getApi().storeSurveyResponse(surveyId, responseCode, responseText);

			// Follows the survey call in the same try, so if storing the response throws,
			// suspendAccount is never called.
			FinderApiFactory.getApi().suspendAccount(); 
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
