/*
 * Implements the Finder API as JSON calls over HTTP. Each public operation builds a positional
 * JSONArray of parameters, most often starting with the JSON auth token, and hands it to sendJson,
 * which POSTs it to the cached service URL with the service, method and API version in the query
 * string and parses the reply with JSONTokener. Replies are turned into model objects by the
 * subclass's JsonModelTranslator, while server error bodies become FinderApiJsonException values
 * whose Ex code each operation maps to a FinderApiException carrying an ErrorMessage. State shared
 * between calls lives outside the object: the service URL refresh time and the cached auth token
 * are read from DataStore, and sendJson refreshes and status-checks serviceUrl before a request
 * when it is null or older than FINDER_API_CACHE_MAX_AGE. Subclasses supply the token handling,
 * the model translator, date conversion, phone number descriptors and a few raw JSON fetches.
 */
package com.fenlazo.finder.android.core.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Location;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;

import com.fenlazo.finder.android.core.ErrorMessage;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderApiUrlExpiredException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.exception.LocateFailedException;
import com.fenlazo.finder.android.core.exception.RegistrationAccountException;
import com.fenlazo.finder.android.core.exception.SessionExpiredException;
import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.Accuracy;
import com.fenlazo.finder.android.core.model.Address;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.AssetStatus;
import com.fenlazo.finder.android.core.model.DeliveryResult;
import com.fenlazo.finder.android.core.model.GeocodeMatch;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.model.LocateError;
import com.fenlazo.finder.android.core.model.LocationHistory;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.model.json.JsonModelTranslator;
import com.fenlazo.finder.android.core.model.persister.AccountDataPersister;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.android.MiscUtil;
import com.fenlazo.util.android.api.Cached;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Base64;
import com.fenlazo.util.java.Conf;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * An abstract API superclass which allows API to interact with the backend using JSON objects.
 */
public abstract class BaseJsonFinderApiImpl<T extends Serializable> extends BaseFinderApiUtil implements FinderApi, JsonExceptionTranslator {

    /**
     * Values of the server's actionTaken field that requestNewPassword treats as a successful
     * delivery; any other value makes it return null.
     */
    protected static final String DELIVERY_RESULT_SMS_SENT = "SMS_SENT";
    protected static final String DELIVERY_RESULT_EMAIL_SENT = "EMAIL_SENT";

    /**
     * String values sent to or compared with server fields: requestNewPassword sends the
     * descriptor type, purpose, destination, delivery and credential type values, and the password
     * checks compare the reported missing character type against ALPHA and NUMERIC.
     */
    protected static final String TCREDENTIALREQUESTDELIVERYTYPE_SMS = "SMS";
    protected static final String TLOCATENOTIFICATION_PERIODICALLY = "PERIODICALLY";
    protected static final String TREQUIREDCHARACTERTYPE_ALPHA = "ALPHA";
    protected static final String TREQUIREDCHARACTERTYPE_NUMERIC = "NUMERIC";
    protected static final String TDESCRIPTOR_TYPE_PHONENUMBER = "PHONENUMBER";
    protected static final String TCLIENTTYPE_ANDROID = "ANDROID_DEVICE_APP";
    protected static final String TAUTHDESTINATION_ANDROID = "ANDROID_DEVICE_APP";
    protected static final String TCREDENTIALREQUESTPURPOSE_RESET_PASSWORD = "RESET_PASSWORD";
    protected static final String TCREDENTIALREQUESTPURPOSE_SIGNUP = "SIGNUP";
    protected static final String TCREDENTIALREQUESTTYPE_PASSWORD = "PASSWORD";
    protected static final String TPERMISSION_SUSPENDED = "SUSPENDED";
    protected static final String TPERMISSION_UNSUSPEND_SELF = "UNSUSPEND_SELF";
    protected static final String TPERMISSION_TEMP_PASSWORD_SIGNUP = "TEMP_PASSWORD_SIGNUP";
    protected static final String TPERMISSION_REGISTRATION = "REGISTRATION";
    protected static final String TPERMISSION_REGISTRATION_INCOMPLETE = "REGISTRATION_INCOMPLETE";
    protected static final String TINFO_PAGE_TOS = "TOS";

    protected static final String API_VERSION = "CURRENT";

    /**
     * Supplies the converter between JSON objects and model classes; every operation that sends or
     * returns a model (landmarks, geocode matches, account data, locate data and so on) calls it,
     * so it must not return null.
     */
    protected abstract JsonModelTranslator getModelTranslator();

    /**
     * Signs in with a phone number and password and returns the subclass's token type; auth treats
     * any non-null result as success, and resetPassword uses it with the temporary password to get
     * the token for the reset call.
     */
    protected abstract T getAuthTokenForSignIn(String phoneNumber, String pin) throws FinderApiException, RegistrationAccountException;

    /**
     * Turns a token of the subclass's type into the JSON object placed first in the parameters of
     * authenticated calls; resetPassword passes a freshly signed-in token here instead of the
     * cached one.
     */
    protected abstract JSONObject getAuthToken(T cachedToken) throws IOException, JSONException;
    /**
     * Builds the JSON auth token from whatever DataStore holds at this moment, so every
     * authenticated call reads the cache when its parameters are assembled.
     */
    protected JSONObject getAuthToken() throws IOException,JSONException{
        return getAuthToken(getAuthTokenFromCache());
    }

    /**
     * Builds the JSON descriptor for a phone number; requestCredential places it as the first
     * parameter, ahead of the locale and request fields.
     */
    protected abstract JSONObject getPhoneNumberDescriptor(String phoneNumber, String type) throws JSONException;

    /**
     * Casts the stored token to T with no runtime check, because T is erased; if DataStore holds
     * another type, the ClassCastException appears later where the value is used as its concrete
     * type, not here.
     */
    @SuppressWarnings("unchecked")
    protected T getAuthTokenFromCache() throws IOException {
        return (T) DataStore.getAuthToken();
    }

    protected abstract Service getEmailValidationService();
    /**
     * Returns raw JSON entries that getNonAddedPhones(boolean) turns into Asset objects; each
     * entry is read for a string mdn field.
     */
    protected abstract JSONArray getNonAddedPhones() throws IOException, JSONException, FinderApiException, FinderApiJsonException;
    /**
     * Returns the raw history entries for one asset and range; getHistoryRecord translates each
     * entry and drops those the translator maps to null.
     */
    protected abstract JSONArray getLocationHistoryForAsset(long dids, Date startDate, Date endDate, int limit) throws IOException, FinderApiException, FinderApiJsonException, JSONException;

    /**
     * Converts server date strings to Date; requestLocation uses it on the observedTime field, and
     * any exception it throws ends up in handleException there.
     */
    public abstract Date jsonDateToJava(String jsonDate) throws Exception;
    public abstract String javaDateToJson(Date javaDate);

    /**
     * Maps an exception name from a server error body to the Ex code that every catch block
     * switches on; sendJson passes this object into FinderApiJsonException so that mapping can
     * take place.
     */
    @Override
    public abstract FinderApiJsonException.Ex getEx(String exceptionName);

    /**
     * Always throws, so callers never receive a return value; the service, method and parameters
     * play no part in building the exception.
     */
    protected Object throwJsonError(String service, String method, JSONArray parameters, String exceptionName, String exceptionMessage) throws IOException, FinderApiJsonException, JSONException {
        throw new FinderApiJsonException(exceptionName, exceptionMessage, this);
    }

    /**
     * Hessian service urls are not supported by the JSON api.
     * @param finderApiUrl
     * @param service
     * @param method
     * @return
     */
    @Override
    protected String getServiceUrlHessian(String finderApiUrl, String service, String method) throws MalformedURLException {
        // Always throws a RuntimeException, so any shared code asking for a Hessian-style URL
        // fails at once on this class.
        throw new RuntimeException("getServiceUrlHessian() not supported by json api");
    }

    /**
     * Does nothing; no setup is needed before the first call because sendJson refreshes the
     * service URL on demand.
     */
    @Override
    public void init() {
    }

