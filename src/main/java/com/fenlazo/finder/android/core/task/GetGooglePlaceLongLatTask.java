/*
 * Builds a details request from the configured base URL and the URL-encoded reference, reads the
 * whole response into a string and takes result.geometry.location from the JSON. Any failure goes
 * to passError and yields null.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.java.Conf;
import com.fenlazo.util.java.StrUtil;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the place details service at the GOOGLE_PLACES_API_URL setting for the position of a
 * suggested place.
 */
public class GetGooglePlaceLongLatTask extends ApiTask<Void, Void, LongLat> {

    private String placeDetailReference;

    public GetGooglePlaceLongLatTask(String placeDetailReference, Callback<LongLat> callback) {
        super(callback);
        this.placeDetailReference = placeDetailReference;
    }

    @Override
    protected LongLat doInBackground(Void... params) {
        try {
            // The path "details/json" is appended straight after the configured base, so that
            // setting is expected to end with a separator.
            HttpURLConnection connection = (HttpURLConnection) new URL(Conf.needStr("GOOGLE_PLACES_API_URL")
                    + "details/json?reference=" + URLEncoder.encode(placeDetailReference, "UTF-8")).openConnection();
            try {
                JSONObject location = new JSONObject(StrUtil.inputStreamToString(connection.getInputStream()))
                        .getJSONObject("result").getJSONObject("geometry").getJSONObject("location");
                // A missing key anywhere along result, geometry and location throws JSONException;
                // the outer catch hands it to passError and null is returned.
                return new LongLat(location.getDouble("lng"), location.getDouble("lat"));
            } finally {
                // Sits in finally so the connection is released on parse failures as well as on
                // success.
                connection.disconnect();
            }
        } catch (Exception e) {
            passError(e);
        }
        return null;
    }
}
