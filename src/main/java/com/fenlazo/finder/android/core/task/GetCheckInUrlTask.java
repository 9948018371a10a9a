/*
 * Asks the Finder API for a check-in URL built from a location, a contact list, a nickname and a
 * message, all captured at construction. Only FinderApiException is caught and handed to
 * passError, and the result is then null.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.model.Contact;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;

import java.util.List;

public class GetCheckInUrlTask extends ApiTask<Void, Void, String> {

    private List<Contact> contacts;
    private String nickname;
    private String message;
    private LocateData locateData;

    public GetCheckInUrlTask(LocateData locateData, List<Contact> contacts, String nickname, String message, Callback<String> callback) {
        super(callback);

        this.locateData = locateData;
        this.contacts = contacts;
        this.nickname = nickname;
        this.message = message;
    }

    @Override
    protected String doInBackground(Void... params) {
        String result = null;
        try {
            // Arguments are passed through as given, with no null checks here.
            result = FinderApiFactory.getApi().getCheckInURL(locateData, contacts, nickname, message);
        } catch (FinderApiException e) {
            passError(e);
        }
        return result;
    }
}
