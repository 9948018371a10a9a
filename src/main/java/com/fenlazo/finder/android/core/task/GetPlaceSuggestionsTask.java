package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.model.GoogleLandmark;
import com.fenlazo.finder.android.core.model.json.GooglePlacesApiParser;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.java.Conf;
import com.fenlazo.util.java.StrUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Asks the places autocomplete service at the GOOGLE_PLACES_API_URL setting for the places that
 * match the typed address.
 */
public class GetPlaceSuggestionsTask extends ApiTask<Void, Void, ArrayList<GoogleLandmark>> {

    private String query;

    public GetPlaceSuggestionsTask(String query, Callback<ArrayList<GoogleLandmark>> callback) {
        super(callback);
        this.query = query;
    }

    @Override
    protected ArrayList<GoogleLandmark> doInBackground(Void... params) {
        try {
            return fetch(query);
        } catch (Exception e) {
            passError(e);
        }
        return null;
    }

    /**
     * The places that match the query, asked for on the calling thread; PlacesAutoCompleteAdapter's
     * filter calls it too.
     */
    public static ArrayList<GoogleLandmark> fetch(String query) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Conf.needStr("GOOGLE_PLACES_API_URL")
                + "autocomplete/json?input=" + URLEncoder.encode(query, "UTF-8")).openConnection();
        try {
            return GooglePlacesApiParser.parse(StrUtil.inputStreamToString(connection.getInputStream()));
        } finally {
            // The connection is released even when parsing throws.
            connection.disconnect();
        }
    }
}
