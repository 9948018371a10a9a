/*
 * Registers a new account from SignUpInfo through the Finder API and, once that call returns,
 * clears saved account data with AccountDataPersister; no result value is produced.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.model.persister.AccountDataPersister;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;

public class SignupTask extends ApiTask<Void, Void, Void> {

	SignUpInfo signUpInfo;

	public SignupTask(SignUpInfo signUpInfo, Callback<Void> callback) {
		super(callback);
		this.signUpInfo = signUpInfo;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			FinderApiFactory.getApi().signUp(signUpInfo);
			// Runs only when signUp returns normally, since a thrown API or authorization error
			// jumps to its catch block first and leaves stored account data untouched.
			new AccountDataPersister().clear();
		} catch (FinderApiException x) {
			passError(x);
		} catch (FinderAuthorizationException x) {
			passError(x);
		}
		return null;
	}
}