    /**
     * Sends one call and returns the parsed reply: a JSONObject, JSONArray, String, Number,
     * Boolean or JSONObject.NULL as produced by JSONTokener.nextValue, or null when a 200 reply is
     * not parseable JSON. Any non-200 status becomes a FinderApiJsonException, and the URL refresh
     * step may send a status call before the real request goes out.
     */
    protected Object sendJson(Service service, Method method, JSONArray parameters) throws IOException, FinderApiJsonException, FinderApiException{

        // Refreshes the service URL when no refresh time is stored, when it is at least
        // FINDER_API_CACHE_MAX_AGE old, or when serviceUrl is unset; a time stored exactly that
        // many milliseconds ago already counts as stale because the test is >=.
        Long timeStamp = DataStore.getFinderApiUrlCacheTime();
        if (timeStamp == null || ((System.currentTimeMillis() - timeStamp) >= FINDER_API_CACHE_MAX_AGE)
                || (serviceUrl == null)) {
            // The status check runs only when getServiceUrl left a non-null serviceUrl;
            // checkFinderApiUrlStatus sends its own request through this method and throws
            // FinderApiUrlExpiredException for an unaccepted status, which aborts the caller's
            // request.
            getServiceUrl();
            if (serviceUrl != null) {
                checkFinderApiUrlStatus();
            }
        }

        // Starts as true and is cleared only for status 200, so every other status, including
        // other 2xx codes, is handled as an error.
        boolean error = true;

        String reqString;
        // A null parameter array is sent as an empty JSON array, which
        // getMaxNumberOfChildrenPerAccount relies on.
        if (parameters != null) {
            reqString = parameters.toString();
        } else {
            reqString = "[]";
        }
        // Service and method travel in the query string, not the body; for Service.account and
        // Method.getAssets the query has the shape ?service=...&method=...&v=... filled with each
        // enum's toString value and getApiVersion().
        String urlString = serviceUrl + "?service=" + service.toString() + "&method=" + method.toString() + "&v=" + getApiVersion();
        URL url = new URL(urlString);
        // Proxy.NO_PROXY sends the connection straight to the host, ignoring any system proxy
        // settings.
        HttpURLConnection conn = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setRequestProperty("Accept", "application/json");
        conn.setRequestProperty("User-Agent", getUserAgent());
        // The body is the JSON parameter array, posted with JSON content type and accept headers
        // and the user agent from getUserAgent.
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setDoInput(true);

        // The body must be written before getResponseCode, which completes the request and reads
        // the reply status.
        OutputStream os = conn.getOutputStream();
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os));
        writer.write(reqString);
        writer.flush();

        InputStream is;
        // Error replies are read from getErrorStream so the server's JSON error body can be parsed
        // into a FinderApiJsonException.
        if (conn.getResponseCode() == 200) {
            is = conn.getInputStream();
            error = false;
        } else {
            is = conn.getErrorStream();
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));

        // Reads the reply line by line and joins the lines without their terminators before
        // parsing.
        StringBuilder responseBuilder = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            responseBuilder.append(line);
        }

        String responseString = responseBuilder.toString();

        Object resp;
        try {
            // Only the first JSON value in the reply is parsed; anything after it is not read by
            // nextValue.
            JSONTokener json = new JSONTokener(responseString);
            resp = json.nextValue();
            // For error statuses a JSON object body carries the server's exception details; a
            // non-object body on a 404 gives an exception with the text 404, and anything else a
            // bare FinderApiJsonException.
            if (error) {
                if (resp instanceof JSONObject) {
                    throw new FinderApiJsonException((JSONObject) resp, this);
                } else if(conn.getResponseCode() == 404) {
                    throw new FinderApiJsonException("404");
                } else {
                    throw new FinderApiJsonException();
                }
            }
        } catch (JSONException e) {
            // In case we get bad json on a successful response we don't throw the exception,
            // just log it and return null.
            Log.e(e);
            // An unparseable body on an error status still produces an exception, with 404 told
            // apart from other statuses, while on a 200 reply the method returns null, so callers
            // must handle null as well as unexpected types.
            if (error) {
                if (conn.getResponseCode() == 404) {
                    throw new FinderApiJsonException("404");
                }
                throw new FinderApiJsonException();
            }
            return null;
        } finally {
            // Runs on every path, including thrown exceptions, so the stream is closed and the
            // connection released whether the call succeeded or failed.
            is.close();
            conn.disconnect();
        }
        return resp;
    }

    /**
     * Returns true when any element of the array equals id as a string; a null id returns false
     * without reading the array, and an empty array also gives false.
     */
    protected boolean contains(JSONArray arr, String id) throws JSONException {

        if(id !=  null)
        {
            for(int i = 0 ; i < arr.length() ; i++) {
                if(id.equals(arr.getString(i)))
                    return true;
            }
        }
        return false;

    }

    /**
     * Fetches the raw asset list for the signed-in account; a reply that is not a JSON array,
     * including the null sendJson returns for unparseable success bodies, yields null after
     * logging.
     */
    protected JSONArray getAssetsJson() throws IOException, JSONException, FinderApiJsonException, FinderApiException{
        JSONObject authToken = getAuthToken();
        JSONArray parameters = new JSONArray();
        parameters.put(authToken);
        Object resp = sendJson(Service.account, Method.getAssets, parameters);
        JSONArray response = null;
        if (resp instanceof JSONArray) {
            response = (JSONArray)resp;
        } else {
            Log.e("unexpected type " + resp + " returning null");
        }
        return response;

    }
    /**
     * Requests an asset's image at the configured IMAGE_WIDTH and IMAGE_HEIGHT, with the auth
     * token first and the asset id second.
     */
    protected byte[] getAssetImageData(long did) throws IOException, JSONException, FinderApiJsonException, FinderApiException{

        JSONObject authToken = getAuthToken();
        JSONArray parameters = new JSONArray();
        parameters.put(authToken);
        parameters.put(did);
        parameters.put(Conf.getInt("IMAGE_WIDTH"));
        parameters.put(Conf.getInt("IMAGE_HEIGHT"));

        byte[] imageData = null;
        Object imageDataResponse = sendJson(Service.image, Method.getAssetImageData, parameters);
        // Accepts either encoding of the image: a JSON array of byte values converted by
        // Utils.getByteArray, or a Base64 string decoded directly; any other type leaves the
        // result null.
        if (imageDataResponse instanceof JSONArray) {
            imageData = Utils.getByteArray((JSONArray)imageDataResponse);
        } else if (imageDataResponse instanceof String){
            imageData = Base64.decode((String)imageDataResponse);
        } else {
            Log.e("unexpected json return type " + imageDataResponse.getClass());
        }
        return imageData;

    }

    /**
     * Picks the user-facing message for an authorization failure from its Ex code, falling back to
     * the generic authorization message for any code not listed.
     */
    protected ErrorMessage getAuthorizationExceptionMessage(FinderApiJsonException e) {
        ErrorMessage message;
        switch (e.getEx()) {
        case ACCOUNT_SUSPENDED:
            message = ErrorMessage.exception_authorization_account_suspended;
            break;
        case DEMO_ACCT:
            message = ErrorMessage.exception_authorization_demo_account;
            break;
        // verifyAuthorizationException throws SessionExpiredException for this code before it
        // would call this method, so it never receives the null message chosen here.
        case AUTH_INVALID_TOKEN:
            // No message if the password prompt option is NEVER.
            if (DataStore.getPasswordPromptOption() == Conf.getInt("OPTION_NEVER")) {
                message = null;
            } else {
                message = ErrorMessage.exception_authorization_invalid_token;
            }
            break;
        case AUTH_NOT_PERMITTED:
            message = ErrorMessage.exception_authorization_not_permitted;
            break;
        case TEMP_PW:
            message = ErrorMessage.exception_authorization_temp_password;
            break;
        case UNPROVISIONIED_ACCOUNT:
            message = ErrorMessage.exception_authorization_unprovisioned_account;
            break;
        default:
            message = ErrorMessage.exception_authorization;
            break;
        }
        return message;
    }

    /**
     * Always throws when given a non-null exception: SessionExpiredException for
     * AUTH_INVALID_TOKEN, otherwise a FinderApiException with the message from
     * getAuthorizationExceptionMessage. Only a null argument returns normally, which is why switch
     * cases that call this never really continue into the next case.
     */
    protected void verifyAuthorizationException(FinderApiJsonException e) throws FinderApiException, FinderAuthorizationException {
        if (e != null) {
            // If the exception type is AUTH_INVALID_TOKEN, throw a SessionExpiredException.
            if (FinderApiJsonException.Ex.AUTH_INVALID_TOKEN == e.getEx()) {
                throw new SessionExpiredException(ErrorMessage.exception_authorization_invalid_token.toString(), e);
            }
            // Any Ex code reaching this point, not only authorization codes, gets its message from
            // getAuthorizationExceptionMessage, which uses the generic authorization message for
            // unlisted codes.
            ErrorMessage message = getAuthorizationExceptionMessage(e);
            throw new FinderApiException(e, message);
        }
    }

    /**
     * Validates the user's ability to log in by trying to get an authentication token.
     *
     * @param  user  user name
     * @param  pass  password string
     *
     * @return true if auth is successful.
     * @throws  FinderApiException A general API exception.  This is thrown if there's a client side exception such as
     * no connection, the connection was reset or similar. This should be displayed as the second part of the text
     * "Error communicating with server: ".  The error message should always be displayed if this exception is thrown.
     * @throws RegistrationAccountException
     */
    @Override
    public boolean auth(String user, String pass) throws FinderApiException, RegistrationAccountException {
        // Success is decided only by whether sign-in returned a token; every exception from the
        // sign-in, including RegistrationAccountException, reaches the caller unchanged.
        try {
            return getAuthTokenForSignIn(user, pass) != null;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Builds rounded avatars for all stock images in the order of the info list. The result has
     * three shapes: a list with one entry per info item, which may hold null entries when an image
     * had no data; an empty list when the info list is null; or null when any exception occurs.
     */
    @Override
    public List<Bitmap> getSignUpAssetAvatarList() {
        Bitmap[] imageDataArr = null;
        try {
            JSONArray imageInfoArr = getImageInfoList();
            if (imageInfoArr != null) {
                imageDataArr = new Bitmap[imageInfoArr.length()];
                for (int i = 0; i < imageDataArr.length; i++) {
                    JSONObject imageInfo = imageInfoArr.getJSONObject(i);
                    // Each image costs its own sendJson round trip, so the time grows with the
                    // number of stock images; an exception from any one of them abandons the whole
                    // list.
                    imageDataArr[i] = loadRoundedStockImage(imageInfo.getInt("id"));
                }
            }

            // The filled case is copied into a modifiable ArrayList, while the empty case returns
            // Collections.emptyList, which cannot be modified.
            return imageDataArr != null ? new ArrayList<>(Arrays.asList(imageDataArr)) : Collections.<Bitmap>emptyList();
        } catch (Exception e) {
            Log.e("Exception:: " + e, e);
        }

        // Reached only after an exception, so null here means failure while an empty list means
        // the info list was null.
        return null;
    }

    /**
     * Sends the unsuspend request with only the auth token; no reply value is read, so success
     * means no exception.
     */
    @Override
    public void unsuspendAccount() throws FinderApiException, FinderAuthorizationException {
        try {
            JSONObject authToken = getAuthToken();
            JSONArray parameters = new JSONArray();
            parameters.put(authToken);
            sendJson(Service.account, Method.unsuspendAccount, parameters);
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
            // verifyAuthorizationException throws for any non-null exception, so this case ends
            // there. A FinderApiException thrown inside this catch block goes straight to the
            // caller and is not caught by the catch (Exception) clause below.
            case AUTH_INVALID_TOKEN:
                verifyAuthorizationException(e);
            case AUTHORIZATION:
                Log.e("AuthorizationException :: " + e, e);
                verifyAuthorizationException(e);
                break;
            case NOT_PERMITTED:
                throw new FinderApiException(e, ErrorMessage.exception_authorization_not_permitted);
            // NO_DATA_FOUND and NOT_FOUND are swallowed and the method returns normally, as if the
            // change had succeeded.
            case NO_DATA_FOUND:
                break;
            case PERSIST:
                Log.e("PersistException :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_persist);
            case SERVICE:
                Log.e("ServiceException :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_service_not_available);
            case GATEWAY:
                Log.e("GatewayException :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_gateway);
            case NOT_FOUND:
                break;
            default:
                Log.e("Unhandled Exception :: " + e.getEx(), e);
                throw new FinderApiException(e, ErrorMessage.exception_default);
            }
        }  catch (Exception e) {
            // Reached for failures outside a server error body, such as IO, JSON or URL errors and
            // FinderApiException from sendJson; handleException decides what the caller receives.
            Log.e(" Exception " + e, e);
            throw handleException(e);
        }
    }

    /**
     * Same flow as unsuspendAccount with the suspend method, including a normal return on
     * NO_DATA_FOUND and NOT_FOUND.
     */
    @Override
    public void suspendAccount() throws FinderApiException, FinderAuthorizationException {
        try {
            JSONObject authToken = getAuthToken();
            JSONArray parameters = new JSONArray();
            parameters.put(authToken);
            sendJson(Service.account, Method.suspendAccount, parameters);
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
            case AUTH_INVALID_TOKEN:
                verifyAuthorizationException(e);
            case AUTHORIZATION:
                Log.e("AuthorizationException :: " + e, e);
                verifyAuthorizationException(e);
                break;
            case NOT_PERMITTED:
                throw new FinderApiException(e, ErrorMessage.exception_authorization_not_permitted);
            case NO_DATA_FOUND:
                break;
            case PERSIST:
                Log.e("PersistException :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_persist);
            case SERVICE:
                Log.e("ServiceException :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_service_not_available);
            case GATEWAY:
                Log.e("GatewayException :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_gateway);
            case NOT_FOUND:
                break;
            default:
                Log.e("Unhandled Exception :: " + e.getEx(), e);
                throw new FinderApiException(e, ErrorMessage.exception_default);
            }
        }  catch (Exception e) {
            Log.e(" Exception " + e, e);
            throw handleException(e);
        }
    }
    /**
     * Get the image for the given asset number.
     * @param  did  asset dynamic id
     * @return the asset photo bitmap, or <code>null</code> if there is no image data.
     * @throws  FinderApiException A general API exception.  This is thrown if there's a client side exception such as
     * no connection, the connection was reset or similar. This should be displayed as the second part of the text
     * "Error communicating with server: ".  The error message should always be displayed if this exception is thrown.
     * @throws FinderAuthorizationException
     */
    @Override
    public Bitmap getAssetImage(long did) throws FinderApiException, FinderAuthorizationException {
        // Fetches the image bytes and decodes them with BitmapFactory; null image data, NOT_FOUND
        // and NO_DATA_FOUND all return null rather than throwing.
        Bitmap retImage = null;
        try {
            byte[] imageData = getAssetImageData(did);
            if (imageData != null) {
                retImage = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                retImage.compress(Bitmap.CompressFormat.PNG, 100, os);
            } else {
                Log.e("got null image data");
            }
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
            case AUTH_INVALID_TOKEN:
                verifyAuthorizationException(e);
            case AUTHORIZATION:
                Log.e("AuthorizationException :: " + e, e);
                verifyAuthorizationException(e);
                break;
            case PERSIST:
                Log.e("PersistException :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_persist);
            case SERVICE:
                Log.e("ServiceException :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_service_not_available);
            case GATEWAY:
                Log.e("GatewayException :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_gateway);
            case AUTH_ACCOUNT_SUSPENDED:
                Log.e("AuthAccountSuspended :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_authentication_account_suspended);
            // NOT_FOUND and NO_DATA_FOUND leave retImage null, so a missing image reaches the
            // caller as a null bitmap.
            case NOT_FOUND:
                break;
            case NO_DATA_FOUND:
                break;
            default:
                Log.e("Unhandled Exception :: " + e.getEx(), e);
                throw new FinderApiException(e, ErrorMessage.exception_default);
            }
        } catch (Exception e) {
            // Failures outside a server error body, including JSON or decoding errors, go through
            // handleException.
            Log.e(" Exception " + e, e);
            throw handleException(e);
        }
        return retImage;
    }
    /**
     * Requests a stock image by id at the configured size; unlike the account calls, no auth token
     * is sent.
     */
    protected JSONArray getStockImageData(int imageId) throws IOException, FinderApiJsonException, JSONException, FinderApiException{

        JSONArray parameters = new JSONArray();
        parameters.put(imageId);
        parameters.put(Conf.getInt("IMAGE_WIDTH"));
        parameters.put(Conf.getInt("IMAGE_HEIGHT"));
        JSONArray response = null;

        Object resp = sendJson(Service.image, Method.getStockImageData, parameters);
        if (resp instanceof JSONArray) {
            response = (JSONArray)resp;
        } else {
            Log.e("unexpected type " + resp + " returning null");
        }
        return response;
    }

    /**
     * Downloads a stock image and returns a copy drawn with rounded corners. A null result means
     * no image data or one of the tolerated server errors; other server codes and every other
     * exception become FinderApiException.
     */
    private Bitmap loadRoundedStockImage(int imageId) throws FinderApiException, FinderAuthorizationException {
        Bitmap retImage = null;
        try {
            Canvas canvas = new Canvas();
            Paint paint = new Paint();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);

            JSONArray imageDataArr = getStockImageData(imageId);
            byte[] imageData = Utils.getByteArray(imageDataArr);

            if (imageData != null) {
                Bitmap rawImage = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                int width = rawImage.getWidth();
                int height = rawImage.getHeight();
                // The copy uses ARGB_8888 so the clipped corners stay transparent, and it keeps
                // the raw image's exact width and height.
                retImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                canvas.setBitmap(retImage);
                Path p = new Path();
                RectF r = new RectF(0, 0, width, height);
                Rect srcRect = new Rect(0, 0, width, height);
                // Corner radii are 3 pixels on both axes; for a 100 by 100 image only the pixels
                // outside the 3-pixel arcs at each of the four corners remain transparent.
                p.addRoundRect(r, 3.0F, 3.0F, Path.Direction.CCW);
                canvas.clipPath(p);
                canvas.drawBitmap(rawImage, srcRect, srcRect, paint);
                // The raw bitmap is recycled once drawn and only the rounded copy survives, so
                // rawImage must not be used after this line.
                rawImage.recycle();

            }
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
            // NO_DATA_FOUND, PERSIST, SERVICE and GATEWAY are ignored or logged and give a null
            // image, so one missing avatar does not abort getSignUpAssetAvatarList.
            case NO_DATA_FOUND:
                break;
            case PERSIST:
                Log.e("PersistException :: " + e, e);
                break;
            case SERVICE:
                Log.e("ServiceException :: " + e, e);
                break;
            case GATEWAY:
                Log.e("GatewayException :: " + e, e);
                break;
            // A suspended account and any unlisted code abort the load with a FinderApiException.
            case AUTH_ACCOUNT_SUSPENDED:
                Log.e("AuthAccountSuspended :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_authentication_account_suspended);
            default:
                Log.e("Unhandled Exception :: " + e.getEx(), e);
                throw new FinderApiException(e, ErrorMessage.exception_default);
            }
        } catch (Exception e) {
            // Every non-server failure, including IO, JSON and decoding errors, is wrapped with
            // the default message rather than sent through handleException.
            throw new FinderApiException(e, ErrorMessage.exception_default);
        }
        return retImage;
    }

    /**
     * Fetches the account's raw schedule checks; a non-array reply yields null.
     */
    protected JSONArray getScheduleChecksJson() throws IOException, JSONException, FinderApiJsonException, FinderApiException{

        JSONObject authToken = getAuthToken();
        JSONArray parameters = new JSONArray();
        parameters.put(authToken);
        Object resp = sendJson(Service.alert, Method.getScheduleChecks, parameters);
        JSONArray response = null;
        if (resp instanceof JSONArray) {
            response = (JSONArray)resp;
        } else {
            Log.e("unexpected type " + resp + " returning null");
        }
        return response;

    }


    /**
     * @return  A list of the schedule checks for the user's account.
     * @throws FinderApiException A general API exception.  This is thrown if there's a client side exception such as
     * no connection, the connection was reset or similar. This should be displayed as the second part of the text
     * "Error communicating with server: ".  The error message should always be displayed if this exception is thrown.
     * @throws FinderAuthorizationException
     */
    @Override
    public List<ScheduleCheck> getScheduleChecks() throws FinderApiException, FinderAuthorizationException {

        // Translates each schedule check in server order; a null raw list is passed on as null,
        // unlike getLandmarks, which returns an empty list in that case.
        try {
            JSONArray response = getScheduleChecksJson();
            if (response == null) {
                return null;
            }
            List<ScheduleCheck> checks = new ArrayList<com.fenlazo.finder.android.core.model.ScheduleCheck>(response.length());

            for (int i = 0; i < response.length(); i++) {
                // Each element must be a JSON object; getJSONObject throws JSONException
                // otherwise, and that goes to handleException.
                JSONObject jsonCheck = response.getJSONObject(i);
                ScheduleCheck check = getModelTranslator().getScheduleCheck(jsonCheck);
                checks.add(check);
            }
            return checks;
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
            case AUTH_INVALID_TOKEN:
                verifyAuthorizationException(e);
            case AUTHORIZATION:
                Log.e("AuthorizationException:: " + e, e);
                verifyAuthorizationException(e);
                break;
            case PERSIST:
                Log.e("PersistException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_persist);
            case SERVICE:
                Log.e("ServiceException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_service_not_available);
            case GATEWAY:
                Log.e("GatewayException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_gateway);
            case AUTH_ACCOUNT_SUSPENDED:
                Log.e("AuthAccountSuspended :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_authentication_account_suspended);
            default:
                Log.e("Unhandled Exception :: " + e.getEx(), e);
                throw new FinderApiException(e, ErrorMessage.exception_default);
            }
        } catch (Exception e) {
            Log.e("Exception:: " + e, e);
            throw handleException(e);
        }
        return null;
    }

    /**
     * Fetches the raw landmark list; a non-array reply yields null, which getLandmarks turns into
     * an empty list.
     */
    protected JSONArray getLandmarksJson() throws IOException, FinderApiJsonException, JSONException, FinderApiException{

        JSONObject authToken = getAuthToken();
        JSONArray parameters = new JSONArray();
        parameters.put(authToken);
        Object resp = sendJson(Service.landmark, Method.getLandmarks, parameters);
        JSONArray response = null;
        if (resp instanceof JSONArray) {
            response = (JSONArray)resp;
        } else {
            Log.e("unexpected type " + resp + " returning null");
        }
        return response;

    }

    /**
     * @return A list of the landmarks for the user.
     * @throws  FinderApiException A general API exception.  This is thrown if there's a client side exception such as
     * no connection, the connection was reset or similar. This should be displayed as the second part of the text
     * "Error communicating with server: ".  The error message should always be displayed if this exception is thrown.
     * @throws FinderAuthorizationException
     */
    @Override
    public List<Landmark> getLandmarks() throws FinderApiException, FinderAuthorizationException {

        // Returns a new empty list when no landmarks came back, so callers never receive null on
        // success.
        try {
            JSONArray response = getLandmarksJson();
            if (response == null) {
                return new ArrayList<com.fenlazo.finder.android.core.model.Landmark>();
            }
            List<Landmark> landmarks = new ArrayList<com.fenlazo.finder.android.core.model.Landmark>(response.length());

            for (int i = 0; i < response.length(); i++) {
                JSONObject jsonLandmark = response.getJSONObject(i);
                Landmark landMark = getModelTranslator().getLandmark(jsonLandmark);
                landmarks.add(landMark);
            }
            return landmarks;
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
            case AUTH_INVALID_TOKEN:
                verifyAuthorizationException(e);
            case AUTHORIZATION:
                Log.e("AuthorizationException:: " + e, e);
                verifyAuthorizationException(e);
                break;
            case PERSIST:
                Log.e("PersistException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_persist);
            case SERVICE:
                Log.e("ServiceException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_service_not_available);
            case GATEWAY:
                Log.e("GatewayException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_gateway);
            case AUTH_ACCOUNT_SUSPENDED:
                Log.e("AuthAccountSuspended :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_authentication_account_suspended);
            default:
                Log.e("Unhandled Exception :: " + e.getEx(), e);
                throw new FinderApiException(e, ErrorMessage.exception_default);
            }
        } catch (Exception e) {
            Log.e("Exception:: " + e, e);
            throw handleException(e);
        }
        return null;
    }

    /**
     * Sends the new landmark as four positional parameters in this order: token, location JSON,
     * address JSON and name; the reply object describes the landmark as stored by the server.
     */
    public JSONObject addLandmarkJson(Landmark landmark) throws IOException, JSONException, FinderApiJsonException, FinderApiException{

        JSONObject authToken = getAuthToken();
        JSONArray parameters = new JSONArray();
        parameters.put(authToken);
        parameters.put(getModelTranslator().getJSONObject(landmark.getLocation()));
        parameters.put(getModelTranslator().getJSONObject(landmark.getAddress()));
        parameters.put(landmark.getName());
        JSONObject response = null;
        Object resp = sendJson(Service.landmark, Method.addLandmark, parameters);
        if (resp instanceof JSONObject) {
            response = (JSONObject)resp;
        } else {
            Log.e("unexpected type " + resp + " returning null");
        }
        return response;
    }

    /**
     * @param landmark to add to server
     * @return the newly added landmark from the server with accurate address and id
     * @throws FinderApiException A general API exception.  This is thrown if there's a client side exception such as
     * no connection, the connection was reset or similar. This should be displayed as the second part of the text
     * "Error communicating with server: ".  The error message should always be displayed if this exception is thrown.
     * @throws FinderAuthorizationException
     */
    @Override
    public Landmark addLandmark(Landmark landmark) throws FinderApiException, FinderAuthorizationException {
        // Converts the server's stored landmark and keeps the caller's address when the server's
        // copy has none; the caller's landmark object itself is not changed.
        Landmark retLandmark = null;
        try {
            retLandmark = getModelTranslator().getLandmark(addLandmarkJson(landmark));

            if (retLandmark.getAddress() == null) {
                retLandmark.setAddress(landmark.getAddress());
            }
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
            case AUTH_INVALID_TOKEN:
                verifyAuthorizationException(e);
            case AUTHORIZATION:
                Log.e("AuthorizationException:: " + e, e);
                verifyAuthorizationException(e);
                break;
            case PERSIST:
                Log.e("PersistException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_persist);
            case SERVICE:
                Log.e("ServiceException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_service_not_available);
            case GATEWAY:
                Log.e("GatewayException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_gateway);
            case AUTH_ACCOUNT_SUSPENDED:
                Log.e("AuthAccountSuspended :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_authentication_account_suspended);
            // DUPLICATE here and DUPLICATE_NAME in updateLandmark both map to
            // exception_duplicate_name.
            case DUPLICATE:
                Log.e("Duplicate:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_duplicate_name);
            default:
                Log.e("Unhandled Exception :: " + e.getEx(), e);
                throw new FinderApiException(e, ErrorMessage.exception_default);
            }
        } catch (Exception e) {
            Log.e("Exception:: " + e, e);
            throw handleException(e);
        }
        return retLandmark;
    }

    /**
     * @param landmark a landmark to update on the server
     * @throws FinderApiException A general API exception.  This is thrown if there's a client side exception such as
     * no connection, the connection was reset or similar. This should be displayed as the second part of the text
     * "Error communicating with server: ".  The error message should always be displayed if this exception is thrown.
     * @throws FinderAuthorizationException
     */
    @Override
    public void updateLandmark(Landmark landmark) throws FinderApiException, FinderAuthorizationException {

        // Sends the whole landmark as one JSON object after the token; the reply is not read.
        try {

            JSONObject authToken = getAuthToken();
            JSONArray parameters = new JSONArray();
            parameters.put(authToken);
            parameters.put(getModelTranslator().getJSONObject(landmark));
            sendJson(Service.landmark, Method.updateLandmark, parameters);
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
            case AUTH_INVALID_TOKEN:
                verifyAuthorizationException(e);
            case AUTHORIZATION:
                Log.e("AuthorizationException:: " + e, e);
                verifyAuthorizationException(e);
                break;
            case PERSIST:
                Log.e("PersistException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_persist);
            case SERVICE:
                Log.e("ServiceException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_service_not_available);
            case GATEWAY:
                Log.e("GatewayException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_gateway);
            case AUTH_ACCOUNT_SUSPENDED:
                Log.e("AuthAccountSuspended :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_authentication_account_suspended);
            case DUPLICATE_NAME:
                Log.e("DuplicateName:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_duplicate_name);
            default:
                Log.e("Unhandled Exception :: " + e.getEx(), e);
                throw new FinderApiException(e, ErrorMessage.exception_default);
            }
        } catch (Exception e) {
            Log.e("Exception:: " + e, e);
            throw handleException(e);
        }
    }

    /**
     * @param id the landmark to delete from server
     * @throws FinderApiException A general API exception.  This is thrown if there's a client side exception such as
     * no connection, the connection was reset or similar. This should be displayed as the second part of the text
     * "Error communicating with server: ".  The error message should always be displayed if this exception is thrown.
     * @throws FinderAuthorizationException
     */
    @Override
    public void deleteLandmark(long id) throws FinderApiException, FinderAuthorizationException {

        // Deletes by landmark id; the reply is not read, and unlike the suspend calls no error
        // code is treated as success.
        try {
            JSONObject authToken = getAuthToken();
            JSONArray parameters = new JSONArray();
            parameters.put(authToken);
            parameters.put(id);
            sendJson(Service.landmark, Method.deleteLandmark, parameters);
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
            case AUTH_INVALID_TOKEN:
                verifyAuthorizationException(e);
            case AUTHORIZATION:
                Log.e("AuthorizationException:: " + e, e);
                verifyAuthorizationException(e);
                break;
            case PERSIST:
                Log.e("PersistException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_persist);
            case SERVICE:
                Log.e("ServiceException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_service_not_available);
            case GATEWAY:
                Log.e("GatewayException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_gateway);
            case AUTH_ACCOUNT_SUSPENDED:
                Log.e("AuthAccountSuspended :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_authentication_account_suspended);
            default:
                Log.e("Unhandled Exception :: " + e.getEx(), e);
                throw new FinderApiException(e, ErrorMessage.exception_default);
            }
        } catch (Exception e) {
            Log.e("Exception:: " + e, e);
            throw handleException(e);
        }
    }

    /**
     * Forward geocodes an address object; the reply should be an array of match objects, and
     * anything else yields null.
     */
    public JSONArray geocodeJson(Address location) throws IOException, FinderApiJsonException, JSONException, FinderApiException{

        JSONObject authToken = getAuthToken();
        JSONArray parameters = new JSONArray();
        parameters.put(authToken);
        parameters.put(getModelTranslator().getJSONObject(location));
        Object resp = sendJson(Service.geo, Method.geocode, parameters);
        JSONArray response = null;
        if (resp instanceof JSONArray) {
            response = (JSONArray)resp;
        } else {
            Log.e("unexpected type " + resp + " returning null");
        }
        return response;

    }

    /**
     * Do a reverse geocode on the given location.
     *
     * @param location location to reverse geocode, this should have a lat and long.
     * @return the reverse geocoded address.
     * @throws FinderApiException A general API exception.  This is thrown if there's a client side exception such as
     * no connection, the connection was reset or similar. This should be displayed as the second part of the text
     * "Error communicating with server: ".  The error message should always be displayed if this exception is thrown.
     * @throws FinderAuthorizationException
     */
    @Override
    public LocateData reverseGeocode(Location location) throws FinderApiException, FinderAuthorizationException {
        // Converts degrees to millionths of a degree, truncating toward zero through the long
        // cast: a longitude of 12.5 becomes 12500000 and -0.0000015 becomes -1.
        LongLat longLat = new LongLat((long)(location.getLongitude() * 1000000), (long)(location.getLatitude() * 1000000));
        LocateData locateData = null;
        try {
            JSONObject response = reverseGeocodeJson(longLat);
            // The result is stamped with the device's current time, not a server time; its
            // accuracy is built from the fix's accuracy cast to int, so 12.9 becomes 12, along
            // with zeros and the configured DESIRED_CONFIDENCE.
            locateData = new LocateData(new Date(System.currentTimeMillis()), longLat,new Accuracy((int) location.getAccuracy(), 0, Conf.getDouble("DESIRED_CONFIDENCE"), 0.0), getModelTranslator().getAddress(response));
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
            case AUTH_INVALID_TOKEN:
                verifyAuthorizationException(e);
            // verifyAuthorizationException throws here, so this case never continues into PERSIST
            // below.
            case AUTHORIZATION:
                Log.e("AuthorizationException :: " + e, e);
                verifyAuthorizationException(e);
            case PERSIST:
                Log.e("PersistException :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_persist);
            case SERVICE:
                Log.e("ServiceException :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_service_not_available);
            case GATEWAY:
                Log.e("GatewayException :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_gateway);
            case AUTH_ACCOUNT_SUSPENDED:
                Log.e("AuthAccountSuspended :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_authentication_account_suspended);
            case GEO_NO_DATA:
                Log.e("NoData :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_geo_no_data);
            case GEO:
                Log.e("GeoException :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_geo);
            default:
                Log.e("Unhandled Exception :: " + e.getEx(), e);
                throw new FinderApiException(e, ErrorMessage.exception_default);
            }
        } catch (Exception e) {
            Log.e("Exception:: " + e, e);
            throw handleException(e);
        }
        return locateData;
    }

    /**
     * Sends the microdegree coordinate through the model translator; only a JSON object reply is
     * returned, otherwise null, which reverseGeocode then hands to getAddress.
     */
    public JSONObject reverseGeocodeJson(LongLat longLat) throws IOException, FinderApiJsonException, JSONException, FinderApiException{

        JSONObject authToken = getAuthToken();
        JSONArray parameters = new JSONArray();
        parameters.put(authToken);
        parameters.put(getModelTranslator().getJSONObject(longLat));
        Object resp = sendJson(Service.geo, Method.reverseGeocode, parameters);
        JSONObject response = null;
        if (resp instanceof JSONObject) {
            response = (JSONObject)resp;
        } else {
            Log.e("unexpected type " + resp + " returning null");
        }
        return response;

    }

    /**
     * Get a location (latitude & longitude) from an address.
     *
     * @param location <code>Address</code> object
     * @return the geocode matches that have street address, city, country and state set.
     * @throws FinderApiException A general API exception.  This is thrown if there's a client side exception such as
     * no connection, the connection was reset or similar. This should be displayed as the second part of the text
     * "Error communicating with server: ".  The error message should always be displayed if this exception is thrown.
     * @throws FinderAuthorizationException
     */
    @Override
    public List<GeocodeMatch> geocode(Address location) throws FinderApiException, FinderAuthorizationException {

        // Returns null when the raw reply was not an array, and otherwise only the matches whose
        // address has street, city, country and state, which can leave an empty list.
        try {
            JSONArray response = geocodeJson(location);
            if (response == null) {
                return null;
            }
            List<GeocodeMatch> geocodeMatchList = new ArrayList<GeocodeMatch>(response.length());

            for (int i = 0; i < response.length(); i++) {
                JSONObject val = response.getJSONObject(i);
                GeocodeMatch match = getModelTranslator().getGeocodeMatch(val);

                // Matches missing any of the main address elements (street address, city,
                // country, state) are not considered a valid location.
                Address addr = match.getAddress();
                if(addr != null && addr.getStreetaddr() != null && addr.getCity() != null && addr.getCountry() != null && addr.getState() != null) {
                    geocodeMatchList.add(match);
                }
            }
            // For example, three server matches of which one lacks a state give a list of two,
            // kept in server order.
            return geocodeMatchList;
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
            case AUTH_INVALID_TOKEN:
                verifyAuthorizationException(e);
            case AUTHORIZATION:
                Log.e("AuthorizationException :: " + e, e);
                verifyAuthorizationException(e);
                break;
            case PERSIST:
                Log.e("PersistException :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_persist);
            case SERVICE:
                Log.e("ServiceException :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_service_not_available);
            case GATEWAY:
                Log.e("GatewayException :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_gateway);
            case AUTH_ACCOUNT_SUSPENDED:
                Log.e("AuthAccountSuspended :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_authentication_account_suspended);
            case GEO_NO_DATA:
                Log.e("NoData :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_geo_no_data);
            case GEO:
                Log.e("GeoException :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_geo);
            default:
                Log.e("Unhandled Exception :: " + e.getEx(), e);
                throw new FinderApiException(e, ErrorMessage.exception_default);
            }
        } catch (Exception e) {
            Log.e("Exception:: " + e, e);
            throw handleException(e);
        }
        return null;
    }

    /**
     * Starts a locate for one asset; the reply object carries the jobId array and the completed,
     * success and result fields that requestLocation polls.
     */
    protected JSONObject requestLocationJson(long did) throws IOException, JSONException, FinderApiException, FinderApiJsonException {
        JSONArray parameters = new JSONArray();
        parameters.put(getAuthToken());	
        parameters.put(did);
        JSONObject response = null;

        Object resp = sendJson(Service.location, Method.requestLocation, parameters);
        if (resp instanceof JSONObject) {
            response = (JSONObject)resp;
        } else {
            Log.e("unexpected type " + resp + " returning null");
        }
        return response;

    }

    /**
     * Asks for the status of a running locate, sending back the jobId array as received; the reply
     * has the same shape as the first one.
     */
    protected JSONObject checkLocationRequestStatus(JSONArray jobId) throws IOException, JSONException, FinderApiException, FinderApiJsonException {
        JSONArray parameters = new JSONArray();
        parameters.put(getAuthToken());	
        parameters.put(jobId);
        JSONObject response = null;

        Object resp = sendJson(Service.location, Method.checkLocationRequestStatus, parameters);
        if (resp instanceof JSONObject) {
            response = (JSONObject)resp;
        } else {
            Log.e("unexpected type " + resp + " returning null");
        }
        return response;

    }

    /**
     * Ask the host service to locate a host handset, polling until the request completes or times out.
     *
     * @param  did  Did to locate.
     * @return <code>LocateData</code> containing a location.
     * @throws LocateFailedException if the request timed out or did not succeed.
     */
    @Override
    public LocateData requestLocation(long did) throws FinderApiException, LocateFailedException, FinderAuthorizationException {
        // Starts a locate and polls its status until it completes or the LOCATE_TIMEOUT_SEC
        // deadline passes, sleeping LOCATION_REQUEST_SLEEP_TIME milliseconds between polls. A
        // timeout or failed result is thrown as LocateFailedException; a successful one becomes
        // LocateData with the observed time, position, accuracy and an address.
        LocateData locate = null;
        try {
            JSONObject response = requestLocationJson(did);
            // The job id is read once from the first reply and reused for every status poll.
            JSONArray ja = response.getJSONArray("jobId");
            // Deadline in epoch milliseconds: a LOCATE_TIMEOUT_SEC of 30 puts it 30000 ms after
            // this line. The product is computed in int before widening, so it stays exact only up
            // to 2147483 seconds.
            long timeout = System.currentTimeMillis() + (Conf.getInt("LOCATE_TIMEOUT_SEC") * 1000);
            // The deadline is tested only before each sleep, so one more status request can go out
            // after it passes; if the first reply is already complete, no sleep or poll happens at
            // all.
            while (!response.getBoolean("completed") &&  System.currentTimeMillis() < timeout) {
                try {
                    // An interrupted sleep just moves on to the next poll; the interrupt status is
                    // not restored, so polling continues until completion or the deadline.
                    Thread.sleep(Conf.getInt("LOCATION_REQUEST_SLEEP_TIME")); 
                }
                catch (InterruptedException e) {
                    //Ok to ignore
                }
                // Each poll replaces response, so the loop test and the checks after the loop
                // always see the latest status.
                response = checkLocationRequestStatus(ja);

            }

            // Still incomplete after the loop means the deadline passed; the error carries the
            // TIMEOUT code.
            if(!response.getBoolean("completed"))
            {
                LocateError error = new LocateError("TIMEOUT"); 
                throw new LocateFailedException(error);
            }
            // A completed but failed job carries its error details in result, translated into a
            // LocateError.
            if(!response.getBoolean("success"))
            {
                JSONObject jloc = response.getJSONObject("result");
                LocateError error = getModelTranslator().getLocateError(jloc);
                throw new LocateFailedException(error);
            }

            JSONObject jres = response.getJSONObject("result");

            //accuracy 
            JSONObject jacc = jres.getJSONObject("accuracy");
            Accuracy accuracy = getModelTranslator().getAccuracy(jacc);
            //longlat
            JSONObject jloc = jres.getJSONObject("longLat");
            LongLat l = getModelTranslator().getLongLat(jloc);
            //address
            Address address;
            // A missing or non-object reverseGeocodedAddress gives an empty Address rather than
            // null, so LocateData always receives an address object.
            if (jres.optJSONObject("reverseGeocodedAddress") == null) {
                address = new Address();
            } else {
                address = getModelTranslator().getAddress(jres.getJSONObject("reverseGeocodedAddress"));
            }

            // observedTime is converted by the subclass's jsonDateToJava, so the accepted date
            // format depends on the subclass.
            locate = new LocateData(jsonDateToJava(jres.getString("observedTime")), l, accuracy, address);
        }  catch (FinderApiJsonException e) {
            switch (e.getEx()) {
            case AUTH_INVALID_TOKEN:
                verifyAuthorizationException(e);
            case AUTHORIZATION:
                Log.e("AuthorizationException :: " + e, e);
                verifyAuthorizationException(e);
                break;
            case PERSIST:
                Log.e("PersistException :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_persist);
            case SERVICE:
                Log.e("ServiceException :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_service_not_available);
            case GATEWAY:
                Log.e("GatewayException :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_gateway);
            case AUTH_ACCOUNT_SUSPENDED:
                Log.e("AuthAccountSuspended :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_authentication_account_suspended);
            default:
                Log.e("NotPermittedException :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_default);
            }
        } catch (Exception e) {
            // LocateFailedException is thrown inside the try, so it reaches this catch; it is
            // logged only as a warning and then goes through handleException like other failures.
            if(e instanceof LocateFailedException) {
                Log.w("Asset could not be located");
            } else {
                Log.e("Exception:: " + e, e);
            }
            throw handleException(e);
        }
        return locate;

    }

    /**
     * Retrieves the list of stock image infos, or <code>null</code> on any error.
     */
    public JSONArray getImageInfoList() {
        // Fetches the stock image info list without a token; every failure, server error or
        // otherwise, is logged and turns into null, so null is the only error signal callers get.
        JSONArray returnValues = null;
        try {
            JSONArray parameters = new JSONArray();
            Object response = sendJson(Service.image, Method.getStockImageInfo, parameters);
            if (response instanceof JSONArray) {
                returnValues = (JSONArray)response;
            } else {
                Log.e("Not expecting json return type " + response.getClass());
            }
        } catch (FinderApiJsonException e) {
            Log.e(e.getType() + " :: " + e, e);
        } catch (Exception e) {
            Log.e("Exception :: " + e, e);
        }
        return returnValues;
    }

    /**
     * Looks up coordinates for a zipcode without an auth token; only a JSON object reply is
     * returned.
     */
    public JSONObject getCoordForZipcode(String zipcode) throws IOException, FinderApiException, JSONException, FinderApiJsonException{

        JSONArray parameters = new JSONArray();
        parameters.put(zipcode);
        JSONObject response = null;

        Object resp = sendJson(Service.geo, Method.getCoordForZipcode, parameters);
        if (resp instanceof JSONObject) {
            response = (JSONObject)resp;
        } else {
            Log.e("unexpected type " + resp + " returning null");
        }
        return response;

    }

    /**
     * Retrieves the current zipcode's LongLat for the logged in account
     *
     * @return
     * @throws FinderApiException A general API exception.  This is thrown if there's a client side exception such as
     * no connection, the connection was reset or similar. This should be displayed as the second part of the text
     * "Error communicating with server: ".  The error message should always be displayed if this exception is thrown.
     * @throws FinderAuthorizationException
     */
    @Override
    public LongLat getParentZipcodeLocation() throws FinderApiException, FinderAuthorizationException {
        // Takes two round trips: account data first, to read its zipcode field, then the
        // coordinate lookup for that zipcode.
        LongLat ll = null;
        try {
            JSONObject acctData = getAccountDataJson();
            // getString throws JSONException when the account data has no zipcode, and that goes
            // to handleException.
            JSONObject response = getCoordForZipcode(acctData.getString("zipcode"));
            ll = getModelTranslator().getLongLat(response);
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
            case AUTH_INVALID_TOKEN:
                verifyAuthorizationException(e);
            case AUTHORIZATION:
                Log.e("AuthorizationException :: " + e, e);
                verifyAuthorizationException(e);
                break;
            case PERSIST:
                Log.e("PersistException :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_persist);
            case SERVICE:
                Log.e("ServiceException :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_service_not_available);
            case GATEWAY:
                Log.e("GatewayException :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_gateway);
            case AUTH_ACCOUNT_SUSPENDED:
                Log.e("AuthAccountSuspended :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_authentication_account_suspended);
            case NOT_FOUND:
                Log.e("Lat Long for Zip code NotFound :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_operation_not_found);
            default:
                Log.e("Unhandled Exception :: " + e.getEx(), e);
                throw new FinderApiException(e, ErrorMessage.exception_default);
            }
        } catch (Exception e) {
            Log.e("Exception:: " + e, e);
            throw handleException(e);
        }
        return ll;
    }

    /**
     * Fetches raw account data for the signed-in account; callers read translated fields and also
     * the raw zipcode and timezone strings.
     */
    protected JSONObject getAccountDataJson()throws IOException, JSONException, FinderApiException, FinderApiJsonException {

        JSONObject authToken = getAuthToken();
        JSONArray parameters = new JSONArray();
        parameters.put(authToken);
        JSONObject response = null;
        Object resp = sendJson(Service.account, Method.getAccountData, parameters);
        if (resp instanceof JSONObject) {
            response = (JSONObject)resp;
        } else {
            Log.e("unexpected type " + resp + " returning null");
        }
        return response;

    }

    /**
     * Translates the account data and then replaces its timezone with the part after the first
     * slash of the raw timezone string.
     */
    @Override
    public AccountData getAccountData() throws FinderApiException, FinderAuthorizationException {

        AccountData acctData = null;
        try {
            JSONObject response = getAccountDataJson();
            acctData = getModelTranslator().getAccountData(response);

            // Keep only the part of the timezone after the slash (e.g., America/Denver gives Denver).
            String timezone = response.getString("timezone");
            // With no slash indexOf gives -1 and the whole string is kept, so UTC stays UTC; with
            // several slashes only the first is cut, so America/Indiana/Indianapolis becomes
            // Indiana/Indianapolis.
            acctData.setTimezone(timezone.substring(timezone.indexOf('/') + 1));
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
            case AUTH_INVALID_TOKEN:
                verifyAuthorizationException(e);
            case AUTHORIZATION:
                Log.e("AuthorizationException:: " + e, e);
                verifyAuthorizationException(e);
                break;
            case PERSIST:
                Log.e("PersistException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_persist);
            case SERVICE:
                Log.e("ServiceException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_service_not_available);
            case GATEWAY:
                Log.e("GatewayException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_gateway);
            case AUTH_ACCOUNT_SUSPENDED:
                Log.e("AuthAccountSuspended :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_authentication_account_suspended);
            default:
                Log.e("Unhandled Exception :: " + e.getEx(), e);
                throw new FinderApiException(e, ErrorMessage.exception_default);
            }
        } catch (Exception e) {
            Log.e("Exception:: " + e, e);
            throw handleException(e);
        }
        return acctData;
    }

    /**
     * Sends the new email after the token; the reply is not read.
     */
    public void changeAccountEmailJson(String email) throws IOException, JSONException, FinderApiException, FinderApiJsonException {

        JSONObject authToken = getAuthToken();
        JSONArray parameters = new JSONArray();
        parameters.put(authToken);
        parameters.put(email);
        sendJson(Service.account, Method.changeAccountEmail, parameters);
    }

    /**
     * Change the account's email address.
     *
     * @param  email  new account email.
     *
     * @throws FinderApiException A general API exception.  This is thrown if there's a client side exception such as
     * no connection, the connection was reset or similar. This should be displayed as the second part of the text
     * "Error communicating with server: ".  The error message should always be displayed if this exception is thrown.
     * @throws FinderAuthorizationException
     *
     */
    @Override
    public void changeAccountEmail(String email) throws FinderApiException, FinderAuthorizationException {
        // Changes the email on the server, then fetches account data again through getAccountData,
        // a second round trip, and sets the new email on the object it returns.
        try {
            changeAccountEmailJson(email);
            // getAccountData converts its own failures into FinderApiException, which this
            // method's catch (Exception) passes to handleException, so an error can be reported
            // here after the email change itself has already succeeded.
            AccountData mAccountData = this.getAccountData();
            mAccountData.setEmail(email);
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
            case AUTH_INVALID_TOKEN:
                verifyAuthorizationException(e);
            case AUTHORIZATION:
                Log.e("AuthorizationException:: " + e, e);
                verifyAuthorizationException(e);
                break;
            case PERSIST:
                Log.e("PersistException:: " + e, e);
                // PERSIST and INVALID_PARAMETER both map to the email-specific default message,
                // while DUP_EMAIL has its own duplicate message.
                throw new FinderApiException(e, ErrorMessage.email_default_error);
            case SERVICE:
                Log.e("ServiceException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_service_not_available);
            case GATEWAY:
                Log.e("GatewayException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_gateway);
            case AUTH_ACCOUNT_SUSPENDED:
                Log.e("AuthAccountSuspended :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_authentication_account_suspended);
            case INVALID_PARAMETER:
                Log.e("InvalidParameter:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.email_default_error);
            case DUP_EMAIL:
                Log.e("DuplicateEmail:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_operation_duplicate_email);
            default:
                Log.e("Unhandled Exception :: " + e.getEx(), e);
                throw new FinderApiException(e, ErrorMessage.exception_default);
            }
        } catch (Exception e) {
            Log.e("Exception:: " + e, e);
            throw handleException(e);
        }
    }

    /**
     * Sends one asset as five positional parameters: token, name, phone number, the literal
     * PERIODICALLY and an empty string; the reply is not read, so the new id must be looked up
     * afterwards.
     */
    protected void addAssetJson(Asset asset) throws IOException, JSONException, FinderApiException, FinderApiJsonException {
        JSONArray parameters = new JSONArray();
        parameters.put(getAuthToken());
        parameters.put(asset.getName());
        parameters.put(asset.getPhoneNumber());
        parameters.put("PERIODICALLY");
        parameters.put("");
        sendJson(Service.account, Method.addAsset, parameters);
    }

    /**
     * Add an asset.
     *
     * @param asset name to add.
     * @throws FinderApiException A general API exception.  This is thrown if there's a client side exception such as
     * no connection, the connection was reset or similar. This should be displayed as the second part of the text
     * "Error communicating with server: ".  The error message should always be displayed if this exception is thrown.
     * @throws FinderAuthorizationException
     */
    @Override
    public void addAsset(Asset asset) throws FinderApiException, FinderAuthorizationException {
        // Adds the asset, then reloads the whole asset list to find the new entry by phone number,
        // copies its id onto the caller's asset and uploads any photo. If no entry matches, the
        // caller's id stays unchanged and no photo is uploaded.
        try {
            Bitmap bitmap = null;
            if (asset.getPhoto() != null) {
                // The photo is copied before the add request, so the upload uses the bitmap as it
                // was at call time.
                bitmap = Bitmap.createBitmap(asset.getPhoto());
            }
            addAssetJson(asset);

            // Find the added asset by phone number to get its id.
            List<Asset> assets = getAssets();
            // Locks the returned list while searching it and uploading the photo, so other code
            // synchronizing on the same list waits until the upload finishes.
            synchronized (assets) {
                for (Asset modelAsset : assets) {
                    if (modelAsset.getPhoneNumber().equals(asset.getPhoneNumber())) {
                        asset.setId(modelAsset.getId());
                        if (bitmap != null) {
                            // The uploaded photo is stored on the asset from the reloaded list,
                            // not on the caller's asset; updatePhoto returns null on out of
                            // memory, which then clears that photo. Only the first asset with an
                            // equal phone number is used.
                            modelAsset.setPhoto(updatePhoto(modelAsset.getId(), bitmap));
                        }
                        break;
                    }
                }
            }
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
            case AUTH_INVALID_TOKEN:
                verifyAuthorizationException(e);
            case NO_DATA_FOUND:
                Log.e("NoDataFound:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_operation_no_data_found);
            case AUTHORIZATION:
                Log.e("AuthorizationException:: " + e, e);
                verifyAuthorizationException(e);
                break;
            case PERSIST:
                Log.e("PersistException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_persist);
            case SERVICE:
                Log.e("ServiceException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_service_not_available);
            case GATEWAY:
                Log.e("GatewayException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_gateway);
            case AUTH_ACCOUNT_SUSPENDED:
                Log.e("AuthAccountSuspended :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_authentication_account_suspended);
            case DUPLICATE_NAME:
                Log.e("DuplicateName:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_operation_duplicate_name);
            case INVALID_PARAMETER:
                Log.e("InvalidParameter:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_operation_invalid_parameter);
            case DUP_MDN:
                Log.e("DuplicatePhoneNumber:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_operation_duplicate_phonenumber);
            case AT_MAX:
                Log.e("AlreadyAtMaximum:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_operation_already_at_maximum);
            default:
                Log.e("Unhandled Exception :: " + e.getEx(), e);
                throw new FinderApiException(e, ErrorMessage.exception_default);
            }
        } catch (Exception e) {
            Log.e("Exception:: " + e, e);
            throw handleException(e);
        }

    }

    /**
     * Add assets.
     *
     * @param assets assets to add.
     * @throws FinderApiException A general API exception.  This is thrown if there's a client side exception such as
     * no connection, the connection was reset or similar. This should be displayed as the second part of the text
     * "Error communicating with server: ".  The error message should always be displayed if this exception is thrown.
     * @throws FinderAuthorizationException
     */
    @Override
    public void addAssets(List<Asset> assets) throws FinderApiException, FinderAuthorizationException {

        // Adds every asset first and only then reloads the list once to assign ids and upload
        // photos; if an add fails partway, the assets before it are already on the server, later
        // ones are not sent, and no ids are assigned.
        try {
            // Each asset costs one request, so n assets make n add requests plus one reload and up
            // to n pairs of photo requests.
            for (Asset asset : assets) {
                addAssetJson(asset);
            }

            // Find the added assets by phone number to get their ids.
            List<Asset> phoneAssets = getAssets();
            synchronized (phoneAssets) {
                for (Asset asset : assets) {
                    for (Asset modelAsset : phoneAssets) {
                        if (modelAsset.getPhoneNumber().equals(asset.getPhoneNumber())) {
                            asset.setId(modelAsset.getId());
                            Bitmap bitmap = null;
                            if (asset.getPhoto() != null) {
                                // Photos are copied per match here, after all the add requests,
                                // whereas addAsset copies before its request.
                                bitmap = Bitmap.createBitmap(asset.getPhoto());
                            }
                            if (bitmap != null) {
                                modelAsset.setPhoto(updatePhoto(modelAsset.getId(), bitmap));
                            }
                            break;
                        }
                    }
                }
            }
        } catch (FinderApiJsonException e) {
            // Unlisted error codes fall to the default and are thrown with the default message.
            switch (e.getEx()) {
            case AUTH_INVALID_TOKEN:
                verifyAuthorizationException(e);
            case NO_DATA_FOUND:
                Log.e("NoDataFound:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_operation_no_data_found);
            case AUTHORIZATION:
                Log.e("AuthorizationException:: " + e, e);
                verifyAuthorizationException(e);
                break;
            case PERSIST:
                Log.e("PersistException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_persist);
            case SERVICE:
                Log.e("ServiceException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_service_not_available);
            case GATEWAY:
                Log.e("GatewayException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_gateway);
            case DUPLICATE_NAME:
                Log.e("DuplicateName:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_operation_duplicate_name);
            case INVALID_PARAMETER:
                Log.e("InvalidParameter:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_operation_invalid_parameter);
            case DUP_MDN:
                Log.e("DuplicatePhoneNumber:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_operation_duplicate_phonenumber);
            case AT_MAX:
                Log.e("AlreadyAtMaximum:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_operation_already_at_maximum);
            default:
                Log.e("Unhandled Exception :: " + e.getEx(), e);
                throw new FinderApiException(e, ErrorMessage.exception_default);
            }
        } catch (Exception e) {
            Log.e("Exception:: " + e, e);
            throw handleException(e);
        }
    }

    /**
     * Uploads a photo in two requests with the same token: the bytes, as a JSON array of byte
     * values, go to a temporary slot, and a second call promotes that temporary image. If the
     * first call fails, the promote call is never sent.
     */
    public void updatePhotoJson(long assetDynamicId, byte[] photoBytes) throws IOException, JSONException, FinderApiException, FinderApiJsonException{

        JSONObject authToken = getAuthToken();
        JSONArray parameters = new JSONArray();
        parameters.put(authToken);
        parameters.put(assetDynamicId);
        parameters.put(Utils.getJSONArray(photoBytes));
        sendJson(Service.image, Method.uploadCustomImageToTemp, parameters);
        parameters = new JSONArray();
        parameters.put(authToken);
        parameters.put(assetDynamicId);
        sendJson(Service.image, Method.promoteTempImageData, parameters);
    }

    /**
     * Upload the photo for the given asset dynamic id.
     * @param  assetDynamicId  asset dynamic id
     * @param  bitmap  new asset photo.
     * @return the given bitmap once uploaded, or <code>null</code> if bitmap is <code>null</code>
     *    or memory ran out.
     * @throws  FinderApiException A general API exception.  This is thrown if there's a client side exception such as
     * no connection, the connection was reset or similar. This should be displayed as the second part of the text
     * "Error communicating with server: ".  The error message should always be displayed if this exception is thrown.
     * @throws FinderAuthorizationException
     */
    public Bitmap updatePhoto(long assetDynamicId, Bitmap bitmap) throws FinderApiException, FinderAuthorizationException {

        // Encodes the bitmap as PNG and uploads it; the result is the same bitmap object passed
        // in, or null when the bitmap is null, in which case no request is sent, or when memory
        // runs out.
        Bitmap updatedBitmap = null;
        if (bitmap != null) {
            try {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument of 100 does not change the bytes.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                byte[] photoBytes = outputStream.toByteArray();

                updatePhotoJson(assetDynamicId, photoBytes);

                updatedBitmap = bitmap;
                outputStream.close();
            } catch (FinderApiJsonException e) {
                switch (e.getEx()) {
                case AUTH_INVALID_TOKEN:
                    verifyAuthorizationException(e);
                case AUTHORIZATION:
                    Log.e("AuthorizationException:: " + e, e);
                    verifyAuthorizationException(e);
                    break;
                case SERVICE:
                    Log.e("ServiceException:: " + e, e);
                    throw new FinderApiException(e, ErrorMessage.exception_service_not_available);
                case GATEWAY:
                    Log.e("GatewayException:: " + e, e);
                    throw new FinderApiException(e, ErrorMessage.exception_gateway);
                case AUTH_ACCOUNT_SUSPENDED:
                    Log.e("AuthAccountSuspended :: " + e, e);
                    throw new FinderApiException(e, ErrorMessage.exception_authentication_account_suspended);
                default:
                    Log.e("Unhandled Exception :: " + e.getEx(), e);
                    throw new FinderApiException(e, ErrorMessage.exception_default);
                }
            } catch (OutOfMemoryError e) {
                // An OutOfMemoryError while encoding or uploading is logged and swallowed, so the
                // method returns null instead of throwing.
                Log.e("OutOfMemory error occurred");
            } catch (Exception e) {
                Log.e("Exception:: " + e, e);
                throw handleException(e);
            }
        }
        return updatedBitmap;
    }

    /**
     * Always overwrites the asset's photo with the result, so a null bitmap or an out-of-memory
     * failure clears the photo held by the asset.
     */
    @Override
    public Bitmap updateMemberPhoto(Asset asset, Bitmap photo) throws FinderApiException, FinderAuthorizationException {
        photo = this.updatePhoto(asset.getId(), photo);
        asset.setPhoto(photo);
        return photo;
    }

    /**
     * Asks for the url of a named information page without an auth token; only a string reply is
     * returned, otherwise null.
     */
    protected String getInformationUrl(String page) throws IOException, JSONException, FinderApiException, FinderApiJsonException{

        JSONArray parameters = new JSONArray();
        parameters.put(page);
        String response = null;
        Object resp = sendJson(Service.meta, Method.getInformationUrl, parameters);
        if (resp instanceof String) {
            response = (String)resp;
        } else {
            Log.e("unexpected type " + resp + " returning null");
        }
        return response;

    }

    /**
     * Get Terms of Service Uri.
     *
     * @return the Terms of Service url.
     * @throws FinderApiException A general API exception.  This is thrown if there's a client side exception such as
     * no connection, the connection was reset or similar. This should be displayed as the second part of the text
     * "Error communicating with server: ".  The error message should always be displayed if this exception is thrown.
     */
    @Override
    public String getTermsOfService() throws FinderApiException {

        // Returns the terms page url, or null when the server's reply is not a string; NOT_FOUND
        // and unlisted codes both use the default message.
        try {
            return getInformationUrl(TINFO_PAGE_TOS);
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
            case NOT_FOUND:
                Log.e("Exception:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_default);
            case SERVICE:
                Log.e("Exception:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_service_not_available);
            case AUTH_ACCOUNT_SUSPENDED:
                Log.e("AuthAccountSuspended :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_authentication_account_suspended);
            default:
                Log.e("Unhandled Exception :: " + e.getEx(), e);
                throw new FinderApiException(e, ErrorMessage.exception_default);
            }
        } catch (Exception e) {
            Log.e("Exception:: " + e, e);
            throw handleException(e);
        }
    }

    /**
     * Sends an asset id and a stock icon id after the token; the reply is not read.
     */
    protected void chooseStockImage(long did, int iconId) throws IOException, JSONException, FinderApiException, FinderApiJsonException{
        JSONArray parameters = new JSONArray();
        parameters.put(getAuthToken());
        parameters.put(did);
        parameters.put(iconId);
        sendJson(Service.image, Method.chooseStockImage, parameters);
    }

    /**
     * Change the password.
     *
     * @param  currentPassword  the current password string
     * @param  newPassword  the new password string
     * @throws FinderApiException A general API exception.  This is thrown if there's a client side exception such as
     * no connection, the connection was reset or similar. This should be displayed as the second part of the text
     * "Error communicating with server: ".  The error message should always be displayed if this exception is thrown.
     * @throws FinderAuthorizationException
     */
    @Override
    public void changePassword(@NonNull String currentPassword, @NonNull String newPassword) throws FinderApiException, FinderAuthorizationException {
        // validatePassword is a separate request; if it throws, the change request is never sent.
        // The stored password is updated only after the change reply arrives as a JSON object.
        try {
            // To validate the password before trying it.
            validatePassword(newPassword);

            JSONArray parameters = new JSONArray();
            parameters.put(getAuthToken());
            parameters.put(currentPassword);
            parameters.put(newPassword);

            Object changePassword = sendJson(Service.auth, Method.changePassword, parameters);
            // Any other reply type leaves DataStore's stored password unchanged even though no
            // exception was thrown.
            if (changePassword instanceof JSONObject){
                DataStore.setPassword(newPassword);
            }

        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
            case AUTH_INVALID_TOKEN:
                verifyAuthorizationException(e);
                break;
            case NOT_PERMITTED:
                Log.e("NotPermitted :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_authorization_not_permitted);
            case PERSIST:
                Log.e("PersistException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_persist);
            case SERVICE:
                Log.e("ServiceException :: "+ e, e);
                throw new FinderApiException(e, ErrorMessage.exception_service_not_available);
            case GATEWAY:
                Log.e("GatewayException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_gateway);
            case AUTH_ACCOUNT_SUSPENDED:
                Log.e("AuthAccountSuspended :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_authentication_account_suspended);
            case PW_TOO_SHORT:
                Log.e("TooShort:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.password_invalid_error);
            case PW_TOO_LONG:
                Log.e("TooLong:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.password_invalid_error);
            case INSECURE_PW:
                Log.e("InsecurePassword:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.password_invalid_error);
            case BAD_CHARS_IN_PW:
                Log.e("IllegalCharactersInPassword:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.not_allowed_character);
            // Reads the type field of the error: ALPHA selects the one-letter message, NUMERIC the
            // one-number message, and any other value or a failure to read the field keeps the
            // generic invalid-password message.
            case PW_MISSING_CHARS:
                Log.e("MissingRequiredCharacterType :: " + e, e);
                ErrorMessage errorMessage = ErrorMessage.password_invalid_error;
                try {
                    String type = e.getField("type");
                    if (TREQUIREDCHARACTERTYPE_ALPHA.equals(type)) {
                        errorMessage = ErrorMessage.should_contain_one_letter;
                    } else if (TREQUIREDCHARACTERTYPE_NUMERIC.equals(type)) {
                        errorMessage = ErrorMessage.should_contain_one_number;
                    }
                } catch (Exception e1) {
                    Log.e(e1);
                }
                throw new FinderApiException(e, errorMessage);
            case BAD_CREDENTIALS:
                Log.e("BadCredentials :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.old_password_not_matched);
            case ACCOUNT_BLOCKED:
                Log.e("AccountBlocked :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_authentication_account_blocked);
            case CANNOT_CHANGE_PW:
                Log.e("CannotChangeOwnPassword :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_authentication_cannot_change_own_pwd);
            case NO_SUCH_ACCOUNT:
                Log.e("NoSuchAccount :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_authentication_no_such_account);
            default:
                Log.e("Unhandled Exception :: " + e.getEx(), e);
                throw new FinderApiException(e, ErrorMessage.exception_default);
            }
        } catch (Exception e) {
            Log.e("Exception:: " + e, e);
            throw handleException(e);
        }
    }


    /**
     * Checks the status of the supported service version on the Host with which this client object
     * was constructed.
     *
     * @return <code>true</code>if configured finderAPI version is current.
     * @throws FinderApiException A general API exception.  This is thrown if there's a client side exception such as
     * no connection, the connection was reset or similar. This should be displayed as the second part of the text
     * "Error communicating with server: ".  The error message should always be displayed if this exception is thrown.
     */
    @Override
    public boolean checkFinderApiUrlStatus() throws FinderApiException, FinderApiUrlExpiredException {

        // Returns true for an accepted status or a non-string reply and throws
        // FinderApiUrlExpiredException for any other status string. sendJson calls this after
        // refreshing the service URL, and this method sends its own request through sendJson.
        try {
            JSONArray parameters = new JSONArray();

            Object response = sendJson(Service.meta, Method.getApiStatus, parameters);

            // Only MOST_RECENT, CURRENT and DEPRECATED are accepted; DEPRECATED passes with no
            // warning here.
            if (response instanceof String){
                String apiStatus = (String)response;
                if (!(apiStatus.equals(FINDER_API_STATUS.MOST_RECENT.toString())
                        || apiStatus.equals(FINDER_API_STATUS.CURRENT.toString())
                        || apiStatus.equals(FINDER_API_STATUS.DEPRECATED.toString()))) {
                    throw new FinderApiUrlExpiredException();
                }
            }

            return true;

        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
            case SERVICE:
                throw new FinderApiException(e, ErrorMessage.exception_service_not_available);
            default:
                Log.e("Unhandled Exception :: " + e.getEx(), e);
                throw new FinderApiException(e, ErrorMessage.exception_default);
            }
        } catch (FinderApiUrlExpiredException e){
            // Caught before catch (Exception) so the expiry exception reaches the caller unchanged
            // instead of being converted by handleException.
            throw e;
        } catch (Exception e) {
            throw handleException(e);
        }
    }

    /**
     * Requests a credential to be sent to the device.
     *
     * @param phoneNumber      the phone number
     * @param type             the phone number type
     * @param preferredLocale  preferred language such as "en" for english
     * @param requestPurpose   the purpose of the request such as SIGNUP or RESET_PASSWORD
     * @param clientType       the client type
     * @param deliveryType     the delivery type like SMS
     * @param credentialType   the credential type such as PASSWORD
     *
     * @return the server response, or <code>null</code> if it is not a JSON object.
     * @throws FinderApiException A general API exception.  This is thrown if there's a client side exception such as
     * no connection, the connection was reset or similar. This should be displayed as the second part of the text
     * "Error communicating with server: ".  The error message should always be displayed if this exception is thrown.
     */
    protected JSONObject requestCredential(String phoneNumber, String type, String preferredLocale, String requestPurpose, String clientType, String deliveryType, String credentialType) throws IOException, JSONException, FinderApiException, FinderApiJsonException{

        // Sends six positional parameters in this order: phone descriptor, locale, purpose, client
        // type, delivery type and credential type; no auth token is included.
        JSONArray parameters = new JSONArray();
        parameters.put(getPhoneNumberDescriptor(phoneNumber, type));
        parameters.put(preferredLocale);
        parameters.put(requestPurpose);
        parameters.put(clientType);
        parameters.put(deliveryType);
        parameters.put(credentialType);
        JSONObject response = null;

        Object resp = sendJson(Service.auth, Method.requestCredential, parameters);
        if (resp instanceof JSONObject) {
            response = (JSONObject)resp;
        } else {
            Log.e("unexpected type " + resp + " returning null");
        }
        return response;

    }

    /**
     * To request a new password for the given phone number to be sent to the device.
     *
     * @param user        the username.
     * @return
     *   <code>DeliveryResult</code> - the result for the password reset.
     * @throws FinderApiException A general API exception.  This is thrown if there's a client side exception such as
     * no connection, the connection was reset or similar. This should be displayed as the second part of the text
     * "Error communicating with server: ".  The error message should always be displayed if this exception is thrown.
     * @throws  FinderAuthorizationException
     */
    @Override
    public DeliveryResult requestNewPassword(String user) throws FinderApiException, FinderAuthorizationException {

        // Requests a reset password by SMS for a phone number, in English. Returns a
        // DeliveryResult only when actionTaken is SMS_SENT or EMAIL_SENT, and null for any other
        // action or a non-object reply.
        try {
            // Locale.US.getLanguage() gives en, and the client type sent is
            // TAUTHDESTINATION_ANDROID rather than the separate client type constant.
            JSONObject response = requestCredential(user, TDESCRIPTOR_TYPE_PHONENUMBER, Locale.US.getLanguage(), TCREDENTIALREQUESTPURPOSE_RESET_PASSWORD, TAUTHDESTINATION_ANDROID, TCREDENTIALREQUESTDELIVERYTYPE_SMS, TCREDENTIALREQUESTTYPE_PASSWORD);
            if (response != null) {
                String actionTaken = response.getString("actionTaken");
                // A missing actionTaken, authReset or resend field throws JSONException, which
                // goes to handleException.
                if (DELIVERY_RESULT_SMS_SENT.equals(actionTaken) || DELIVERY_RESULT_EMAIL_SENT.equals(actionTaken)) {
                    DeliveryResult deliveryResult = new DeliveryResult();
                    deliveryResult.setAuthReset(response.getBoolean("authReset"));
                    deliveryResult.setResend(response.getBoolean("resend"));
                    return deliveryResult;
                }
            }
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
            case AUTH_INVALID_TOKEN:
                verifyAuthorizationException(e);
            case AUTHORIZATION:
                Log.e("AuthorizationException:: " + e, e);
                verifyAuthorizationException(e);
                break;
            case NOT_FOUND:
                Log.e("PersistException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_operation_not_found);
            case PERSIST:
                Log.e("PersistException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_persist);
            case SERVICE:
                Log.e("ServiceException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_service_not_available);
            case GATEWAY:
                Log.e("GatewayException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_gateway);
            case AUTH_ACCOUNT_SUSPENDED:
                Log.e("AuthAccountSuspendedException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_authorization_account_suspended);
            case NO_SUCH_ACCOUNT:
                Log.e("PersistException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_authentication_no_such_account);
            case PASSWORD_EXPIRED:
                Log.e("PersistException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_authentication_password_expired);
            case DUPLICATE_ACCOUNT:
                Log.e("PersistException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_operation_duplicate_account);
            // Unlisted codes here go through handleException instead of the default message the
            // other methods use.
            default:
                Log.e("Some Exception:: " + e, e);
                throw handleException(e);
            }
        } catch (Exception e) {
            Log.e("Exception:: " + e, e);
            throw handleException(e);
        }

        return null;
    }

    /**
     * Picks the generic password error message depending on the screen width.
     */
    protected ErrorMessage getPasswordError() {
        // Chooses between two wordings by the default display width in pixels: 720 gives the
        // large-screen message, 480 or less the standard one. The application context must be an
        // Activity for the cast to succeed.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) FenlaZoApplication.getAppContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (metrics.widthPixels > 480) {
            return ErrorMessage.password_invalid_error_large_screen;
        }
        return ErrorMessage.password_invalid_error;
    }

    /**
     * Resets the account password using a temporary password.
     *
     * @param oldtempPassword    The old password that the user is resetting
     * @param user               The username
     * @param newPassword        the new password
     */
    @Override
    public void resetPassword(String oldtempPassword, String user, String newPassword) throws FinderApiException, FinderAuthorizationException {

        // Signs in with the temporary password to get a fresh token, then sends that token, a
        // phone number descriptor and the new password in one reset request. Exceptions other than
        // FinderApiJsonException, such as those from the sign-in step, are all reported as
        // exception_wrong_temp_pwd_forgot_password rather than through handleException.
        try {
            JSONObject user_descriptor = new JSONObject();
            user_descriptor.put("data", user);
            user_descriptor.put("type", TDESCRIPTOR_TYPE_PHONENUMBER);

            JSONArray parameters = new JSONArray();
            // The cached token is not used here; the token comes from signing in with the user and
            // the temporary password.
            parameters.put(getAuthToken(getAuthTokenForSignIn(user, oldtempPassword)));
            parameters.put(user_descriptor);
            parameters.put(newPassword);
            sendJson(Service.auth, Method.resetPassword, parameters);

        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
            case AUTH_INVALID_TOKEN:
                verifyAuthorizationException(e);
            case AUTHORIZATION:
                Log.e("AuthorizationException:: " + e, e);
                verifyAuthorizationException(e);
                break;
            case SERVICE:
                Log.e("ServiceException:: " + e, e);
                String servMsg = e.getMessage();
                // A SERVICE error whose message contains AccountTemporarilyBlocked is reported as
                // a blocked account; other SERVICE errors use the service-not-available message.
                if (servMsg != null && servMsg.contains("AccountTemporarilyBlocked")) {
                    throw new FinderApiException(e, ErrorMessage.exception_authentication_account_blocked);
                }
                throw new FinderApiException(e, ErrorMessage.exception_service_not_available);
            case GATEWAY:
                Log.e("GatewayException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_gateway);
            case AUTH_ACCOUNT_SUSPENDED:
                Log.e("AuthAccountSuspended :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_authentication_account_suspended);
            case PW_TOO_SHORT:
                Log.e("PersistException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.password_invalid_error_large_screen);
            // Compares e.getType() with ALPHA and NUMERIC; any other value keeps the
            // width-dependent message from getPasswordError.
            case PW_MISSING_CHARS:
                Log.e("MissingRequiredCharacterType :: " + e, e);
                ErrorMessage errorMsg = getPasswordError();
                String type = e.getType();

                if (TREQUIREDCHARACTERTYPE_ALPHA.equals(type)) {
                    errorMsg = ErrorMessage.should_contain_one_letter;
                } else if (TREQUIREDCHARACTERTYPE_NUMERIC.equals(type)) {
                    errorMsg = ErrorMessage.should_contain_one_number;
                }

                throw new FinderApiException(e, errorMsg);
            case NO_SUCH_ACCOUNT:
                Log.e("PersistException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_authentication_bad_credentials);
            case PASSWORD_EXPIRED:
                Log.e("PersistException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_authentication_password_expired);
            default:
                Log.e("Unhandled Exception :: " + e.getEx(), e);
                throw new FinderApiException(e, ErrorMessage.exception_default);
            }
        } catch (Exception e) {
            // Every non-server failure gets the wrong-temporary-password message, whatever its
            // cause.
            Log.e("Exception:: " + e, e);
            throw new FinderApiException(e, ErrorMessage.exception_wrong_temp_pwd_forgot_password);
        }
    }

    /**
     * Change the name of the account.
     *
     * @param accountName, new account name
     * @throws FinderApiException A general API exception. This is thrown if there's a client side exception such as
     * no connection, the connection was reset or similar. This should be displayed as the second part of the error message
     * "Error communicating with server: ".  The error message should always be displayed if this exception is thrown.
     * @throws FinderAuthorizationException
     */
    @Override
    public void changeAccountName(String accountName) throws FinderApiException, FinderAuthorizationException {
        // Renames the account on the server, then updates the locally persisted account data, if a
        // cached copy exists, so it matches without another fetch.
        try {
            JSONArray parameters = new JSONArray();
            parameters.put(getAuthToken());
            parameters.put(accountName);
            sendJson(Service.account, Method.changeAccountDisplayName, parameters);

            // A missing cache or an empty record is skipped silently; the server change has
            // already succeeded by this point.
            AccountDataPersister accountDataPersister = new AccountDataPersister();
            Cached cachedAccountData = accountDataPersister.load();
            if (cachedAccountData != null && cachedAccountData.record != null) {
                AccountData accountData = (AccountData) cachedAccountData.record;
                accountData.setAccountName(accountName);
                accountDataPersister.persist(accountData);
            }

        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
            case AUTH_INVALID_TOKEN:
                verifyAuthorizationException(e);
            case AUTHORIZATION:
                Log.e("AuthorizationException:: " + e, e);
                verifyAuthorizationException(e);
                break;
            case SERVICE:
                Log.e("ServiceException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_service_not_available);
            case GATEWAY:
                Log.e("GatewayException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_gateway);
            case AUTH_ACCOUNT_SUSPENDED:
                Log.e("AuthAccountSuspended :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_authentication_account_suspended);
            case INVALID_PARAMETER:
                Log.e("InvalidParameter:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_default);
            default:
                Log.e("Unhandled Exception :: " + e.getEx(), e);
                throw new FinderApiException(e, ErrorMessage.exception_default);
            }
        }  catch (Exception e) {
            Log.e("Exception:: " + e, e);
            throw handleException(e);
        }
    }

    /**
     * Builds placeholder assets for the server's non-added phones: each gets the mdn as its phone
     * number, NOT_LOCATED status and an id parsed from the same mdn. With reset true it first
     * resets the stock image choice, ignoring any failure.
     */
    @Override
    public List<Asset> getNonAddedPhones(boolean reset) throws FinderApiException,
    FinderAuthorizationException {
        List<Asset> retVal = null;
        try {
            final JSONArray nonAddedPhones = getNonAddedPhones();

            retVal = new ArrayList<Asset>();

            // The reset runs after the phone list is fetched, so a failed fetch skips it.
            if (reset) {
                try {
                    // Reset the stock image; failures are ignored.
                    this.chooseStockImage(-1, -1);
                } catch (Exception e) {
                    //not important
                }
            }

            for (int i = 0; i < nonAddedPhones.length(); i++) {
                final JSONObject jobj = nonAddedPhones.getJSONObject(i);
                final Asset asset = new Asset();
                asset.setPhoneNumber(jobj.getString("mdn"));
                asset.setStatus(AssetStatus.NOT_LOCATED);
                // The mdn must be digits within long range: 1234567890 gives id 1234567890, beyond
                // int range, while a value such as 12-34 throws NumberFormatException, which goes
                // to handleException.
                asset.setId(Long.parseLong(jobj.getString("mdn")));
                retVal.add(asset);
            }

        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
            case AUTH_INVALID_TOKEN:
                verifyAuthorizationException(e);
            case AUTHORIZATION:
                Log.e("AuthorizationException:: " + e, e);
                verifyAuthorizationException(e);
                break;
            case PERSIST:
                Log.e("PersistException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_persist);
            case SERVICE:
                Log.e("ServiceException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_service_not_available);
            case GATEWAY:
                Log.e("GatewayException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_gateway);
            case AUTH_ACCOUNT_SUSPENDED:
                Log.e("AuthAccountSuspended :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_authentication_account_suspended);
            default:
                Log.e("Unhandled Exception :: " + e.getEx(), e);
                throw new FinderApiException(e, ErrorMessage.exception_default);
            }
        } catch (Exception e) {
            Log.e("Exception:: " + e, e);
            throw handleException(e);
        }
        return retVal;
    }

    /**
     * Asks the server to validate a password without an auth token; a normal return means it was
     * accepted, and each rejection code maps to a password message.
     */
    @Override
    public void validatePassword(String newPassword) throws FinderApiException {
        try {
            JSONArray parameters = new JSONArray();
            parameters.put(newPassword);
            sendJson(Service.auth, Method.validatePassword, parameters);
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
            case SERVICE:
                Log.e("ServiceException :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_service_not_available);
            case AUTH_ACCOUNT_SUSPENDED:
                Log.e("AuthAccountSuspended :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_authentication_account_suspended);
            case PW_TOO_SHORT:
                Log.e("TooShort:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.password_invalid_error);
            case PW_TOO_LONG:
                Log.e("TooLong:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.password_invalid_error);
            case INSECURE_PW:
                Log.e("InsecurePassword:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.password_invalid_error);
            case BAD_CHARS_IN_PW:
                Log.e("IllegalCharactersInPassword:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.not_allowed_character);
            // Same type-field handling as changePassword: ALPHA or NUMERIC pick a specific
            // message, anything else or a read failure keeps the generic one.
            case PW_MISSING_CHARS:
                Log.e("MissingRequiredCharacterType :: " + e, e);
                ErrorMessage errorMessage = ErrorMessage.password_invalid_error;
                try {
                    String type = e.getField("type");
                    if (TREQUIREDCHARACTERTYPE_ALPHA.equals(type)) {
                        errorMessage = ErrorMessage.should_contain_one_letter;
                    } else if (TREQUIREDCHARACTERTYPE_NUMERIC.equals(type)) {
                        errorMessage = ErrorMessage.should_contain_one_number;
                    }
                } catch (Exception e1) {
                    Log.e(e1);
                }
                throw new FinderApiException(e, errorMessage);
            default:
                Log.e("Unhandled Exception :: " + e.getEx(), e);
                throw new FinderApiException(e, ErrorMessage.exception_default);
            }
        } catch (Exception e) {
            Log.e("Exception:: " + e, e);
            throw handleException(e);
        }
    }

    /**
     * Translates every history entry for the asset and range, skipping entries the translator maps
     * to null; no entries gives an empty list rather than null.
     */
    @Override
    public List<LocationHistory> getHistoryRecord(long did, Date startDate, Date endDate, int limit)
            throws FinderApiException, FinderAuthorizationException {

        List<LocationHistory> resultList = new ArrayList<LocationHistory>();
        try {
            JSONArray response = getLocationHistoryForAsset(did, startDate, endDate, limit);
            for (int i = 0; i < response.length(); i++) {
                final JSONObject o = response.getJSONObject(i);
                LocationHistory locationHistory = getModelTranslator().getLocationHistory(o);
                if (locationHistory != null) {
                    resultList.add(locationHistory);
                }
            }
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
            case AUTH_INVALID_TOKEN:
                verifyAuthorizationException(e);
            case AUTHORIZATION:
                Log.e("AuthorizationException:: " + e, e);
                verifyAuthorizationException(e);
                break;
            case PERSIST:
                Log.e("PersistException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_persist);
            case SERVICE:
                e.printStackTrace();
                Log.e("ServiceException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_service_not_available);
            case GATEWAY:
                Log.e("GatewayException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_gateway);
            case AUTH_ACCOUNT_SUSPENDED:
                Log.e("AuthAccountSuspended :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_authentication_account_suspended);
            default:
                Log.e("Unhandled Exception :: " + e.getEx(), e);
                throw new FinderApiException(e, ErrorMessage.exception_default);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception:: " + e, e);
            throw handleException(e);
        }
        return resultList;
    }

    /**
     * Fetches login info with only the token; a non-object reply yields null.
     */
    protected JSONObject getUpdatedLoginInfo() throws IOException, JSONException, FinderApiException, FinderApiJsonException{

        JSONArray parameters = new JSONArray();
        parameters.put(getAuthToken());
        JSONObject response = null;

        Object resp = sendJson(Service.auth, Method.getUpdatedLoginInfo, parameters);
        if (resp instanceof JSONObject) {
            response = (JSONObject)resp;
        } else {
            Log.e("unexpected type " + resp + " returning null");
        }
        return response;
    }

    /**
     * Sends the token and an asset id to the iPhone service; the reply is not read.
     */
    @Override
    public void sendSparkleAppSMS(long assetID) throws FinderApiException, FinderAuthorizationException {
        try {
            JSONArray parameters = new JSONArray();
            parameters.put(getAuthToken());
            parameters.put(assetID);
            sendJson(Service.iPhone, Method.sendSparkleAppSMS, parameters);
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
            case AUTH_INVALID_TOKEN:
                verifyAuthorizationException(e);
            case AUTHORIZATION:
                Log.e("AuthorizationException:: " + e, e);
                verifyAuthorizationException(e);
                break;
            case PERSIST:
                Log.e("PersistException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_persist);
            case SERVICE:
                e.printStackTrace();
                Log.e("ServiceException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_service_not_available);
            case GATEWAY:
                Log.e("GatewayException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_gateway);
            case AUTH_ACCOUNT_SUSPENDED:
                Log.e("AuthAccountSuspended :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_authentication_account_suspended);
            default:
                Log.e("Unhandled Exception :: " + e.getEx(), e);
                throw new FinderApiException(e, ErrorMessage.exception_default);
            }
        }  catch (Exception e) {
            Log.e(" Exception " + e, e);
            throw handleException(e);
        }
    }

    /**
     * Reads a per-account limit from the meta service without an auth token, expecting a numeric
     * reply.
     */
    @Override
    public int getMaxNumberOfChildrenPerAccount() throws FinderApiException {
        try {
            // sendJson sends a null array as [].
            JSONArray parameters = null;
            Object response = sendJson(Service.meta, Method.getMaxNumberOfChildrenPerAccount, parameters);
            if (response instanceof Number){
                Number integral = (Number) response;
                // intValue truncates a fractional reply, so 5.0 gives 5 and 5.9 also gives 5.
                return integral.intValue();
            } else {
                Log.e("unexpected result " + response);
                // This FinderApiException is thrown inside the try, so the catch below logs it and
                // passes it through handleException.
                throw new FinderApiException(null, ErrorMessage.exception_default);
            }
        } catch (Exception e) {
            Log.e(" Exception " + e, e);
            throw handleException(e);
        }
    }

    /**
     * Maps each key of the reply object to LocateData translated from its value; an empty reply
     * object gives an empty map.
     */
    @Override
    public Map<String, LocateData> getAssetsLastKnownLocation() throws FinderApiException, FinderAuthorizationException {
        Map<String, LocateData> result = new HashMap<String, LocateData>();
        try {
            JSONArray parameters = new JSONArray();
            parameters.put(getAuthToken());
            // The reply is cast to JSONObject; a reply of another type throws ClassCastException,
            // which goes to handleException.
            JSONObject response = (JSONObject)sendJson(Service.location, Method.getAssetsLastKnownLocation, parameters);
            @SuppressWarnings("unchecked")
            Iterator<String> it = response.keys();
            String key;
            // Keys are read in the reply's iteration order, but the result is a HashMap, so that
            // order is not kept.
            while (it.hasNext()) {
                key = it.next();
                result.put(key, getModelTranslator().getLocateData(response.getJSONObject(key)));
            }
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
            case AUTH_INVALID_TOKEN:
                verifyAuthorizationException(e);
            case AUTHORIZATION:
                Log.e("AuthorizationException:: " + e, e);
                verifyAuthorizationException(e);
                break;
            case PERSIST:
                Log.e("PersistException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_persist);
            case SERVICE:
                e.printStackTrace();
                Log.e("ServiceException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_service_not_available);
            case GATEWAY:
                Log.e("GatewayException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_gateway);
            case AUTH_ACCOUNT_SUSPENDED:
                Log.e("AuthAccountSuspended :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_authentication_account_suspended);
            default:
                Log.e("Unhandled Exception :: " + e.getEx(), e);
                throw new FinderApiException(e, ErrorMessage.exception_default);
            }
        }  catch (Exception e) {
            Log.e(" Exception " + e, e);
            throw handleException(e);
        }

        return result;
    }

    /**
     * Sends the token, device type, version number and a wrapped map of answers to the survey
     * service; the reply is not read.
     */
    @Override
    public void storeSurveyResponse(String deviceType, int iosVersion, String reason) throws FinderApiException, FinderAuthorizationException {
        try {
            JSONArray parameters = new JSONArray();
            parameters.put(getAuthToken());
            parameters.put(deviceType);
            parameters.put(iosVersion);

            // The map is sent as an object with a class entry naming java.util.HashMap and a value
            // entry holding the fields, such as {class: java.util.HashMap, value:
            // {reason_for_cancellation: ..., app_version: ...}}.
            JSONObject reasonHashMap = new JSONObject();
            JSONObject reasonJSON = new JSONObject();
            reasonHashMap.put("reason_for_cancellation", reason);
            // The version name is read from the application context at call time, so it reflects
            // the installed build.
            reasonHashMap.put("app_version", MiscUtil.getVersionName(FenlaZoApplication.getAppContext()));
            reasonJSON.put("class", "java.util.HashMap");
            reasonJSON.put("value", reasonHashMap);

            parameters.put(reasonJSON);
            sendJson(Service.survey, Method.storeSurveyResponse, parameters);
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
            case AUTH_INVALID_TOKEN:
                verifyAuthorizationException(e);
            case AUTHORIZATION:
                Log.e("AuthorizationException:: " + e, e);
                verifyAuthorizationException(e);
                break;
            case PERSIST:
                Log.e("PersistException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_persist);
            case SERVICE:
                e.printStackTrace();
                Log.e("ServiceException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_service_not_available);
            case GATEWAY:
                Log.e("GatewayException:: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_gateway);
            case AUTH_ACCOUNT_SUSPENDED:
                Log.e("AuthAccountSuspended :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_authentication_account_suspended);
            default:
                Log.e("Unhandled Exception :: " + e.getEx(), e);
                throw new FinderApiException(e, ErrorMessage.exception_default);
            }
        }  catch (Exception e) {
            Log.e(" Exception " + e, e);
            throw handleException(e);
        }
    }

}
