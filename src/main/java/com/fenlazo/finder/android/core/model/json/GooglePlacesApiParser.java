/*
 * Turns a place-autocomplete JSON response into a list of GoogleLandmark objects, each holding a
 * parsed Address, the prediction's description as its name and its reference string. parse walks
 * the predictions array and picks a term parser by each prediction's types. Each parser maps the
 * terms array to address fields by position, choosing a layout from the term count alone, and
 * returns null when the count fits none of its layouts. parse then logs and drops that prediction.
 * Malformed JSON or a missing predictions, types, terms, value, description or reference key
 * raises JSONException to the caller.
 */
package com.fenlazo.finder.android.core.model.json;

import com.fenlazo.finder.android.core.model.Address;
import com.fenlazo.finder.android.core.model.GoogleLandmark;
import com.fenlazo.util.debug.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlacesApiParser {

    /**
     * Strings compared against each entry of a prediction's types array to choose a term parser.
     */
    private final static String TYPE_ROUTE = "route";
    private final static String TYPE_STREET_ADDRESS = "street_address";
    private final static String TYPE_ESTABLISHMENT = "establishment";
    private final static String TYPE_LOCALITY = "locality";
    private final static String TYPE_POSTAL_CODE = "postal_code";

    public static ArrayList<GoogleLandmark> parse(String jsonString)
            throws JSONException {
        ArrayList<GoogleLandmark> landmarks = new ArrayList<GoogleLandmark>();
        GoogleLandmark googleLandmark = null;
        // Throws JSONException if the string is not a JSON object or lacks a predictions array; an
        // empty array returns an empty list.
        JSONObject jsonObject = new JSONObject(jsonString);
        JSONArray predictions = jsonObject.getJSONArray("predictions");
        JSONArray types;
        for (int i = 0; i < predictions.length(); i++) {
            types = predictions.getJSONObject(i).getJSONArray("types");
            // Reset for each prediction, so a landmark from the previous prediction is never
            // reused when this one has no recognised type.
            googleLandmark = null;

            // Every type is checked and each match overwrites the result, so the last recognised
            // type wins: for types establishment then route with 5 terms, the establishment parse
            // succeeds and the route parse, needing 4 terms, then replaces it with null.
            for (int j = 0; j < types.length(); j++) {
                if (types.get(j).equals(TYPE_STREET_ADDRESS)) {
                    googleLandmark = parseStreetAddress(predictions.getJSONObject(i).getJSONArray("terms"));
                } else if (types.get(j).equals(TYPE_ROUTE)) {
                    googleLandmark = parseRouteAddress(predictions.getJSONObject(i).getJSONArray("terms"));
                } else if (types.get(j).equals(TYPE_LOCALITY)) {
                    googleLandmark = parseLocality(predictions.getJSONObject(i).getJSONArray("terms"));
                } else if (types.get(j).equals(TYPE_ESTABLISHMENT)) {
                    googleLandmark = parseEstablishment(predictions.getJSONObject(i).getJSONArray("terms"));
                } else if (types.get(j).equals(TYPE_POSTAL_CODE)) {
                    googleLandmark = parsePostalCode(predictions.getJSONObject(i).getJSONArray("terms"));
                }
            }

            if(googleLandmark!=null){
                // Name and reference are set only after a parser succeeds, since the term parsers
                // fill in just the address.
                googleLandmark.setName(predictions.getJSONObject(i).getString("description"));
                googleLandmark.setPlaceDetailReference(predictions.getJSONObject(i).getString("reference"));
                landmarks.add(googleLandmark);
            } else {
                // Unparsed predictions are logged and skipped, so the returned list can be shorter
                // than the predictions array.
                Log.e("Google Landmark null because of some address parse problem " + predictions.getJSONObject(i).getString("description"));
            }
        }
        return landmarks;
    }

    private static GoogleLandmark parseEstablishment(JSONArray terms) throws JSONException {
        // prediction from Google places api for establishments
        // google returns 4 terms without the street address and 5 terms including the street address

        Address address = new Address();
        GoogleLandmark landmark;

        // Four terms read as street, city, state, country; with five, the first two are joined by
        // a space, so terms Cafe and Main St give the street address Cafe Main St. No zipcode is
        // set.
        if (terms.length() == 4) {
            address.setStreetaddr(terms.getJSONObject(0).getString("value"));
            address.setCity(terms.getJSONObject(1).getString("value"));
            address.setState(terms.getJSONObject(2).getString("value"));
            address.setCountry(terms.getJSONObject(3).getString("value"));
        } else if (terms.length() == 5) {
            address.setStreetaddr(terms.getJSONObject(0).getString("value") + " " + terms.getJSONObject(1).getString("value"));
            address.setCity(terms.getJSONObject(2).getString("value"));
            address.setState(terms.getJSONObject(3).getString("value"));
            address.setCountry(terms.getJSONObject(4).getString("value"));
        }  else {
            landmark = null;
            return landmark;
        }
        landmark = new GoogleLandmark();
        landmark.setAddress(address);

        return landmark;
    }

    private static GoogleLandmark parseLocality(JSONArray terms) throws JSONException {
        // prediction from Google places api for cities
        // google returns 3 terms without postal code (city, state, country)
        // google returns 4 terms with postal code (city, state, postal code, country)

        Address address = new Address();
        GoogleLandmark landmark;

        // With four terms the third is read as the zipcode; in both layouts the first term fills
        // street address and city, so the street address equals the city name.
        if (terms.length() == 4) {
            address.setStreetaddr(terms.getJSONObject(0).getString("value"));
            address.setCity(terms.getJSONObject(0).getString("value"));
            address.setState(terms.getJSONObject(1).getString("value"));
            address.setCountry(terms.getJSONObject(3).getString("value"));
            address.setZipcode(terms.getJSONObject(2).getString("value"));

        } else if (terms.length() == 3) {
            address.setStreetaddr(terms.getJSONObject(0).getString("value"));
            address.setCity(terms.getJSONObject(0).getString("value"));
            address.setState(terms.getJSONObject(1).getString("value"));
            address.setCountry(terms.getJSONObject(2).getString("value"));
        } else {
            landmark = null;
            return landmark;
        }

        landmark = new GoogleLandmark();
        landmark.setAddress(address);
        return landmark;
    }

    private static GoogleLandmark parseRouteAddress(JSONArray terms) throws JSONException {
        // prediction from Google places api for routes.

        Address address;
        GoogleLandmark landmark = null;

        // Only four terms are accepted, read as street, city, state, country; any other count
        // yields null.
        if (terms.length() == 4) {
            address = new Address();

            address.setStreetaddr(terms.getJSONObject(0).getString("value"));
            address.setCity(terms.getJSONObject(1).getString("value"));
            address.setState(terms.getJSONObject(2).getString("value"));
            address.setCountry(terms.getJSONObject(3).getString("value"));

            landmark = new GoogleLandmark();
            landmark.setAddress(address);
        }

        return landmark;
    }

    private static GoogleLandmark parseStreetAddress(JSONArray terms) throws JSONException {
        // prediction from Google places api for street numbers.
        // the street number and street name come as separate terms

        Address address;
        GoogleLandmark landmark = null;

        if (terms.length() == 5) {
            address = new Address();

            // Street number and street name are joined with a space, so terms 12 and Main St give
            // the street address 12 Main St; city, state and country follow in order.
            address.setStreetaddr(terms.getJSONObject(0).getString("value") + " " + terms.getJSONObject(1).getString("value"));
            address.setCity(terms.getJSONObject(2).getString("value"));
            address.setState(terms.getJSONObject(3).getString("value"));
            address.setCountry(terms.getJSONObject(4).getString("value"));

            landmark = new GoogleLandmark();
            landmark.setAddress(address);
        }

        return landmark;
    }

    private static GoogleLandmark parsePostalCode(JSONArray terms) throws JSONException {
        // prediction from Google places api for postal code.

        Address address;
        GoogleLandmark landmark = null;

        // Four terms are read as city, state, zipcode, country; the street address is left unset,
        // unlike in parseLocality, which copies the city into it.
        if (terms.length() == 4) {
            address = new Address();

            address.setCity(terms.getJSONObject(0).getString("value"));
            address.setState(terms.getJSONObject(1).getString("value"));
            address.setZipcode(terms.getJSONObject(2).getString("value"));
            address.setCountry(terms.getJSONObject(3).getString("value"));

            landmark = new GoogleLandmark();
            landmark.setAddress(address);
        }

        return landmark;
    }
}
