/*
 * Base for FinderApi implementations that resolves and caches the service endpoint, logs the
 * stored user back in, and turns raw failures into FinderApiException. getServiceUrl keeps the
 * endpoint in a static field shared by every instance and in DataStore. It refetches the endpoint
 * from a locator server, by REST or by the subclass's getServiceUrlHessian, once the cached copy
 * is three days old, and falls back to a configured default. reLogin picks a login path from
 * configuration and sends unexpected errors through handleException, which chooses an ErrorMessage
 * by exception type. The auth and doMsisdnInsertion calls that reLogin makes are left to the
 * FinderApi implementation.
 */
package com.fenlazo.finder.android.core.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.fenlazo.finder.android.core.ErrorMessage;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderApiUrlExpiredException;
import com.fenlazo.finder.android.core.exception.LocateFailedException;
import com.fenlazo.finder.android.core.exception.RegistrationAccountException;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.Proxy;
import java.net.SocketException;
import java.net.URL;

public abstract class BaseFinderApiUtil implements FinderApi {

    /**
     * Each constant's label equals its name, so toString gives the same text as name().
     */
    public static enum FINDER_API_STATUS {
        MOST_RECENT("MOST_RECENT"), CURRENT("CURRENT"), DEPRECATED("DEPRECATED"), INACTIVE("INACTIVE");

        private final String label;

        private FINDER_API_STATUS(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Held statically, so all instances share one resolved endpoint; it is null at process start,
     * which forces the first getServiceUrl call to refetch.
     */
    protected static String serviceUrl = null;
    /**
     * Three days: 3 × 86,400,000 = 259,200,000 ms measured from the cache time kept in DataStore.
     */
    public static final long FINDER_API_CACHE_MAX_AGE = DateUtils.DAY_IN_MILLIS * 3;
    protected static ConnectivityManager mConnManager;

    /**
     * Overridable; getServiceUrl reads the api_version setting from Conf rather than calling this.
     */
    protected String getApiVersion() {
        return "1";
    }

    /**
     * Get carrier specific service URL via rest
     * 
     * @param serverBaseUrl
     * @param carrier
     * @param apiVersion
     * @throws IOException
     */
    public static String getServiceUrlRest(String serverBaseUrl, String carrier, String apiVersion) throws IOException {
        // The query is built by plain concatenation with no encoding, e.g. base?v=1&carrier=x, and
        // the connection ignores any system proxy.
        HttpURLConnection conn = (HttpURLConnection) new URL(serverBaseUrl + "?v=" + apiVersion + "&carrier=" + carrier)
                .openConnection(Proxy.NO_PROXY);
        conn.setRequestMethod("GET");
        conn.setDoOutput(true);
        conn.setDoInput(true);

        conn.connect();
        OutputStream os = null;
        BufferedReader rd = null;
        try {
            os = conn.getOutputStream();
            os.flush();

            rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            // Only the first line of the response body is returned, or null if the body is empty;
            // the finally block disconnects even when reading throws.
            return rd.readLine();
        } finally {
            if (rd != null) {
                rd.close();
            }
            conn.disconnect();
        }
    }

    /**
     * Get carrier specific service URL via hessian
     *
     * @param serverBaseUrl
     * @param carrier
     * @param strApiVersion
     * @throws MalformedURLException
     */
    protected abstract String getServiceUrlHessian(String serverBaseUrl, String carrier, String strApiVersion) throws MalformedURLException;

    protected static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        String version = FenlaZoApplication.getVersion();
        // Keeps the version text before its last space, so "2.3 (45)" becomes "2.3" and the agent
        // reads like "<http.agent>; 2.3".
        String agentVersion = TextUtils.substring(version, 0, TextUtils.lastIndexOf(version, ' '));
        return agent + "; " + agentVersion;
    }

