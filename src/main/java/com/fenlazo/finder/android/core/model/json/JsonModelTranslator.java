package com.fenlazo.finder.android.core.model.json;

import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.Accuracy;
import com.fenlazo.finder.android.core.model.Address;
import com.fenlazo.finder.android.core.model.AlertDirection;
import com.fenlazo.finder.android.core.model.GeocodeMatch;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.model.LocateError;
import com.fenlazo.finder.android.core.model.LocationHistory;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.model.SignupPhoneDetails;
import com.fenlazo.finder.android.core.util.WeekdaysUtil;
import com.fenlazo.util.debug.Log;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract translator for pojos so that they can be converted to Json and back again.
 * 
 * Concrete subclasses supply the target package and the date handling.
 * 
 */
public abstract class JsonModelTranslator {

    /**
     * Marshalls a Json geocode match.
     * 
     * @param json
     *            a json object representing a geocode match
     * @return a geocode match
     */
    public GeocodeMatch getGeocodeMatch(JSONObject json) {
        // Any missing "coord" or "address" key, or a non-object value, ends up in the catch, and
        // the method then returns null. A present but malformed coord still yields a match whose
        // coordinate is null.
        GeocodeMatch match = null;
        try {
            // Reading "coord" before "address" does not matter for the result, because a failure
            // in either one leaves the match null.
            LongLat coord = getLongLat(json.getJSONObject("coord"));
            Address address = getAddress(json.getJSONObject("address"));
            match = new GeocodeMatch(address, coord);
        } catch (JSONException e) {
            Log.e("caught json exception: " + e.getMessage(), e);
        }
        return match;
    }

    /**
     * Marshalls a Json Address.
     * 
     * @param json
     *            a json object representing an address
     * @return an address
     */
    public Address getAddress(JSONObject json) {
        // A null input returns null without logging, so getLocateData can pass an absent
        // "reverseGeocodedAddress" straight through.
        Address a = null;
        if (json == null) {
            return a;
        }
        try {
            // Street, city and state go through getJsonString, so a missing or JSON null value
            // becomes null. Zipcode and country below use getString and throw instead, which makes
            // the whole address null.
            String streetaddr = getJsonString(json, "streetaddr");
            String city = getJsonString(json, "city");
            String state = getJsonString(json, "state");
            String zipcode = json.getString("zipcode");
            String country = json.getString("country");

            a = new Address(streetaddr, city, state, zipcode, country);
        } catch (JSONException e) {
            Log.e("caught json exception: " + e.getMessage(), e);
        }

        return a;
    }

    /**
     * Marshalls a Json LongLat.
     * 
     * @param json
     *            a json object representing a long lat
     * @return a long lat
     */
    public LongLat getLongLat(JSONObject json) {
        // Both coordinates are read as whole longs, so any fractional part in the JSON is dropped.
        LongLat longLat = null;
        try {
            long latitude = json.getLong("latitude");
            long longitude = json.getLong("longitude");

            // The constructor takes longitude first, the reverse of the read order above.
            longLat = new LongLat(longitude, latitude);
        } catch (JSONException e) {
            Log.e("caught json exception: " + e.getMessage(), e);
        }

        return longLat;
    }

    /**
     * Marshalls a Json Accuracy.
     * 
     * @param json
     *            a json object representing an accuracy
     * @return an accuracy
     */
    public Accuracy getAccuracy(JSONObject json) {
        // Radii are read as ints and confidence and angle as doubles. If any of the four keys is
        // missing, the method returns null rather than a partial accuracy.
        Accuracy accuracy = null;
        try {
            int majorRadius = json.getInt("majorRadius");
            int minorRadius = json.getInt("minorRadius");
            double confidence = json.getDouble("confidence");
            double angle = json.getDouble("angle");

            accuracy = new Accuracy(majorRadius, minorRadius, confidence, angle);
        } catch (JSONException e) {
            Log.e("caught json exception: " + e.getMessage(), e);
        }

        return accuracy;
    }

