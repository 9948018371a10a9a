/*
 * Decides which errors thrown by the wrapped FinderApi warrant another attempt. An invalid-token
 * authorization failure triggers a re-login, and the call is retried only if that login succeeds.
 * Several network causes also lead to a retry: unknown host, socket errors, a "404" message,
 * Hessian connection failures and EOF, some after first calling getServiceUrl. Nothing is retried
 * when the throwable is null or auto-login is disabled. When re-login fails, doLogin turns known
 * error messages into local broadcasts.
 */
package com.fenlazo.finder.android.core.api;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.fenlazo.finder.android.core.ErrorMessage;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.proxy.RetryingProxy;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;

import proguard.annotation.Keep;

/**
 * Automatic retrying logic for Finder API methods
 */
@Keep
public class RetryingFinderApi extends RetryingProxy<FinderApi> {
    public static final String AUTH_FAILURE_INTENT  = "com.fenlazo.finder.android.core.AuthFailure";
    public static final String NO_NETWORK_INTENT    = "com.fenlazo.finder.android.core.NoNetwork";
    public static final String BAD_CREDENTIALS_INTENT  = "com.fenlazo.finder.android.core.BadCredentials";
    public static final String MSISDN_INSERTION_WIFI_FAILURE_INTENT = "com.fenlazo.finder.android.core.MsisdnInsertionWifiFailure";
    /**
     * Exception classes are matched by name string, so this class needs no compile-time import of
     * them.
     */
    public static final String NOT_FOUND_EXCEPTION_V1             = "com.cydalix.finder.core.v1.api.exception.OperationException$NotFound";
    public static final String HESSIAN_CONNECTION_EXCEPTION       = "com.caucho.hessian.client.HessianConnectionException";

    @Override
    protected boolean shouldRetryThrowable(Throwable t) {
        // With auto-login off, even pure network failures are not retried.
        if (t == null || !Utils.shouldAutoLogin()) {
            return false;
        }

        // Only this exact message triggers re-login; other authorization messages are tested
        // against the remaining branches.
        if(t instanceof FinderAuthorizationException && t.getMessage() != null
                && t.getMessage().equals(ErrorMessage.exception_authorization_invalid_token.toString())) {
            // The retry decision is the login outcome, so a failed re-login ends retrying.
            return doLogin();
        }
        else if(t instanceof FinderApiException && t.getCause() != null && (t.getCause().getCause() instanceof UnknownHostException
                || t.getCause().getCause() instanceof SocketException) ){
            // getServiceUrl is called for its effect before retrying; the URL it returns is not
            // used here.
            delegate.getServiceUrl();
            return true;
        }
        else if(t instanceof FinderApiException && t.getCause() != null && t.getCause().getMessage() != null
                && t.getCause().getMessage().equals("404")){
            // Matches only a cause message of exactly "404"; text such as "HTTP 404" would not
            // match.
            delegate.getServiceUrl();
            return true;
        }
        else if(t instanceof FinderApiException && t.getCause() != null
                && t.getCause().getClass().getName().equals(HESSIAN_CONNECTION_EXCEPTION)
                && (t.getCause().getCause() instanceof UnknownHostException
                     || t.getCause().getCause() instanceof SocketException || t.getCause().getCause() instanceof FileNotFoundException)){
            // Beyond the earlier check, this branch also treats a FileNotFoundException under a
            // Hessian connection failure as a reason to call getServiceUrl.
            delegate.getServiceUrl();
            return true;
        }
        else if(t instanceof FinderApiException && t.getCause() != null
                && t.getCause().getClass().getName().equals(HESSIAN_CONNECTION_EXCEPTION) && (t.getCause().getCause() instanceof IOException)){
            // Any other IOException under a Hessian connection failure retries without
            // getServiceUrl. This branch must stay after the previous ones, because
            // UnknownHostException, SocketException and FileNotFoundException are IOExceptions
            // too.
            return true;
        }
        else if(t instanceof FinderApiException && t.getCause() != null && (t.getCause() instanceof EOFException)){
            // Here the EOFException must be the direct cause, unlike the branches above, which
            // inspect the cause's cause.
            return true;
        }
        return false;
    }

    /**
     * @return true if login was successful
     */
    private boolean doLogin() {
        try {
            // Any exception from reLogin is caught below, so doLogin itself never throws and
            // yields false on failure.
            boolean auth = delegate.reLogin();
            return auth;
        } catch (Exception e) {
            // A null message cannot be compared with ErrorMessage strings, so this returns without
            // broadcasting or logging.
            if(e.getMessage() == null)
                return false;
            if(e.getMessage().equals(ErrorMessage.exception_authentication_bad_credentials.toString())){
                // The broadcast goes through the application context and stays within this app
                // process.
                LocalBroadcastManager.getInstance(FenlaZoApplication.getAppContext()).sendBroadcast(new Intent(BAD_CREDENTIALS_INTENT));
            }
            else if(e.getMessage().equals(ErrorMessage.exception_msisdn_failed_unauthorized.toString())){
                LocalBroadcastManager.getInstance(FenlaZoApplication.getAppContext()).sendBroadcast(new Intent(MSISDN_INSERTION_WIFI_FAILURE_INTENT));
            }
            else if(e.getMessage().equals(ErrorMessage.network_error_details.toString())){
                LocalBroadcastManager.getInstance(FenlaZoApplication.getAppContext()).sendBroadcast(new Intent(NO_NETWORK_INTENT));
            }
            // Logged for every non-null message, whether or not a broadcast was sent.
            Log.e("Re-login exception: " + e.getMessage());
        }
        return false;
    }
}