    @Override
    public String getServiceUrl() {
        boolean expired = false;
        Long time = DataStore.getFinderApiUrlCacheTime();
        // Stale when missing in memory, when DataStore has no cache time, or when the cache time
        // is 259,200,000 ms old or older; a time stored 3 days and 1 ms ago counts as expired.
        if (serviceUrl == null || time == null
                || System.currentTimeMillis() - time >= FINDER_API_CACHE_MAX_AGE) {
            expired = true;
        }

        // Any failure in the lookup is only logged; serviceUrl keeps its previous value (null on a
        // first call) and is left for the fallback below.
        try {
            if (expired) {
                String serverBaseUrl = Conf.needStr("server_url");
                String carrier = Conf.needStr("carrier");
                String apiVersion = Conf.needStr("api_version");

                // Any value other than rest or hessian throws, and that exception is caught and
                // logged just below.
                String accessType = Conf.needStr("API_LOCATOR_ACCESS_TYPE");
                if (accessType == null) {
                    throw new RuntimeException("no API_LOCATOR_ACCESS_TYPE property found");
                } else if (accessType.equals("rest")) {
                    // try fetch an serviceUrl by rest
                    serviceUrl = getServiceUrlRest(serverBaseUrl, carrier, apiVersion);
                } else if (accessType.equals("hessian")) {
                    // try fetch an serviceUrl by hessian
                    serviceUrl = getServiceUrlHessian(serverBaseUrl, carrier, apiVersion);
                } else {
                    throw new RuntimeException("unrecgonized API_LOCATOR_ACCESS_TYPE " + accessType);
                }

                // The untrimmed URL is stored first, then cut before /finder_core:
                // host/app/finder_core/ws becomes host/app.
                if (serviceUrl != null) {
                    DataStore.setServiceUrl(serviceUrl);
                    DataStore.setFinderApiUrlCacheTime(System.currentTimeMillis());
                    if (serviceUrl.contains("/finder_core")) {
                        serviceUrl = serviceUrl.substring(0, serviceUrl.indexOf("/finder_core"));
                    }
                }

            }
        } catch (MalformedURLException er) {
            Log.e("MalformedURLException " + er);
        } catch (IOException er) {
            Log.e("IOException " + er);
        } catch (Exception er) {
            Log.e("Exception " + er);
        }

        // Covers a lookup that failed or that returned null.
        if (serviceUrl == null) {
            serviceUrl = Conf.needStr("default_v1_service_url");
        }

        // Runs on every call, cached or not, so DataStore ends up holding the trimmed or default
        // URL, and the cache time is reset to now even on a cache hit.
        DataStore.setServiceUrl(serviceUrl);
        DataStore.setFinderApiUrlCacheTime(System.currentTimeMillis());
        return serviceUrl;
    }

    @Override
    public synchronized boolean reLogin() throws FinderApiException {
        String phoneNumber = DataStore.getPhoneNumber();
        boolean handled = true;
        try {
            // With IS_TMO_LOGIN_SEQUENCE set, the result is the inverse of doMsisdnInsertion's;
            // otherwise it is false when no password is stored or auth rejects it.
            if (Conf.getBool("IS_TMO_LOGIN_SEQUENCE")) {
                handled = !doMsisdnInsertion(phoneNumber);
            } else {

                String pwd = DataStore.getPassword();
                if (pwd == null || !auth(phoneNumber, pwd))
                    handled = false;
            }

        } catch (FinderApiException e) {
            throw new FinderApiException(e, e.getMessage());
        } catch (RegistrationAccountException e) {
            throw new FinderApiException(e, e.getMessage());
        } catch (Exception e) {
            throw handleException(e);
        }

        return handled;
    }

    /**
     * Lazily fetches the system service on first use and caches it in the static field.
     */
    public static ConnectivityManager getConnectivityManagerObject() {
        if (mConnManager == null)
            mConnManager = (ConnectivityManager) FenlaZoApplication.getAppContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return mConnManager;
    }

    protected FinderApiException handleException(Exception e) {
        ErrorMessage errorMessage = ErrorMessage.exception_default;
        // A FinderApiException that already has a cause is returned unchanged; anything else,
        // including a FinderApiException without a cause, is wrapped in a new one.
        if (e instanceof FinderApiException && e.getCause() != null) {
            return (FinderApiException) e;
        } else if (e instanceof NoRouteToHostException || 
            (e instanceof SocketException && e.getMessage() != null && e.getMessage().contains("ENETUNREACH"))) {
            errorMessage = ErrorMessage.network_error_details;
        } else if (e instanceof FinderApiUrlExpiredException){
              Log.e("FinderApiUrlExpiredException: " + e);             
              errorMessage = ErrorMessage.exception_finder_url_expired;
        }

        // A LocateFailedException only gets a warning with no stack trace; every other exception
        // is logged as an error with its trace.
        if (e instanceof LocateFailedException) {
            Log.w("Asset could not be located");
        } else {
            Log.e("Exception:: " + e, e);
        }


        return new FinderApiException(e, errorMessage);
    }
}