    /**
     * @return a json object representing accuracy
     */
    public JSONObject getJSONObject(Accuracy accuracy) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            // The "class" value is the target package plus a fixed suffix. For example, a target
            // package "x.y" gives "x.y.dto.location.TAccuracy".
            json.put("class", getTargetPackage() + ".dto.location.TAccuracy");
            json.put("angle", accuracy.getAngle());
            json.put("confidence", accuracy.getConfidence());
            json.put("majorRadius", accuracy.getMajorRadius());
            json.put("minorRadius", accuracy.getMinorRadius());
        } catch (JSONException e) {
            Log.e("caught json exception: " + e.getMessage(), e);
            json = null;
        }

        return json;
    }

    /**
     * Marshalls a Json LocateError.
     * 
     * @param json
     *            a json object representing a locate error
     * @return a locate error
     */
    public LocateError getLocateError(JSONObject json) {
        LocateError locateError = null;
        try {
            String locationErrorCode = json.getString("locationErrorCode");
            locateError = new LocateError(locationErrorCode);
        } catch (JSONException e) {
            Log.e("caught json exception: " + e.getMessage(), e);
        }

        return locateError;
    }

    /**
     * Marshalls a Json LocateData.
     * 
     * @param json
     *            a json object representing a locate data object
     * @return a locate data object
     */
    public LocateData getLocateData(JSONObject json) {
        LocateData locateData = null;
        try {
            // Accuracy and longLat are required, and a missing one aborts the whole locate data.
            // The address uses opt and may be absent.
            JSONObject jsonAccuracy = json.getJSONObject("accuracy");
            JSONObject jsonLongLat = json.getJSONObject("longLat");

            JSONObject jsonAddress = json.optJSONObject("reverseGeocodedAddress");

            // How the observed time is parsed is left to the subclass.
            Date observedTime = getDateFromJson(json);

            // The nested translators return null on bad input instead of throwing, so the
            // LocateData can hold null parts even when this method succeeds.
            locateData = new LocateData(observedTime, getLongLat(jsonLongLat), getAccuracy(jsonAccuracy),
                    getAddress(jsonAddress));
        } catch (JSONException e) {
            Log.e("caught json exception: " + e.getMessage(), e);
        }
        return locateData;
    }

    /**
     * @param locateData
     *            the locate data to translate
     * @return a json object representing the LocateData object
     */
    public JSONObject getJSONObject(LocateData locateData) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("class", getTargetPackage() + ".dto.location.TLocateData");
            json.put("accuracy", getJSONObject(locateData.getAccuracy()));
            json.put("longLat", getJSONObject(locateData.getLongLat()));
            // This call returns JSONObject.NULL for a null address, so the key is still written
            // with an explicit JSON null.
            json.put("reverseGeocodedAddress", getJSONObject(locateData.getReverseGeocodedAddress()));
            json.put("observedTime", getJsonFromDate(locateData.getObservedTime()));
        } catch (JSONException e) {
            Log.e("caught json exception: " + e.getMessage(), e);
            json = null;
        }

        return json;
    }

    /**
     * Marshalls a JSON Landmark.
     * 
     * @param json
     *            a json object representing a landmark
     * @return a landmark
     */
    public Landmark getLandmark(JSONObject json) {
        Landmark lm = null;
        try {
            // Location and address are optional and are set only when present as objects. The id
            // and name must be present, or the whole landmark becomes null.
            lm = new Landmark();

            JSONObject jsonLocation = json.optJSONObject("location");
            if (jsonLocation != null) {
                LongLat loc = getLongLat(jsonLocation);
                lm.setLocation(loc);
            }

            JSONObject jsonAddress = json.optJSONObject("address");
            if (jsonAddress != null) {
                Address a = getAddress(jsonAddress);
                lm.setAddress(a);
            }

            long id = json.getLong("id");
            lm.setId(id);

            String name = json.getString("name");
            lm.setName(name);
        } catch (JSONException e) {
            Log.e("caught json exception: " + e.getMessage(), e);
            lm = null;
        }

        return lm;
    }

    /**
     * @return the json object equivalent of the given landmark
     */
    public JSONObject getJSONObject(Landmark landmark) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("class", getTargetPackage() + ".dto.TLandmark");
            // Null location and address are left out rather than written as null, which mirrors
            // the optional reads in getLandmark.
            if (landmark.getLocation() != null) {
                json.put("location", getJSONObject(landmark.getLocation()));
            }
            if (landmark.getAddress() != null) {
                json.put("address", getJSONObject(landmark.getAddress()));
            }
            json.put("id", landmark.getId());
            json.put("name", landmark.getName());
        } catch (JSONException e) {
            Log.e("caught json exception: " + e.getMessage(), e);
            json = null;
        }

        return json;
    }

    /**
     * @return the json object equivalent of the given address, or JSONObject.NULL
     */
    public Object getJSONObject(Address address) {
        // The return type is Object so that a null address can map to JSONObject.NULL, which put
        // stores as an explicit null. A failed put also falls back to NULL.
        Object ret = JSONObject.NULL;
        if (address != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("class", getTargetPackage() + ".dto.TAddress");
                json.put("streetaddr", address.getStreetaddr());
                json.put("city", address.getCity());
                json.put("state", address.getState());
                json.put("zipcode", address.getZipcode());
                json.put("country", address.getCountry());
                ret = json;
            } catch (JSONException e) {
                Log.e("caught json exception: " + e.getMessage(), e);
            }
        }

        return ret;
    }

    /**
     * @return the json object equivalent of the given long lat
     */
    public JSONObject getJSONObject(LongLat longLat) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("class", getTargetPackage() + ".dto.TLongLat");
            json.put("latitude", longLat.getLatitude());
            json.put("longitude", longLat.getLongitude());
        } catch (JSONException e) {
            Log.e("caught json exception: " + e.getMessage(), e);
            json = null;
        }

        return json;
    }

    public abstract LocationHistory getLocationHistory(JSONObject json);

    public abstract AccountData getAccountData(JSONObject json);

    /**
     * Schedule Checks
     */
    public ScheduleCheck getScheduleCheck(JSONObject json) {
        ScheduleCheck sc = null;
        try {
            // Each notify flag defaults to false when absent, and thirdPartyEmail defaults to
            // null. Id, assetId, landmarkId, daysToFire, timeToFire, timezone and direction are
            // required.
            sc = new ScheduleCheck(json.getLong("id"), json.getLong("assetId"), json.getLong("landmarkId"),
                    WeekdaysUtil.getSetOfWeekdays(json.getJSONArray("daysToFire")), json.getInt("timeToFire"),
                    json.optBoolean("notifyParentViaEmail", false), json.optBoolean("notifyParentViaSMS", false),
                    json.optBoolean("notifyParentViaPush", false),
                    json.optBoolean("notifyThirdPartyViaEmail", false), json.optString("thirdPartyEmail", null),
                    json.getString("timezone"), AlertDirection.valueOf(json.getString("direction")));

        } catch (JSONException e) {
            Log.e("caught json exception: " + e.getMessage(), e);
        }

        return sc;
    }

    public SignupPhoneDetails getSignupPhoneDetails(JSONObject json) {
        SignupPhoneDetails phoneDetails = null;
        try {
            // The "available" value must match a ServiceAvailable constant name exactly. The
            // billed and locatable flags default to false when absent.
            phoneDetails = new SignupPhoneDetails(json.optBoolean("alreadyBilled", false),
                    SignupPhoneDetails.ServiceAvailable.valueOf(json.getString("available")),
                    json.optBoolean("highQualityLocatable", false), json.optBoolean("lowQualityLocatable", false),
                    json.getString("mdn"));
        } catch (JSONException e) {
            Log.e("caught json exception: " + e.getMessage(), e);
        }
        return phoneDetails;
    }

    public JSONObject getJSONObject(ScheduleCheck scheduleCheck) {
        // unlike the other translators, this returns whatever was filled in so far if a put fails
        JSONObject json = new JSONObject();

        try {
            json.put("class", getTargetPackage() + ".dto.alert.TScheduleCheck");
            json.put("id", scheduleCheck.getId());
            json.put("assetId", scheduleCheck.getAssetId());
            json.put("landmarkId", scheduleCheck.getLandmarkId());
            json.put("notifyParentViaEmail", scheduleCheck.isNotifyParentViaEmail());
            json.put("notifyParentViaSMS", scheduleCheck.isNotifyParentViaSMS());
            json.put("notifyParentViaPush", scheduleCheck.isNotifyParentViaPush());
            json.put("notifyThirdPartyViaEmail", scheduleCheck.isNotifyThirdPartyViaEmail());
            json.put("thirdPartyEmail", scheduleCheck.getThirdPartyEmail());
            // Time and weekdays are written in the finder timezone, which is named under
            // "timezone" so the reader can interpret them.
            json.put("timeToFire", scheduleCheck.getTimeToFireInFinderTimezone());
            json.put("timezone", scheduleCheck.getFinderTimezoneString());
            json.put("direction", scheduleCheck.getAlertDirection().toString());
            json.put("daysToFire", WeekdaysUtil.getJsonWeekdays(scheduleCheck.getWeekdaysToFireInFinderTimezone()));
        } catch (JSONException e) {
            Log.e("caught json exception: " + e.getMessage(), e);
        }
        return json;
    }

    protected abstract Date getDateFromJson(JSONObject json);

    protected abstract String getTargetPackage();

    protected abstract String getJsonFromDate(Date date);

    /**
     * Convenience method for getting a jsonString, without getting a json exception when value is NULL, as the plain
     * json method does for Strings.
     * 
     * @param json
     *            json object
     * @param key
     *            key of value to get
     * @return the string value, or null if the value is missing or JSON null
     */
    protected String getJsonString(JSONObject json, String key) throws JSONException {
        String value = null;

        // isNull is true for both a missing key and a JSON null, so both cases yield null without
        // throwing.
        if (!json.isNull(key)) {
            value = json.getString(key);
        }

        return value;
    }

}
