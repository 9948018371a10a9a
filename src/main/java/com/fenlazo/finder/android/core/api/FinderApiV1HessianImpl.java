/*
 * Implements the app's finder API on top of a remote core service reached through Hessian proxies.
 * Most public methods read the stored auth token, call one or more remote sub-services, convert
 * the returned transfer objects into app model objects, and map the service's typed exceptions
 * onto FinderApiException or FinderAuthorizationException with a specific error message. The
 * remote proxy is created lazily by getCoreService and kept in a static field until a maximum age
 * passes; then the service URL is fetched again and the API status is checked. Hessian runtime
 * errors go through handleHessianError, which always throws and rethrows a wrapped cause so each
 * caller's outer catch chain can translate it. Phone-number sign-in runs through the nested
 * MsisdnInsertionManager, which posts the number to a login URL and stores the returned token, and
 * doMsisdnInsertion retries it and then checks what the account may do.
 */
package com.fenlazo.finder.android.core.api;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;
import android.telephony.TelephonyManager;

import com.caucho.hessian.client.HessianConnectionException;
import com.caucho.hessian.client.HessianProxyFactory;
import com.caucho.hessian.client.HessianRuntimeException;
import com.google.android.gms.analytics.HitBuilders;
import com.fenlazo.finder.android.core.ErrorMessage;
import com.fenlazo.finder.android.core.exception.AlreadyRegisteredAccountException;
import com.fenlazo.finder.android.core.exception.CorporateLiableException;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderApiUrlExpiredException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.exception.InvalidAccountTypeException;
import com.fenlazo.finder.android.core.exception.InvalidPAHException;
import com.fenlazo.finder.android.core.exception.LocateFailedException;
import com.fenlazo.finder.android.core.exception.NetworkException;
import com.fenlazo.finder.android.core.exception.PAHAlreadyException;
import com.fenlazo.finder.android.core.exception.PasswordExpiredException;
import com.fenlazo.finder.android.core.exception.PhoneNumberUnavailableException;
import com.fenlazo.finder.android.core.exception.RegistrationAccountException;
import com.fenlazo.finder.android.core.exception.ResendRequestAlreadySent;
import com.fenlazo.finder.android.core.exception.ResendRequestOutsideInvitePeriod;
import com.fenlazo.finder.android.core.exception.UnauthorizedException;
import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.Accuracy;
import com.fenlazo.finder.android.core.model.Address;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.AssetStatus;
import com.fenlazo.finder.android.core.model.Contact;
import com.fenlazo.finder.android.core.model.DeliveryResult;
import com.fenlazo.finder.android.core.model.GeocodeMatch;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.model.LocateError;
import com.fenlazo.finder.android.core.model.LocationHistory;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.model.ScheduleCheckEvent;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.model.SignupPhoneDetails;
import com.fenlazo.finder.android.core.model.finderapimodel_v1.ModelTranslator;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.gavfour.android.FenlaZoTracker;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;
import com.cydalix.finder.api.v1.hessian.ClassloadedCoreServiceLocator;
import com.cydalix.finder.api.v1.hessian.ServiceLocator;
import com.cydalix.finder.core.v1.api.AuthService;
import com.cydalix.finder.core.v1.api.CoreService;
import com.cydalix.finder.core.v1.api.exception.AuthenticationException;
import com.cydalix.finder.core.v1.api.exception.AuthorizationException;
import com.cydalix.finder.core.v1.api.exception.GatewayException;
import com.cydalix.finder.core.v1.api.exception.GeoException;
import com.cydalix.finder.core.v1.api.exception.OperationException;
import com.cydalix.finder.core.v1.api.exception.PersistException;
import com.cydalix.finder.core.v1.api.exception.ServiceException;
import com.cydalix.finder.core.v1.api.result.AuthResult;
import com.cydalix.finder.core.v1.api.result.GeocodeResult;
import com.cydalix.finder.core.v1.dto.TAccountData;
import com.cydalix.finder.core.v1.dto.TAddress;
import com.cydalix.finder.core.v1.dto.TAsset;
import com.cydalix.finder.core.v1.dto.TAuthToken;
import com.cydalix.finder.core.v1.dto.TCredentialRequestDeliveryType;
import com.cydalix.finder.core.v1.dto.TCredentialRequestDestination;
import com.cydalix.finder.core.v1.dto.TCredentialRequestPurpose;
import com.cydalix.finder.core.v1.dto.TCredentialRequestType;
import com.cydalix.finder.core.v1.dto.TDescriptor;
import com.cydalix.finder.core.v1.dto.TDevice;
import com.cydalix.finder.core.v1.dto.TImageInfo;
import com.cydalix.finder.core.v1.dto.TInfoPage;
import com.cydalix.finder.core.v1.dto.TLandmark;
import com.cydalix.finder.core.v1.dto.TLoginInfo;
import com.cydalix.finder.core.v1.dto.TLongLat;
import com.cydalix.finder.core.v1.dto.TPermission;
import com.cydalix.finder.core.v1.dto.TPhoneNumberPasswordAuthCredential;
import com.cydalix.finder.core.v1.dto.TRequiredCharacterType;
import com.cydalix.finder.core.v1.dto.admintool.TLocateNotification;
import com.cydalix.finder.core.v1.dto.admintool.TNetwork;
import com.cydalix.finder.core.v1.dto.admintool.TPhoneAccountData;
import com.cydalix.finder.core.v1.dto.alert.TScheduleCheck;
import com.cydalix.finder.core.v1.dto.job.TLocateJob;
import com.cydalix.finder.core.v1.dto.location.TLocateData;
import com.cydalix.finder.core.v1.dto.location.TLocateError;
import com.cydalix.finder.core.v1.dto.location.TLocateResult;
import com.cydalix.finder.core.v1.dto.location.TLocationErrorCode;
import com.cydalix.finder.core.v1.dto.location.TLocationEvent;
import com.cydalix.finder.core.v1.dto.location.TOnDemandLocateEvent;
import com.cydalix.finder.core.v1.dto.location.TScheduleCheckEvent;
import com.cydalix.finder.core.v1.dto.signup.TAssetInfo;
import com.cydalix.finder.core.v1.dto.signup.TClientType;
import com.cydalix.finder.core.v1.dto.signup.TServiceAvailable;
import com.cydalix.finder.core.v1.dto.signup.TSignUpPhoneDetails;
import com.cydalix.finder.core.v1.dto.signup.TTempPasswordSignUpCredential;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import proguard.annotation.Keep;

/**
 * Finder API backed by the Hessian core service. Instances share one cached service proxy and one
 * network callback through static fields, so a refresh or an unregister done by one instance
 * affects every other instance.
 */
@Keep
public class FinderApiV1HessianImpl extends BaseFinderApiUtil implements FinderApi {
    /**
     * Per-instance monitor held by addAssets while it matches the submitted assets against the
     * server's list and uploads their photos. Concurrent addAssets calls on the same instance
     * therefore do that matching one at a time; calls on different instances are not serialised by
     * it.
     */
    private final Object syncLock = new Object();

    static {
        // Runs once when the class loads, before getCoreService creates any proxy. Proxy.NO_PROXY
        // is the JDK's direct-connection marker, so Hessian calls bypass any configured HTTP
        // proxy.
        HessianProxyFactory.httpProxy = Proxy.NO_PROXY;
    }

    /**
     * Cached remote service proxy shared by all instances. getCoreService replaces it when it is
     * null or when the cache time kept in DataStore is missing or too old, and it keeps the
     * previous proxy if the replacement fails.
     */
    private static CoreService coreService = null;
    /**
     * Callback registered by requestNetworkLogin and unregistered by stopMMSRoutingService. It is
     * static so the unregister call can reach it without holding a reference to the manager that
     * created it. Each new login overwrites it.
     */
    private static ConnectivityManager.NetworkCallback networkCallback = null;

    /**
     * Lists the account's tracked assets. Each server asset becomes an Asset carrying id, display
     * name and phone number, with status NOT_LOCATED because this call returns no position. An
     * exception thrown by the service is translated by the catch chain below into a
     * FinderApiException with a message for its kind, or into a FinderAuthorizationException for
     * an invalid token.
     */
    @Override
    public List<Asset> getAssets() throws FinderApiException, FinderAuthorizationException {
        List<Asset> assets = null;

        try {
            try {
                TAuthToken authToken = getStoredAuthToken();
                List<TAsset> storedAssetList = getCoreService().getAccountService().getAssets(authToken);

                // The list is sized to the server result. A null result list from the service
                // would fail here and go to the generic Exception branch.
                assets = new ArrayList<Asset>(storedAssetList.size());

                for (int i = 0; i < storedAssetList.size(); i++) {
                    Asset asset = new Asset();
                    TAsset storedAsset = storedAssetList.get(i);
                    asset.setId(storedAsset.getId());
                    String name = storedAsset.getName();
                    String phoneNumber = storedAsset.getContactPhone();
                    // An unnamed asset is shown by its contact phone. For example, a name of null
                    // with contact phone "123" gives the display name "123", while the phone
                    // number field still holds "123".
                    if (name == null) {
                        name = phoneNumber;
                    }
                    asset.setName(name);
                    asset.setPhoneNumber(phoneNumber);
                    asset.setStatus(AssetStatus.NOT_LOCATED);
                    assets.add(asset);
                }
            } catch (HessianRuntimeException e) {
                // handleHessianError never returns normally. It rethrows the wrapped cause (or a
                // FinderApiException), and the outer catch blocks below translate that cause.
                handleHessianError(e);
            }
        } catch (AuthorizationException.InvalidToken iat) {
            handleAuthError(iat);
        } catch (AuthorizationException e) {
            Log.e("AuthorizationException :: " + e, e);
            handleAuthError(e);
        } catch (PersistException e) {
            Log.e("PersistException :: " + e, e);
            throw new FinderApiException(e, ErrorMessage.exception_persist);
        } catch (ServiceException e) {
            Log.e("ServiceException :: " + e, e);
            throw new FinderApiException(e, ErrorMessage.exception_service_not_available);
        } catch (GatewayException e) {
            Log.e("GatewayException :: " + e, e);
            throw new FinderApiException(e, ErrorMessage.exception_gateway);
        } catch (Exception ex) {
            // handleException returns the throwable rather than throwing it, so the explicit throw
            // is what ends the method here.
            throw handleException(ex);
        }

        return assets;
    }

    /**
     * Converts an authorization failure into the exception the UI expects. An invalid token
     * becomes FinderAuthorizationException. Any other subtype becomes FinderApiException carrying
     * the message chosen by getAuthErrorMessage. For a null argument it only logs and returns, so
     * callers passing a caught exception always end in a throw.
     */
    private void handleAuthError(AuthorizationException ae) throws FinderApiException, FinderAuthorizationException {
        Log.e("AuthorizationException Invalid Token:: " + ae);
        if (ae != null) {
            if (ae instanceof AuthorizationException.InvalidToken) {
                throw new FinderAuthorizationException(ErrorMessage.exception_authorization_invalid_token.toString(), ae);
            } else {
                throw new FinderApiException(ae, getAuthErrorMessage(ae));
            }
        }

    }

    /**
     * Downloads the asset's photo scaled to the configured IMAGE_WIDTH and IMAGE_HEIGHT and
     * decodes it into a Bitmap. Returns null when the server reports no image for the asset.
     */
    @Override
    public Bitmap getAssetImage(long assetId) throws FinderApiException, FinderAuthorizationException {
        Bitmap bmp = null;
        byte[] imgdata = null;
        try {
            try {
                CoreService cs = getCoreService();
                TAuthToken authToken = getStoredAuthToken();
                imgdata = cs.getImageService().getAssetImageData(authToken, assetId,
                        Conf.getInt("IMAGE_WIDTH"), Conf.getInt("IMAGE_HEIGHT"));
            } catch (HessianRuntimeException e) {
                handleHessianError(e);
            } catch (OperationException.NotFound nfe) {
            }
            if (imgdata != null) {
                bmp = BitmapFactory.decodeByteArray(imgdata, 0, imgdata.length);
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            }
        } catch (AuthorizationException.InvalidToken iat) {
            handleAuthError(iat);
        } catch (AuthorizationException e) {
            Log.e("AuthorizationException :: " + e, e);
            handleAuthError(e);
        } catch (PersistException e) {
            Log.e("PersistException :: " + e, e);
            throw new FinderApiException(e, ErrorMessage.exception_persist);
        } catch (ServiceException e) {
            Log.e("ServiceException :: " + e, e);
            throw new FinderApiException(e, ErrorMessage.exception_service_not_available);
        } catch (GatewayException e) {
            Log.e("GatewayException :: " + e, e);
            throw new FinderApiException(e, ErrorMessage.exception_gateway);
        } catch (Exception e) {
            throw handleException(e);
        }
        return bmp;
    }

    /**
     * Fetches the catalogue of stock avatar images, which needs no auth token. Every failure,
     * including service and authorization errors, is logged and swallowed, so callers get null
     * instead of an exception and must handle a null list.
     */
    public List<TImageInfo> getImageInfoList() {
        List<TImageInfo> imageList = null;
        try {
            try {
                CoreService cs = getCoreService();
                imageList = cs.getImageService().getStockImageInfo();
            } catch (HessianRuntimeException e) {
                handleHessianError(e);
            }
        } catch (AuthorizationException aex) {
            Log.e("AuthorizationException :: " + aex, aex);
        } catch (GatewayException e) {
            Log.e("GatewayException :: " + e, e);
        } catch (PersistException e) {
            Log.e("PersistException :: " + e, e);
        } catch (ServiceException e) {
            Log.e("ServiceException :: " + e, e);
        } catch (Exception e) {
            Log.e("Exception :: " + e, e);
        }
        return imageList;
    }

    /**
     * Fetches up to count location events for the asset between the two dates and converts each
     * one with toLocationHistory. The returned list is never null; it is empty when nothing usable
     * comes back.
     */
    @Override
    public List<LocationHistory> getHistoryRecord(long assetId, Date startDate, Date endDate, int count) throws FinderApiException,
            FinderAuthorizationException {
        List<LocationHistory> locationHistoryList = new ArrayList<LocationHistory>();
        TAuthToken token;
        try {
            try {
                token = getStoredAuthToken();
                List<TLocationEvent> tLocationEvents = getCoreService().getHistoryService().getLocationHistoryForAsset(token, assetId, startDate, endDate, count);
                for (TLocationEvent tLocationEvent : tLocationEvents) {
                    // toLocationHistory returns null for events whose result is neither data nor
                    // error, or whose data lacks accuracy or coordinates. Such events are dropped
                    // rather than added as empty entries.
                    LocationHistory locationHistory = toLocationHistory(tLocationEvent);
                    if (locationHistory != null) {
                        locationHistoryList.add(locationHistory);
                    }
                }
            } catch (HessianRuntimeException e) {
                handleHessianError(e);
            }
        } catch (AuthorizationException.InvalidToken iat) {
            handleAuthError(iat);
        } catch (AuthorizationException ae) {
            Log.e("AuthorizationException:: " + ae, ae);
            handleAuthError(ae);
        } catch (PersistException pe) {
            Log.e("PersistException:: " + pe, pe);
            throw new FinderApiException(pe, ErrorMessage.exception_persist);
        } catch (ServiceException se) {
            se.printStackTrace();
            Log.e("ServiceException:: " + se, se);
            throw new FinderApiException(se, ErrorMessage.exception_service_not_available);
        } catch (GatewayException ge) {
            Log.e("GatewayException:: " + ge, ge);
            throw new FinderApiException(ge, ErrorMessage.exception_gateway);
        } catch (Exception exc) {
            throw handleException(exc);
        }
        return locationHistoryList;
    }

    @Override
    public void suspendAccount() throws FinderApiException, FinderAuthorizationException {
        throw new RuntimeException("SuspendAccount not implemented for FinderApiV1Hessian");
    }

    /**
     * Lifts a suspension on the signed-in account. Unlike most methods here, an expired API URL
     * reported by getCoreService is mapped to its own exception_finder_url_expired message instead
     * of going through handleException.
     */
    @Override
    public void unsuspendAccount() throws FinderApiException, FinderAuthorizationException {
        try {
            try {
                getCoreService().getAccountService().unsuspendAccount(getStoredAuthToken());
            } catch (HessianRuntimeException e) {
                handleHessianError(e);
            }
        } catch (ServiceException se) {
            Log.e("ServiceException:: " + se, se);
            throw new FinderApiException(se, ErrorMessage.exception_service_not_available);
        } catch (FinderApiUrlExpiredException e) {
            Log.e("FinderApiUrlExpiredException" + e);
            throw new FinderApiException(e, ErrorMessage.exception_finder_url_expired);
        } catch (AuthorizationException ae) {
            Log.e("AuthorizationException:: " + ae, ae);
            handleAuthError(ae);
        } catch (GatewayException ge) {
            throw new FinderApiException(ge, ErrorMessage.exception_gateway);
        } catch (Exception e) {
            throw handleException(e);
        }
    }

    /**
     * Asks the service to send a password-reset credential by SMS to the given number. Returns the
     * delivery flags only when the service reports an SMS or email as sent; any other outcome, or
     * a null result, yields null.
     */
    @Override
    public DeliveryResult requestNewPassword(String msisdn) throws FinderApiException, FinderAuthorizationException {
        try {
            try {
                CoreService cs = getCoreService();
                // The request uses the language code of Locale.US ("en"), purpose RESET_PASSWORD,
                // destination IPHONE, delivery SMS and credential type PASSWORD. No auth token is
                // needed because the user is not signed in at this point.
                com.cydalix.finder.core.v1.api.result.DeliveryResult res = cs.getAuthService().requestCredential(
                        new TDescriptor(msisdn, TDescriptor.Type.PHONENUMBER),
                        Locale.US.getLanguage(), TCredentialRequestPurpose.RESET_PASSWORD,
                        TCredentialRequestDestination.IPHONE, TCredentialRequestDeliveryType.SMS, TCredentialRequestType.PASSWORD);
                if (res != null) {
                    com.cydalix.finder.core.v1.api.result.DeliveryResult.ActionTaken at = res.getActionTaken();
                    // Only SMS_SENT and EMAIL_SENT count as success. Any other action taken leaves
                    // the method at the final return null.
                    if (com.cydalix.finder.core.v1.api.result.DeliveryResult.ActionTaken.SMS_SENT == at
                            || com.cydalix.finder.core.v1.api.result.DeliveryResult.ActionTaken.EMAIL_SENT == at) {
                        DeliveryResult r = new DeliveryResult();
                        r.setAuthReset(res.isAuthReset());
                        r.setResend(res.isResend());
                        return r;
                    }
                }
            } catch (HessianRuntimeException e) {
                handleHessianError(e);
            }
        } catch (AuthenticationException.NoSuchAccount nsa) {
            Log.e("AuthenticationException.NoSuchAccount:: " + nsa, nsa);
            throw new FinderApiException(nsa, ErrorMessage.exception_authentication_no_such_account);
        } catch (AuthenticationException.PasswordExpired pe) {
            Log.e("AuthenticationException.PasswordExpired:: " + pe, pe);
            throw new FinderApiException(pe, ErrorMessage.exception_authentication_password_expired);
        } catch (OperationException.NotFound nf) {
            Log.e("OperationException.NotFound:: " + nf, nf);
            throw new FinderApiException(nf, ErrorMessage.exception_operation_not_found);
        } catch (OperationException.DuplicateAccount da) {
            Log.e("OperationException.DuplicateAccount:: " + da, da);
            throw new FinderApiException(da, ErrorMessage.exception_operation_duplicate_account);
        } catch (AuthorizationException ae) {
            Log.e("AuthorizationException:: " + ae, ae);
            handleAuthError(ae);
        } catch (PersistException pe) {
            Log.e("PersistException:: " + pe, pe);
            throw new FinderApiException(pe, ErrorMessage.exception_persist);
        } catch (ServiceException se) {
            Log.e("ServiceException:: " + se, se);
            throw new FinderApiException(se, ErrorMessage.exception_service_not_available);
        } catch (GatewayException ge) {
            Log.e("GatewayException:: " + ge, ge);
            throw new FinderApiException(ge, ErrorMessage.exception_gateway);
        } catch (Exception e) {
            throw handleException(e);
        }
        return null;
    }

    /**
     * Fetches the account's saved landmarks and converts each with ModelTranslator. A null list
     * from the service becomes an empty list, so on success the caller never sees null.
     */
    @Override
    public List<Landmark> getLandmarks() throws FinderApiException, FinderAuthorizationException {
        List<Landmark> landmarks = null;
        try {
            try {
                TAuthToken authToken = getStoredAuthToken();
                List<TLandmark> tLandmarkList = getCoreService().getLandmarkService().getLandmarks(authToken);
                if (tLandmarkList != null) {
                    landmarks = new ArrayList<Landmark>(tLandmarkList.size());
                    for (TLandmark tLandMark : tLandmarkList) {
                        landmarks.add(ModelTranslator.getLandmark(tLandMark));
                    }
                } else {
                    landmarks = new ArrayList<Landmark>();
                }
            } catch (HessianRuntimeException e) {
                handleHessianError(e);
            }
        } catch (AuthorizationException.InvalidToken iat) {
            handleAuthError(iat);
        } catch (AuthorizationException ae) {
            Log.e("AuthorizationException:: " + ae, ae);
            handleAuthError(ae);
        } catch (PersistException pe) {
            Log.e("PersistException:: " + pe, pe);
            throw new FinderApiException(pe, ErrorMessage.exception_persist);
        } catch (ServiceException se) {
            Log.e("ServiceException:: " + se, se);
            throw new FinderApiException(se, ErrorMessage.exception_service_not_available);
        } catch (GatewayException ge) {
            Log.e("GatewayException:: " + ge, ge);
            throw new FinderApiException(ge, ErrorMessage.exception_gateway);
        } catch (Exception e) {
            throw handleException(e);
        }
        return landmarks;
    }

    /**
     * Creates a landmark on the server from the model's location, address and name, and returns
     * the server's version, which carries the id the server assigned.
     */
    @Override
    public Landmark addLandmark(Landmark landmark) throws FinderApiException, FinderAuthorizationException {
        Landmark tlandmark = null;
        try {
            try {
                TAuthToken authToken = getStoredAuthToken();
                TLongLat tLongLat = ModelTranslator.getTLongLat(landmark.getLocation());
                TAddress tAddress = ModelTranslator.getTAddress(landmark.getAddress());
                TLandmark landmarkfinal = getCoreService().getLandmarkService().addLandmark(authToken, tLongLat, tAddress, landmark.getName());
                tlandmark = ModelTranslator.getLandmark(landmarkfinal);
            } catch (HessianRuntimeException e) {
                handleHessianError(e);
            }
        } catch (OperationException.Duplicate d) {
            Log.e("Duplicate:: " + d, d);
            throw new FinderApiException(d, ErrorMessage.exception_duplicate_name);
        } catch (AuthorizationException.InvalidToken iat) {
            handleAuthError(iat);
        } catch (AuthorizationException ae) {
            Log.e("AuthorizationException:: " + ae, ae);
            handleAuthError(ae);
        } catch (PersistException pe) {
            Log.e("PersistException:: " + pe, pe);
            throw new FinderApiException(pe, ErrorMessage.exception_persist);
        } catch (ServiceException se) {
            Log.e("ServiceException:: " + se, se);
            throw new FinderApiException(se, ErrorMessage.exception_service_not_available);
        } catch (GatewayException ge) {
            Log.e("GatewayException:: " + ge, ge);
            throw new FinderApiException(ge, ErrorMessage.exception_gateway);
        } catch (Exception e) {
            throw handleException(e);
        }
        return tlandmark;
    }

    /**
     * Sends the whole landmark, translated to its transfer form, as a replacement for the stored
     * one. A name clash with another landmark is reported as exception_duplicate_name.
     */
    @Override
    public void updateLandmark(Landmark landmark) throws FinderApiException, FinderAuthorizationException {
        try {
            try {
                TAuthToken authToken = getStoredAuthToken();
                TLandmark tLandmarkFinal = ModelTranslator.getTLandmark(landmark);
                getCoreService().getLandmarkService().updateLandmark(authToken, tLandmarkFinal);
            } catch (HessianRuntimeException e) {
                handleHessianError(e);
            }
        } catch (OperationException.DuplicateName dn) {
            Log.e("DuplicateName:: " + dn, dn);
            throw new FinderApiException(dn, ErrorMessage.exception_duplicate_name);
        } catch (AuthorizationException.InvalidToken iat) {
            handleAuthError(iat);
        } catch (AuthorizationException ae) {
            Log.e("AuthorizationException:: " + ae, ae);
            handleAuthError(ae);
        } catch (PersistException pe) {
            Log.e("PersistException:: " + pe, pe);
            throw new FinderApiException(pe, ErrorMessage.exception_persist);
        } catch (ServiceException se) {
            Log.e("ServiceException:: " + se, se);
            throw new FinderApiException(se, ErrorMessage.exception_service_not_available);
        } catch (GatewayException ge) {
            Log.e("GatewayException:: " + ge, ge);
            throw new FinderApiException(ge, ErrorMessage.exception_gateway);
        } catch (Exception e) {
            throw handleException(e);
        }
    }

    /**
     * Deletes a landmark by id. The usual catch chain maps service failures to FinderApiException
     * messages.
     */
    @Override
    public void deleteLandmark(long landmarkId) throws FinderApiException, FinderAuthorizationException {
        try {
            try {
                TAuthToken authToken = getStoredAuthToken();
                getCoreService().getLandmarkService().deleteLandmark(authToken, landmarkId);
            } catch (HessianRuntimeException e) {
                handleHessianError(e);
            }
        } catch (AuthorizationException.InvalidToken iat) {
            handleAuthError(iat);
        } catch (AuthorizationException ae) {
            Log.e("AuthorizationException:: " + ae, ae);
            handleAuthError(ae);
        } catch (PersistException pe) {
            Log.e("PersistException:: " + pe, pe);
            throw new FinderApiException(pe, ErrorMessage.exception_persist);
        } catch (ServiceException se) {
            Log.e("ServiceException:: " + se, se);
            throw new FinderApiException(se, ErrorMessage.exception_service_not_available);
        } catch (GatewayException ge) {
            Log.e("GatewayException:: " + ge, ge);
            throw new FinderApiException(ge, ErrorMessage.exception_gateway);
        } catch (Exception e) {
            throw handleException(e);
        }
    }

    /**
     * Looks up coordinates for the zip code stored on the account. It makes two remote calls in
     * sequence: account data, then geocoding of the zip. Returns null when the account has no zip
     * code.
     */
    @Override
    public LongLat getParentZipcodeLocation() throws FinderApiException, FinderAuthorizationException {
        LongLat longLat = null;
        try {
            try {
                TAuthToken authToken = getStoredAuthToken();
                TAccountData tad = getCoreService().getAccountService().getAccountData(authToken);
                if (tad.getZipcode() != null) {
                    TLongLat tll = getCoreService().getGeoService().getCoordForZipcode(tad.getZipcode());
                    // LongLat takes longitude first, then latitude, matching the getter order used
                    // here.
                    longLat = new LongLat(tll.getLongitude(), tll.getLatitude());
                }
            } catch (HessianRuntimeException e) {
                handleHessianError(e);
            }
        } catch (AuthorizationException.InvalidToken iat) {
            handleAuthError(iat);
        } catch (AuthorizationException ae) {
            Log.e("AuthorizationException :: " + ae, ae);
            handleAuthError(ae);
        } catch (OperationException.NotFound nf) {
            // A zip code the geo service cannot place is reported as exception_operation_not_found
            // rather than returning null.
            Log.e("Lat Long for Zip code NotFound :: " + nf, nf);
            throw new FinderApiException(nf, ErrorMessage.exception_operation_not_found);
        } catch (PersistException pe) {
            Log.e("PersistException :: " + pe, pe);
            throw new FinderApiException(pe, ErrorMessage.exception_persist);
        } catch (ServiceException se) {
            Log.e("ServiceException :: " + se, se);
            throw new FinderApiException(se, ErrorMessage.exception_service_not_available);
        } catch (GatewayException ge) {
            Log.e("GatewayException :: " + ge, ge);
            throw new FinderApiException(ge, ErrorMessage.exception_gateway);
        } catch (Exception ex) {
            throw handleException(ex);
        }
        return longLat;
    }

    /**
     * Renames an asset by fetching it, changing its name and sending it back with updateAsset. The
     * read and the write are separate calls, so other fields in the stored asset are sent back as
     * read.
     */
    @Override
    public void changeAssetName(String newName, long assetId) throws FinderApiException, FinderAuthorizationException {
        // The not-found case is recorded in a flag and thrown only after the try block. That way
        // it is not caught by the generic Exception branch and passed through handleException.
        boolean assetNotFound = false;
        try {
            try {
                TAuthToken authToken = getStoredAuthToken();
                TAsset asset = getCoreService().getAccountService().getAsset(authToken, assetId);
                if (asset == null) {
                    assetNotFound = true;
                } else {
                    asset.setName(newName);
                    getCoreService().getAccountService().updateAsset(authToken, asset);
                }
            } catch (HessianRuntimeException e) {
                handleHessianError(e);
            }
        } catch (AuthorizationException.InvalidToken iat) {
            handleAuthError(iat);
        } catch (AuthorizationException ae) {
            Log.e("AuthorizationException :: " + ae, ae);
            handleAuthError(ae);
        } catch (PersistException pe) {
            Log.e("PersistException :: " + pe, pe);
            throw new FinderApiException(pe, ErrorMessage.exception_persist);
        } catch (ServiceException se) {
            Log.e("ServiceException :: " + se, se);
            throw new FinderApiException(se, ErrorMessage.exception_service_not_available);
        } catch (GatewayException ge) {
            Log.e("GatewayException :: " + ge, ge);
            throw new FinderApiException(ge, ErrorMessage.exception_gateway);
        } catch (OperationException.DuplicateName dn) {
            Log.e("DuplicateName:: " + dn, dn);
            throw new FinderApiException(dn, ErrorMessage.exception_duplicate_child_name);
        } catch (Exception ex) {
            throw handleException(ex);
        }
        if (assetNotFound) {
            // The FinderApiException here carries no cause, only the asset_not_found message.
            throw new FinderApiException(null, ErrorMessage.asset_not_found);
        }
    }

    /**
     * Turns a device Location into LocateData with a street address from the server. A null
     * location is only logged and returns null without a remote call.
     */
    @Override
    public LocateData reverseGeocode(Location location) throws FinderApiException, FinderAuthorizationException {
        LocateData ld = null;
        if (location == null) {
            Log.e("Missing location");
        } else {
            try {
                try {
                    TAuthToken authToken = getStoredAuthToken();
                    LongLat ll = new LongLat(location);
                    TLongLat callll = ModelTranslator.getTLongLat(ll);
                    TAddress addr = getCoreService().getGeoService().reverseGeocode(authToken, callll);
                    Address a = ModelTranslator.getAddress(addr);
                    // The timestamp is the current time, not the fix time of the Location. The
                    // accuracy radius is truncated to an int, so an accuracy of 12.7 m becomes 12.
                    // The desired confidence comes from configuration.
                    ld = new LocateData(new Date(System.currentTimeMillis()), ll, new Accuracy((int) location.getAccuracy(), 0,
                            Conf.getDouble("DESIRED_CONFIDENCE"), 0.0), a);
                } catch (HessianRuntimeException e) {
                    handleHessianError(e);
                    ld = null;
                }
            } catch (GeoException ge) {
                throw new FinderApiException(ge, ErrorMessage.exception_geo);
            } catch (AuthorizationException.InvalidToken iat) {
                handleAuthError(iat);
            } catch (AuthorizationException ae) {
                handleAuthError(ae);
            } catch (PersistException pe) {
                throw new FinderApiException(pe, ErrorMessage.exception_persist);
            } catch (ServiceException se) {
                throw new FinderApiException(se, ErrorMessage.exception_service_not_available);
            } catch (GatewayException ge) {
                throw new FinderApiException(ge, ErrorMessage.exception_gateway);
            } catch (Exception e) {
                throw handleException(e);
            }
        }
        return ld;
    }

    /**
     * Geocodes an address into candidate matches. A null address is sent as a null TAddress.
     * Returns null when the service returns no list, and otherwise only matches whose address has
     * a city, state and country.
     */
    @Override
    public List<GeocodeMatch> geocode(Address address) throws FinderApiException, FinderAuthorizationException {
        List<GeocodeMatch> geocodeMatchList = null;
        try {
            try {
                TAuthToken authToken = getStoredAuthToken();
                TAddress tAddress = null;
                if (address != null) {
                    tAddress = new TAddress(address.getStreetaddr(), address.getCity(), address.getState(), address.getZipcode(), address.getCountry());
                }
                List<GeocodeResult> grl = getCoreService().getGeoService().geocode(authToken, tAddress);
                if (grl != null) {
                    geocodeMatchList = new ArrayList<GeocodeMatch>(grl.size());
                    for (GeocodeResult gr : grl) {
                        GeocodeMatch geocodeMatch = ModelTranslator.getGeocodeMatch(gr);
                        Address addr = geocodeMatch.getAddress();
                        // Matches missing any of city, state or country are dropped. For example,
                        // of three results where one lacks a state, two are returned.
                        if (addr != null && addr.getCity() != null && addr.getCountry() != null && addr.getState() != null) {
                            geocodeMatchList.add(geocodeMatch);
                        }
                    }
                }
            } catch (HessianRuntimeException e) {
                handleHessianError(e);
            }
        } catch (GeoException.NoData nd) {
            Log.e("NoData :: " + nd, nd);
            throw new FinderApiException(nd, ErrorMessage.exception_geo_no_data);
        } catch (GeoException ge) {
            Log.e("GeoException :: " + ge, ge);
            throw new FinderApiException(ge, ErrorMessage.exception_geo);
        } catch (AuthorizationException.InvalidToken iat) {
            handleAuthError(iat);
        } catch (AuthorizationException ae) {
            Log.e("AuthorizationException :: " + ae, ae);
            handleAuthError(ae);
        } catch (PersistException pe) {
            Log.e("PersistException :: " + pe, pe);
            throw new FinderApiException(pe, ErrorMessage.exception_persist);
        } catch (ServiceException se) {
            Log.e("ServiceException :: " + se, se);
            throw new FinderApiException(se, ErrorMessage.exception_service_not_available);
        } catch (GatewayException ge) {
            Log.e("GatewayException :: " + ge, ge);
            throw new FinderApiException(ge, ErrorMessage.exception_gateway);
        } catch (Exception e) {
            throw handleException(e);
        }
        return geocodeMatchList;
    }


    /**
     * Fetches the account's scheduled location checks. Unlike getLandmarks, a null list from the
     * service is returned as null, not as an empty list.
     */
    @Override
    public List<ScheduleCheck> getScheduleChecks() throws FinderApiException, FinderAuthorizationException {
        List<ScheduleCheck> modelSchChkList = null;
        try {
            try {
                TAuthToken authToken = getStoredAuthToken();
                List<TScheduleCheck> tschChkList = getCoreService().getAlertService().getScheduleChecks(authToken);
                if (tschChkList != null) {
                    modelSchChkList = new ArrayList<ScheduleCheck>(tschChkList.size());
                } else {
                    return modelSchChkList;
                }
                for (TScheduleCheck tscl : tschChkList) {
                    ScheduleCheck sck = ModelTranslator.getScheduleCheck(tscl);
                    modelSchChkList.add(sck);
                }
            } catch (HessianRuntimeException e) {
                handleHessianError(e);
            }
        } catch (AuthorizationException.InvalidToken iat) {
            handleAuthError(iat);
        } catch (AuthorizationException ae) {
            Log.e("AuthorizationException:: " + ae, ae);
            handleAuthError(ae);
        } catch (PersistException pe) {
            Log.e("PersistException:: " + pe, pe);
            throw new FinderApiException(pe, ErrorMessage.exception_persist);
        } catch (ServiceException se) {
            Log.e("ServiceException:: " + se, se);
            throw new FinderApiException(se, ErrorMessage.exception_service_not_available);
        } catch (GatewayException ge) {
            Log.e("GatewayException:: " + ge, ge);
            throw new FinderApiException(ge, ErrorMessage.exception_gateway);
        } catch (Exception ex) {
            throw handleException(ex);
        }
        return modelSchChkList;
    }


    /**
     * Fetches the account data and shortens its time zone to the part after the first slash before
     * returning it.
     */
    @Override
    public AccountData getAccountData() throws FinderApiException, FinderAuthorizationException {
        AccountData accountData = null;
        TAuthToken authToken;
        TAccountData tAccountData;
        try {
            try {
                authToken = getStoredAuthToken();
                tAccountData = getCoreService().getAccountService().getAccountData(authToken);
                accountData = ModelTranslator.getAccountData(tAccountData);
                String timeZoneString = accountData.getTimeZoneString();
                if (timeZoneString != null) {
                    // For "Europe/Paris", indexOf gives 6, so the timezone becomes "Paris". With
                    // no slash, indexOf is -1 and substring(0) keeps the whole string.
                    int indexOfForwardSlash = timeZoneString.indexOf('/');
                    accountData.setTimezone(timeZoneString.substring(indexOfForwardSlash + 1));
                }
            } catch (HessianRuntimeException e) {
                handleHessianError(e);
            }
        } catch (AuthorizationException.InvalidToken iat) {
            handleAuthError(iat);
        } catch (AuthorizationException ae) {
            Log.e("AuthorizationException:: " + ae, ae);
            handleAuthError(ae);
        } catch (PersistException pe) {
            Log.e("PersistException:: " + pe, pe);
            throw new FinderApiException(pe, ErrorMessage.exception_persist);
        } catch (ServiceException se) {
            Log.e("ServiceException:: " + se, se);
            throw new FinderApiException(se, ErrorMessage.exception_service_not_available);
        } catch (GatewayException ge) {
            Log.e("GatewayException:: " + ge, ge);
            throw new FinderApiException(ge, ErrorMessage.exception_gateway);
        } catch (Exception ex) {
            throw handleException(ex);
        }
        return accountData;
    }

    /**
     * Changes the account email on the server, then calls getAccountData, which makes another
     * remote fetch. Both invalid email and persistence failures are reported with the generic
     * email_default_error message.
     */
    @Override
    public void changeAccountEmail(String email) throws FinderApiException, FinderAuthorizationException {
        TAuthToken authToken;
        try {
            try {
                authToken = getStoredAuthToken();
                getCoreService().getAccountService().changeAccountEmail(authToken, email);
                getAccountData().setEmail(email);
            } catch (HessianRuntimeException e) {
                handleHessianError(e);
            }
        } catch (OperationException.InvalidParameter inp) {
            Log.e("InvalidParameter:: " + inp, inp);
            throw new FinderApiException(inp, ErrorMessage.email_default_error);
        } catch (OperationException.DuplicateEmail de) {
            Log.e("DuplicateEmail:: " + de, de);
            throw new FinderApiException(de, ErrorMessage.exception_operation_duplicate_email);
        } catch (AuthorizationException.InvalidToken iat) {
            handleAuthError(iat);
        } catch (AuthorizationException ae) {
            Log.e("AuthorizationException:: " + ae, ae);
            handleAuthError(ae);
        } catch (PersistException pe) {
            Log.e("PersistException:: " + pe, pe);
            throw new FinderApiException(pe, ErrorMessage.email_default_error);
        } catch (ServiceException se) {
            Log.e("ServiceException:: " + se, se);
            throw new FinderApiException(se, ErrorMessage.exception_service_not_available);
        } catch (GatewayException ge) {
            Log.e("GatewayException:: " + ge, ge);
            throw new FinderApiException(ge, ErrorMessage.exception_gateway);
        } catch (Exception ex) {
            throw handleException(ex);
        }
    }

    /**
     * Removes an asset from the account by id. Service failures are mapped by the usual catch
     * chain.
     */
    @Override
    public void deleteAsset(long assetId) throws FinderApiException, FinderAuthorizationException {
        TAuthToken authToken;
        try {
            try {
                authToken = getStoredAuthToken();
                getCoreService().getAccountService().deleteAsset(authToken, assetId);
            } catch (HessianRuntimeException e) {
                handleHessianError(e);
            }
        } catch (AuthorizationException.InvalidToken iat) {
            handleAuthError(iat);
        } catch (AuthorizationException ae) {
            Log.e("AuthorizationException:: " + ae, ae);
            handleAuthError(ae);
        } catch (PersistException pe) {
            Log.e("PersistException:: " + pe, pe);
            throw new FinderApiException(pe, ErrorMessage.exception_persist);
        } catch (ServiceException se) {
            Log.e("ServiceException:: " + se, se);
            throw new FinderApiException(se, ErrorMessage.exception_service_not_available);
        } catch (GatewayException ge) {
            Log.e("GatewayException:: " + ge, ge);
            throw new FinderApiException(ge, ErrorMessage.exception_gateway);
        } catch (Exception ex) {
            throw handleException(ex);
        }
    }

    /**
     * Changes the account password. The new password is checked against the server's policy before
     * the change call, so a rejected password is reported with a specific message and no change is
     * attempted.
     */
    @Override
    public void changePassword(String oldPassword, String newPassword) throws FinderApiException, FinderAuthorizationException {
        TAuthToken authToken;
        try {
            CoreService cs = getCoreService();
            AuthService as = cs.getAuthService();
            try {
                as.validatePassword(newPassword);
                authToken = getStoredAuthToken();
                as.changePassword(authToken, oldPassword, newPassword);
            } catch (HessianRuntimeException e) {
                handleHessianError(e);
            }
        } catch (AuthenticationException.RejectedPassword.TooShort ts) {
            Log.e("TooShort:: " + ts, ts);
            throw new FinderApiException(ts, ErrorMessage.password_invalid_error);
        } catch (AuthenticationException.RejectedPassword.TooLong tl) {
            Log.e("TooLong:: " + tl, tl);
            throw new FinderApiException(tl, ErrorMessage.password_invalid_error);
        } catch (AuthenticationException.RejectedPassword.InsecurePassword ip) {
            Log.e("InsecurePassword:: " + ip, ip);
            throw new FinderApiException(ip, ErrorMessage.password_invalid_error);
        } catch (AuthenticationException.RejectedPassword.IllegalCharactersInPassword icip) {
            Log.e("IllegalCharactersInPassword:: " + icip, icip);
            throw new FinderApiException(icip, ErrorMessage.not_allowed_character);
        } catch (AuthenticationException.RejectedPassword.MissingRequiredCharacterType mct) {
            // The missing character type selects the message: ALPHA gives
            // should_contain_one_letter, NUMERIC gives should_contain_one_number, and any other
            // type keeps password_invalid_error.
            Log.e("MissingRequiredCharacterType :: " + mct, mct);
            TRequiredCharacterType reqCT = mct.getType();
            ErrorMessage errMsg = ErrorMessage.password_invalid_error;
            if (TRequiredCharacterType.ALPHA == reqCT) {
                errMsg = ErrorMessage.should_contain_one_letter;
            } else if (TRequiredCharacterType.NUMERIC == reqCT) {
                errMsg = ErrorMessage.should_contain_one_number;
            }
            throw new FinderApiException(mct, errMsg);
        } catch (ServiceException se) {
            Log.e("ServiceException :: " + se, se);
            throw new FinderApiException(se, ErrorMessage.exception_service_not_available);
        } catch (AuthenticationException.BadCredentials bc) {
            Log.e("BadCredentials :: " + bc, bc);
            throw new FinderApiException(bc, ErrorMessage.old_password_not_matched);
        } catch (AuthenticationException.AccountBlocked ab) {
            Log.e("AccountBlocked :: " + ab, ab);
            throw new FinderApiException(ab, ErrorMessage.exception_authentication_account_blocked);
        } catch (AuthenticationException.CannotChangeOwnPassword ccp) {
            Log.e("CannotChangeOwnPassword :: " + ccp, ccp);
            throw new FinderApiException(ccp, ErrorMessage.exception_authentication_cannot_change_own_pwd);
        } catch (AuthenticationException.NoSuchAccount nsa) {
            Log.e("NoSuchAccount :: " + nsa, nsa);
            throw new FinderApiException(nsa, ErrorMessage.exception_authentication_no_such_account);
        } catch (AuthorizationException.InvalidToken iat) {
            handleAuthError(iat);
        } catch (AuthorizationException.NotPermitted np) {
            Log.e("NotPermitted :: " + np, np);
            throw new FinderApiException(np, ErrorMessage.exception_authorization_not_permitted);
        } catch (PersistException pe) {
            Log.e("PersistException:: " + pe, pe);
            throw new FinderApiException(pe, ErrorMessage.exception_persist);
        } catch (GatewayException ge) {
            Log.e("GatewayException:: " + ge, ge);
            throw new FinderApiException(ge, ErrorMessage.exception_gateway);
        } catch (Exception ex) {
            throw handleException(ex);
        }
    }

    /**
     * Converts one history event into a LocationHistory, or returns null when the event is not
     * usable. A usable event has either an error result, or a data result that has both accuracy
     * and coordinates.
     */
    private LocationHistory toLocationHistory(TLocationEvent tLocationEvent) {
        LocationHistory location = null;
        final int assetId = (int) tLocationEvent.getAssetId();
        final String assetName = tLocationEvent.getAssetName();
        final Date dateRecorded = tLocationEvent.getDateRecorded();
        final TLocateData tlocData;
        final TLocateError tlocError;
        final LocateData locateData;
        final LocateError locError;
        TLocateResult tLocResult = tLocationEvent.getResult();
        // The result is polymorphic. Exactly one of tlocData and tlocError ends up non-null, or
        // both are null for an unknown result type, which makes the method return null below.
        if (tLocResult instanceof TLocateData) {
            tlocData = (TLocateData) tLocResult;
            tlocError = null;
        } else if (tLocResult instanceof TLocateError) {
            tlocError = (TLocateError) tLocResult;
            tlocData = null;
        } else {
            tlocError = null;
            tlocData = null;
        }
        if (tlocData != null) {
            // Data without accuracy or coordinates is discarded, so no history entry is built from
            // a partial fix.
            if (tlocData.getAccuracy() != null && tlocData.getLongLat() != null) {
                locateData = ModelTranslator.getLocateData(tlocData);
                locError = null;
            } else {
                return location;
            }
        } else if (tlocError != null) {
            locError = ModelTranslator.getLocateError(tlocError);
            locateData = null;
        } else {
            return location;
        }
        // Scheduled-check events keep their schedule details. Other events get an empty landmark
        // name instead of a null one.
        if (tLocationEvent instanceof TScheduleCheckEvent) {
            ScheduleCheckEvent scheckevent = ModelTranslator.getScheduleCheckEvent((TScheduleCheckEvent) tLocationEvent);
            location = new LocationHistory(assetId, assetName, dateRecorded, locateData, locError, scheckevent);
        } else {
            location = new LocationHistory(assetId, assetName, dateRecorded, locateData, locError);
            location.setLandmarkName("");
        }
        return location;
    }

    /**
     * Signs in with phone number and password, stores the returned token in DataStore, and then
     * inspects the granted permissions. Suspended accounts and accounts still in registration are
     * turned into exceptions.
     */
    private TAuthToken loginWithCredentials(String msisdn, String password) throws FinderApiException, RegistrationAccountException {
        TAuthToken authToken;
        TLoginInfo loginInfo;
        Set<TPermission> allowed = null;
        try {
            try {
                AuthService authService = getCoreService().getAuthService();
                TPhoneNumberPasswordAuthCredential tpnpac = new TPhoneNumberPasswordAuthCredential(msisdn, password);
                AuthResult authResult = authService.auth(tpnpac);
                authToken = authResult.getToken();
                // The token is stored before the permission checks, so even a login later rejected
                // as suspended or still registering leaves its token in DataStore. An empty string
                // is stored when no token came back.
                DataStore.setAuthToken(authToken == null ? "" : authToken);
                loginInfo = authResult.getLoginInfo();
                if (loginInfo != null) {
                    allowed = loginInfo.getAllowed();
                }
                if (allowed != null) {
                    // Suspension is detected only when both UNSUSPEND_SELF and SUSPENDED are
                    // granted. The thrown AccountSuspended is caught below and becomes
                    // exception_authentication_account_suspended.
                    if (allowed.contains(TPermission.UNSUSPEND_SELF) && allowed.contains(TPermission.SUSPENDED)) {
                        throw new AuthenticationException.AccountSuspended();
                    }
                }
                if (allowed != null) {
                    // REGISTRATION, REGISTRATION_INCOMPLETE or TEMP_PASSWORD_SIGNUP means sign-up
                    // is unfinished. RegistrationAccountException reaches the final Exception
                    // branch and is rethrown there as a new RegistrationAccountException.
                    if (allowed.contains(TPermission.REGISTRATION) || allowed.contains(TPermission.REGISTRATION_INCOMPLETE)) {
                        throw new RegistrationAccountException();
                    }

                    if (allowed.contains(TPermission.TEMP_PASSWORD_SIGNUP)) {
                        throw new RegistrationAccountException();
                    }
                }
            } catch (HessianRuntimeException e) {
                handleHessianError(e);
                authToken = null;
            }
        } catch (AuthenticationException.AccountBlocked ab) {
            Log.e("AccountBlocked :: " + ab, ab);
            throw new FinderApiException(ab, ErrorMessage.exception_authentication_account_blocked);
        } catch (AuthenticationException.AccountSuspended as) {
            Log.e("AccountSuspended :: " + as, as);
            throw new FinderApiException(as, ErrorMessage.exception_authentication_account_suspended);
        } catch (AuthenticationException.PasswordExpired pe) {
            Log.e("PasswordExpired :: " + pe, pe);
            throw new FinderApiException(pe, ErrorMessage.exception_authentication_password_expired);
        } catch (AuthenticationException.BadCredentials bc) {
            Log.e("BadCredentials :: " + bc, bc);
            throw new FinderApiException(bc, ErrorMessage.exception_authentication_bad_credentials);
        } catch (AuthenticationException.NoSuchAccount nsa) {
            // An unknown number is reported with the same bad-credentials message as a wrong
            // password.
            Log.e("NoSuchAccount :: " + nsa, nsa);
            throw new FinderApiException(nsa, ErrorMessage.exception_authentication_bad_credentials);
        } catch (AuthenticationException.PendingAccount pa) {
            Log.e("PendingAccount :: " + pa, pa);
            throw new FinderApiException(pa, ErrorMessage.exception_authentication_pending_account);
        } catch (AuthenticationException.ServiceNotAvailable sna) {
            Log.e("ServiceNotAvailable :: " + sna, sna);
            throw new FinderApiException(sna, ErrorMessage.exception_service_not_available);
        } catch (AuthorizationException.NotPermitted np) {
            // Being not permitted is treated as an unfinished registration, not as an
            // authorization error.
            Log.e("NotPermitted :: " + np, np);
            throw new RegistrationAccountException();
        } catch (PersistException pe) {
            Log.e("PersistException :: " + pe, pe);
            throw new FinderApiException(pe, ErrorMessage.exception_persist);
        } catch (ServiceException se) {
            Log.e("ServiceException :: " + se, se);
            throw new FinderApiException(se, ErrorMessage.exception_service_not_available);
        } catch (GatewayException ge) {
            Log.e("GatewayException :: " + ge, ge);
            throw new FinderApiException(ge, ErrorMessage.exception_gateway);
        } catch (Exception ex) {
            // A FinderApiException here comes from handleHessianError. It is wrapped again with
            // the same message so the declared types are preserved. Anything else unexpected
            // becomes the default sign-in error.
            if (ex instanceof FinderApiException) {
                throw new FinderApiException(ex, ex.getMessage());
            } else if (ex instanceof RegistrationAccountException) {
                throw new RegistrationAccountException();
            } else {
                Log.e("Exception:: " + ex, ex);
                throw new FinderApiException(ex, ErrorMessage.exception_default_sign_in);
            }
        }
        return authToken;
    }

    /**
     * Returns whatever DataStore holds as the auth token, cast to the service's token type. The
     * login paths store it through DataStore.setAuthToken.
     */
    private TAuthToken getStoredAuthToken() {
        return (TAuthToken) DataStore.getAuthToken();
    }

    /**
     * Returns the cached proxy, rebuilding it when there is none or when the cached URL time is
     * missing or at least FINDER_API_CACHE_MAX_AGE old. For example, with a one-hour limit, a URL
     * cached 60 minutes ago is refreshed and one cached 59 minutes ago is reused. Throws
     * ServiceException when no proxy exists afterwards.
     */
    private CoreService getCoreService() throws ServiceException, FinderApiUrlExpiredException {
        Long finderApiUrlCacheTime = DataStore.getFinderApiUrlCacheTime();
        if (coreService == null || finderApiUrlCacheTime == null || (System.currentTimeMillis() - finderApiUrlCacheTime >= FINDER_API_CACHE_MAX_AGE)) {

            try {
                try {
                    // The URL is resolved before the locator is asked for a proxy at
                    // this.serviceUrl.
                    getServiceUrl();
                    coreService = ClassloadedCoreServiceLocator.getService(this.serviceUrl);
                    // Checks the API status against the new proxy. An expired status propagates as
                    // FinderApiUrlExpiredException, while other failures are logged, and the proxy
                    // that was just assigned is kept.
                    checkFinderApiUrlStatus();
                } catch (HessianRuntimeException e) {
                    handleHessianError(e);
                }
            } catch (MalformedURLException mal) {
                Log.e("MalformedURLException " + mal);
            } catch (FinderApiUrlExpiredException e) {
                Log.e("FinderApiUrlExpiredException" + e);
                throw e;
            } catch (Exception e) {
                Log.e("Exception " + e);
            }
        }
        if (coreService == null) {
            throw new ServiceException("Service Unavailable");
        }
        return coreService;
    }

    /**
     * Uploads the bitmap as the asset's photo and stores the result on the asset. When updatePhoto
     * yields null (no bitmap, or out of memory), the asset's photo is set to null as well.
     */
    @Override
    public Bitmap updateMemberPhoto(Asset asset, Bitmap bitmap) throws FinderApiException, FinderAuthorizationException {
        bitmap = updatePhoto(asset.getId(), bitmap);
        asset.setPhoto(bitmap);
        return bitmap;
    }

    /**
     * Returns the terms-of-service URL from the meta service. No auth token is needed, and a
     * missing page is reported as exception_default.
     */
    @Override
    public String getTermsOfService() throws FinderApiException {
        String url = "";
        try {
            try {
                url = getCoreService().getMetaService().getInformationUrl(TInfoPage.TOS);
            } catch (HessianRuntimeException e) {
                handleHessianError(e);
            }
        } catch (OperationException.NotFound nfe) {
            Log.e("Exception:: " + nfe, nfe);
            throw new FinderApiException(nfe, ErrorMessage.exception_default);
        } catch (ServiceException se) {
            Log.e("Exception:: " + se, se);
            throw new FinderApiException(se, ErrorMessage.exception_service_not_available);
        } catch (Exception ex) {
            throw handleException(ex);
        }
        return url;
    }

    /**
     * Lists phone lines on the account that are not tracked yet and returns them as Assets named,
     * numbered and identified by their MDN.
     */
    @Override
    public List<Asset> getNonAddedPhones(boolean isForceDownload) throws FinderApiException, FinderAuthorizationException {
        List<Asset> assets = null;
        TAuthToken authToken;
        try {
            try {
                authToken = getStoredAuthToken();
                List<TPhoneAccountData> phoneAccountDataList = getCoreService().getAccountService().getNonAddedPhones(authToken);
                assets = new ArrayList<Asset>();
                // On a forced download, chooseStockImage is called with -1 for both numeric
                // arguments. Any failure of that call is ignored so the phone list is still
                // returned.
                if (isForceDownload) {
                    try {
                        getCoreService().getImageService().chooseStockImage(authToken, -1, -1);
                    } catch (Exception ex) {
                    }
                }
                for (TPhoneAccountData phoneAccData : phoneAccountDataList) {
                    Asset asset = new Asset();
                    asset.setName(phoneAccData.getMdn());
                    asset.setPhoneNumber(phoneAccData.getMdn());
                    asset.setStatus(AssetStatus.NOT_LOCATED);
                    // The id is the MDN parsed as a long, so "123" gives id 123. An MDN with
                    // non-digit characters throws NumberFormatException, which ends up in
                    // handleException.
                    asset.setId(Long.parseLong(phoneAccData.getMdn()));
                    assets.add(asset);
                }
            } catch (HessianRuntimeException e) {
                handleHessianError(e);
            }
        } catch (AuthorizationException.InvalidToken iat) {
            handleAuthError(iat);
        } catch (AuthorizationException ae) {
            Log.e("AuthorizationException:: " + ae, ae);
            handleAuthError(ae);
        } catch (PersistException pe) {
            Log.e("PersistException:: " + pe, pe);
            throw new FinderApiException(pe, ErrorMessage.exception_persist);
        } catch (ServiceException se) {
            Log.e("ServiceException:: " + se, se);
            throw new FinderApiException(se, ErrorMessage.exception_service_not_available);
        } catch (GatewayException ge) {
            Log.e("GatewayException:: " + ge, ge);
            throw new FinderApiException(ge, ErrorMessage.exception_gateway);
        } catch (Exception ex) {
            throw handleException(ex);
        }
        return assets;
    }

    /**
     * Returns true only when the service reports MOST_RECENT, CURRENT or DEPRECATED. Any other
     * status throws FinderApiUrlExpiredException. Service or other failures make it return false
     * instead of throwing.
     */
    @Override
    public boolean checkFinderApiUrlStatus() throws FinderApiException, FinderApiUrlExpiredException {
        String status = "";
        boolean statusFlag = true;
        try {
            try {
                status = getCoreService().getMetaService().getApiStatus().name();
                // Status names are compared as strings, so the server enum's name must equal the
                // local FINDER_API_STATUS constant's toString.
                if ((!status.equals(BaseFinderApiUtil.FINDER_API_STATUS.MOST_RECENT.toString())
                        && !status.equals(BaseFinderApiUtil.FINDER_API_STATUS.CURRENT.toString())
                        && !status.equals(BaseFinderApiUtil.FINDER_API_STATUS.DEPRECATED.toString()))) {
                    statusFlag = false;
                    throw new FinderApiUrlExpiredException();
                }
            } catch (HessianRuntimeException e) {
                statusFlag = false;
                handleHessianError(e);
            }
        } catch (ServiceException se) {
            statusFlag = false;
        } catch (FinderApiUrlExpiredException e) {
            statusFlag = false;
            throw e;
        } catch (Exception e) {
            statusFlag = false;
        }
        return statusFlag;
    }

    /**
     * Adds one asset on the server, finds its server id by reloading the asset list and matching
     * on phone number, writes that id back into the given asset, and uploads its photo if it has
     * one.
     */
    @Override
    public void addAsset(Asset asset) throws FinderApiException, FinderAuthorizationException {
        TAuthToken authToken;
        try {
            try {
                Bitmap bmpAsset = null;
                // The photo is copied before the network calls, and the copy is what gets uploaded
                // after the server id is known.
                if (asset.getPhoto() != null) {
                    bmpAsset = Bitmap.createBitmap(asset.getPhoto());
                }
                authToken = getStoredAuthToken();
                // New assets are registered with periodic locate notification and a null final
                // argument.
                getCoreService().getAccountService().addAsset(authToken, asset.getName(), asset.getPhoneNumber(), TLocateNotification.PERIODICALLY, null);
                // The add call returns no id, so a full getAssets round trip is made. Its
                // FinderApiException or FinderAuthorizationException goes through the final
                // Exception branch.
                List<Asset> assets = getAssets();
                Asset addedAsset = null;
                for (Asset tAsset : assets) {
                    // The first asset with an equal phone number wins. An asset with a null phone
                    // number in the server list would throw here.
                    if (tAsset.getPhoneNumber().equals(asset.getPhoneNumber())) {
                        addedAsset = tAsset;
                        asset.setId(tAsset.getId());
                        break;
                    }
                }
                // The photo is uploaded only when a matching asset was found. If no match exists,
                // the asset keeps its old id and no upload happens.
                if (bmpAsset != null && addedAsset != null) {
                    addedAsset.setPhoto(updatePhoto(addedAsset.getId(), bmpAsset));
                }
            } catch (HessianRuntimeException e) {
                handleHessianError(e);
            }
        } catch (OperationException.DuplicatePhoneNumber dpn) {
            Log.e("DuplicatePhoneNumber:: " + dpn, dpn);
            throw new FinderApiException(dpn, ErrorMessage.exception_operation_duplicate_phonenumber);
        } catch (OperationException.DuplicateName n) {
            Log.e("DuplicateName:: " + n, n);
            throw new FinderApiException(n, ErrorMessage.exception_operation_duplicate_name);
        } catch (OperationException.AlreadyAtMaximum aatm) {
            Log.e("AlreadyAtMaximum:: " + aatm, aatm);
            throw new FinderApiException(aatm, ErrorMessage.exception_operation_already_at_maximum);
        } catch (OperationException.InvalidParameter i) {
            Log.e("InvalidParameter:: " + i, i);
            throw new FinderApiException(i, ErrorMessage.exception_operation_invalid_parameter);
        } catch (OperationException.NoDataFound ndf) {
            Log.e("NoDataFound:: " + ndf, ndf);
            throw new FinderApiException(ndf, ErrorMessage.exception_operation_no_data_found);
        } catch (AuthorizationException.InvalidToken iat) {
            handleAuthError(iat);
        } catch (AuthorizationException ae) {
            Log.e("AuthorizationException:: " + ae, ae);
            handleAuthError(ae);
        } catch (PersistException pe) {
            Log.e("PersistException:: " + pe, pe);
            throw new FinderApiException(pe, ErrorMessage.exception_persist);
        } catch (ServiceException se) {
            Log.e("ServiceException:: " + se, se);
            throw new FinderApiException(se, ErrorMessage.exception_service_not_available);
        } catch (GatewayException ge) {
            Log.e("GatewayException:: " + ge, ge);
            throw new FinderApiException(ge, ErrorMessage.exception_gateway);
        } catch (Exception ex) {
            throw handleException(ex);
        }
    }


    /**
     * Adds several assets, then reloads the list once and, for each submitted asset, copies the
     * server id and uploads its photo. Adds are sent one by one, so a failure midway leaves the
     * earlier assets added on the server.
     */
    @Override
    public void addAssets(List<Asset> assets) throws FinderApiException, FinderAuthorizationException {
        TAuthToken authToken;
        try {
            try {
                authToken = getStoredAuthToken();
                for (Asset address : assets) {
                    getCoreService().getAccountService().addAsset(authToken, address.getName(), address.getPhoneNumber(),
                            TLocateNotification.PERIODICALLY, null);
                }
                List<Asset> addedAssets = getAssets();
                // The matching and uploads run under syncLock, so two addAssets calls on this
                // instance do not interleave their id updates and uploads.
                synchronized (syncLock) {
                    for (Asset responseAsset : assets) {
                        for (Asset tAsset : addedAssets) {
                            // The matching is by phone number, so two submitted assets with the
                            // same number both receive the id of the first server asset with that
                            // number.
                            if (tAsset.getPhoneNumber().equals(responseAsset.getPhoneNumber())) {
                                responseAsset.setId(tAsset.getId());
                                Bitmap assetBitmap = null;
                                if (responseAsset.getPhoto() != null) {
                                    assetBitmap = Bitmap.createBitmap(responseAsset.getPhoto());
                                }
                                if (assetBitmap != null) {
                                    tAsset.setPhoto(updatePhoto(tAsset.getId(), assetBitmap));
                                }
                                break;
                            }
                        }
                    }
                }
            } catch (HessianRuntimeException e) {
                handleHessianError(e);
            }
        } catch (OperationException.DuplicatePhoneNumber dpn) {
            Log.e("DuplicatePhoneNumber:: " + dpn, dpn);
            throw new FinderApiException(dpn, ErrorMessage.exception_operation_duplicate_phonenumber);
        } catch (OperationException.DuplicateName n) {
            Log.e("DuplicateName:: " + n, n);
            throw new FinderApiException(n, ErrorMessage.exception_operation_duplicate_name);
        } catch (OperationException.AlreadyAtMaximum aatm) {
            Log.e("AlreadyAtMaximum:: " + aatm, aatm);
            throw new FinderApiException(aatm, ErrorMessage.exception_operation_already_at_maximum);
        } catch (OperationException.InvalidParameter i) {
            Log.e("InvalidParameter:: " + i, i);
            throw new FinderApiException(i, ErrorMessage.exception_operation_invalid_parameter);
        } catch (OperationException.NoDataFound ndf) {
            Log.e("NoDataFound:: " + ndf, ndf);
            throw new FinderApiException(ndf, ErrorMessage.exception_operation_no_data_found);
        } catch (AuthorizationException.InvalidToken iat) {
            handleAuthError(iat);
        } catch (AuthorizationException ae) {
            Log.e("AuthorizationException:: " + ae, ae);
            handleAuthError(ae);
        } catch (PersistException pe) {
            Log.e("PersistException:: " + pe, pe);
            throw new FinderApiException(pe, ErrorMessage.exception_persist);
        } catch (ServiceException se) {
            Log.e("ServiceException:: " + se, se);
            throw new FinderApiException(se, ErrorMessage.exception_service_not_available);
        } catch (GatewayException ge) {
            Log.e("GatewayException:: " + ge, ge);
            throw new FinderApiException(ge, ErrorMessage.exception_gateway);
        } catch (Exception ex) {
            throw handleException(ex);
        }
    }

    /**
     * Uploads the bitmap as the asset's image.
     *
     * @return the uploaded bitmap, or null if none was given or it could not be uploaded
     */
    public Bitmap updatePhoto(long assetId, Bitmap bmpAsset) throws FinderApiException, FinderAuthorizationException {
        TAuthToken authToken;
        try {
            try {
                authToken = getStoredAuthToken();
                // A null bitmap makes no remote call and is returned as null.
                if (bmpAsset != null) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 100 has no effect on the bytes. The
                    // whole image is held in memory as a byte array before upload.
                    bmpAsset.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    byte[] byteArrAsset = bos.toByteArray();

                    // Two steps in order: the bytes go to a temporary slot for the asset, then
                    // promoteTempImageData makes them the asset's image. Without the promote, the
                    // upload does not become the asset's image.
                    getCoreService().getImageService().uploadCustomImageToTemp(authToken, assetId, byteArrAsset);
                    getCoreService().getImageService().promoteTempImageData(authToken, assetId);
                    bos.close();
                }
            } catch (HessianRuntimeException e) {
                handleHessianError(e);
            }
        } catch (AuthorizationException ae) {
            Log.e("AuthorizationException:: " + ae, ae);
            handleAuthError(ae);
        } catch (ServiceException se) {
            Log.e("ServiceException:: " + se, se);
            throw new FinderApiException(se, ErrorMessage.exception_service_not_available);
        } catch (GatewayException ge) {
            Log.e("GatewayException:: " + ge, ge);
            throw new FinderApiException(ge, ErrorMessage.exception_gateway);
        } catch (OutOfMemoryError oomerr) {
            Log.e("OutOfMemory error occurred");
            bmpAsset = null;
        } catch (Exception ex) {
            throw handleException(ex);
        }
        return bmpAsset;
    }

    /**
     * Chooses the user message for an authorization failure by its subtype, testing them in order.
     * Subtypes not listed fall back to the generic exception_authorization message.
     */
    private ErrorMessage getAuthErrorMessage(AuthorizationException e) {
        ErrorMessage errorMessage = ErrorMessage.exception_authorization;
        if (e instanceof AuthorizationException.AccountSuspended) {
            errorMessage = ErrorMessage.exception_authorization_account_suspended;
        } else if (e instanceof AuthorizationException.DemoAccount) {
            errorMessage = ErrorMessage.exception_authorization_demo_account;
        } else if (e instanceof AuthorizationException.InvalidToken) {
            errorMessage = ErrorMessage.exception_authorization_invalid_token;
        } else if (e instanceof AuthorizationException.NotPermitted) {
            errorMessage = ErrorMessage.exception_authorization_not_permitted;
        } else if (e instanceof AuthorizationException.TemporaryPassword) {
            errorMessage = ErrorMessage.exception_authorization_temp_password;
        } else if (e instanceof AuthorizationException.UnprovisionedAccount) {
            errorMessage = ErrorMessage.exception_authorization_unprovisioned_account;
        }
        return errorMessage;
    }

    /**
     * Builds the list of stock avatar bitmaps offered at sign-up, one remote image download per
     * catalogue entry. Returns null when the catalogue cannot be fetched or any step throws.
     */
    @Override
    public List<Bitmap> getSignUpAssetAvatarList() {
        List<Bitmap> bitmaps = null;
        try {
            List<TImageInfo> imageList = getImageInfoList();
            if (imageList != null) {
                // The array keeps the catalogue order, and entries stay null for images
                // loadStockImage could not fetch, so the list can contain nulls.
                Bitmap[] bmArray = new Bitmap[imageList.size()];
                int i = 0;
                for (TImageInfo tImageinfo : imageList) {
                    bmArray[i] = loadStockImage(tImageinfo.getId());
                    i++;
                }
                bitmaps = new ArrayList<Bitmap>(Arrays.asList(bmArray));
            }
        } catch (HessianRuntimeException e) {
            Log.e("HessianRuntimeException:: " + e, e);
        } catch (Exception e) {
            Log.e("Exception:: " + e, e);
        }
        return bitmaps;
    }

    /**
     * Completes account creation with the details gathered in SignUpInfo and the token previously
     * set on it by tempPasswordAuth or signupAuth.
     */
    @Override
    public void signUp(SignUpInfo info) throws FinderApiException, FinderAuthorizationException {
        TAuthToken authToken;
        String msisdn = info.getPhoneNumber();
        String userName = info.getDisplayName();
        String emailId = info.getEmail();
        String zipCode = info.getZipcode();
        String locale = info.getLocale();
        String password = info.getPassword();
        boolean isTrialAccount = info.isCanGetTrial();
        try {
            try {
                // A missing or blank locale is replaced by Locale.US.toString(), which is "en_US".
                if (locale == null || locale.trim().length() <= 0) {
                    locale = Locale.US.toString();
                }
                // The token comes from the SignUpInfo, not from DataStore, because sign-up runs
                // before a normal login has stored one.
                authToken = (TAuthToken) info.getAuthToken();
                List<Asset> assetList = info.getAssetList();
                ArrayList<TAssetInfo> tAssetList = new ArrayList<TAssetInfo>();
                if (assetList != null) {
                    for (Asset asset : assetList) {
                        TAssetInfo tAssetInfo = new TAssetInfo(asset.getName(), asset.getPhoneNumber(), TLocateNotification.PERIODICALLY);
                        tAssetList.add(tAssetInfo);
                    }
                }
                // assetsAdded is true exactly when at least one child asset was supplied. Each
                // asset is sent with periodic locate notification.
                boolean assetsAdded = tAssetList.size() > 0;
                TClientType clientType = TClientType.ANDROID_DEVICE_APP;
                getCoreService().getSignUpService().signUp(authToken, msisdn, userName, emailId, zipCode, locale, password, isTrialAccount, tAssetList, assetsAdded, clientType);
            } catch (HessianRuntimeException e) {
                handleHessianError(e);
            }
        } catch (AuthenticationException.ServiceNotAvailable sna) {
            Log.e("PersistException:: " + sna, sna);
            throw new FinderApiException(sna, ErrorMessage.exception_service_not_available);
        } catch (AuthorizationException ae) {
            Log.e("PersistException:: " + ae, ae);
            handleAuthError(ae);
        } catch (OperationException.Duplicate ndd) {
            Log.e("PersistException:: " + ndd, ndd);
            throw new FinderApiException(ndd, ErrorMessage.exception_operation_duplicate);
        } catch (OperationException.InvalidParameter ip) {
            Log.e("PersistException:: " + ip, ip);
            throw new FinderApiException(ip, ErrorMessage.exception_operation_invalid_parameter);
        } catch (OperationException.NoAssetsAdded naa) {
            Log.e("PersistException:: " + naa, naa);
            throw new FinderApiException(naa, ErrorMessage.exception_operation_no_assets_added);
        } catch (OperationException.NotFound nf) {
            Log.e("PersistException:: " + nf, nf);
            throw new FinderApiException(nf, ErrorMessage.exception_operation_not_found);
        } catch (PersistException pe) {
            Log.e("PersistException:: " + pe, pe);
            throw new FinderApiException(pe, ErrorMessage.exception_persist);
        } catch (ServiceException se) {
            Log.e("ServiceException:: " + se, se);
            throw new FinderApiException(se, ErrorMessage.exception_service_not_available);
        } catch (GatewayException ge) {
            Log.e("GatewayException:: " + ge, ge);
            throw new FinderApiException(ge, ErrorMessage.exception_gateway);
        } catch (Exception ex) {
            throw handleException(ex);
        }
    }

    /**
     * Checks a candidate password against the server's policy without changing anything.
     * Rejections are mapped to the same messages that changePassword uses.
     */
    @Override
    public void validatePassword(String password) throws FinderApiException {
        try {
            try {
                CoreService cs = getCoreService();
                AuthService as = cs.getAuthService();
                as.validatePassword(password);
            } catch (HessianRuntimeException e) {
                handleHessianError(e);
            }
        } catch (AuthenticationException.RejectedPassword.TooShort ts) {
            Log.e("TooShort:: " + ts, ts);
            throw new FinderApiException(ts, ErrorMessage.password_invalid_error);
        } catch (AuthenticationException.RejectedPassword.TooLong tl) {

            Log.e("TooLong:: " + tl, tl);
            throw new FinderApiException(tl, ErrorMessage.password_invalid_error);
        } catch (AuthenticationException.RejectedPassword.InsecurePassword ip) {
            Log.e("InsecurePassword:: " + ip, ip);
            throw new FinderApiException(ip, ErrorMessage.password_invalid_error);
        } catch (AuthenticationException.RejectedPassword.IllegalCharactersInPassword icp) {
            Log.e("IllegalCharactersInPassword:: " + icp, icp);
            throw new FinderApiException(icp, ErrorMessage.not_allowed_character);
        } catch (AuthenticationException.RejectedPassword.MissingRequiredCharacterType mrct) {
            Log.e("MissingRequiredCharacterType :: " + mrct, mrct);
            TRequiredCharacterType reqCT = mrct.getType();
            ErrorMessage errMsg = ErrorMessage.password_invalid_error;
            if (TRequiredCharacterType.ALPHA == reqCT) {
                errMsg = ErrorMessage.should_contain_one_letter;
            } else if (TRequiredCharacterType.NUMERIC == reqCT) {
                errMsg = ErrorMessage.should_contain_one_number;
            }
            throw new FinderApiException(mrct, errMsg);
        } catch (ServiceException se) {
            Log.e("ServiceException :: " + se, se);
            throw new FinderApiException(se, ErrorMessage.exception_service_not_available);
        } catch (Exception ex) {
            throw handleException(ex);
        }
    }

    /**
     * Signs in with loginWithCredentials and reports whether a token came back. Failures propagate
     * unchanged as FinderApiException or RegistrationAccountException.
     */
    @Override
    public boolean auth(String msisdn, String password) throws FinderApiException, RegistrationAccountException {
        try {
            TAuthToken authToken = loginWithCredentials(msisdn, password);
            return authToken != null ? true : false;
        } catch (Exception ex) {
            throw ex;
        }
    }

    // Loads a stock image and clips it to rounded corners
    private Bitmap loadStockImage(int imageId) throws FinderApiException, FinderAuthorizationException {
        Bitmap roundedBitmap = null;
        try {
            try {
                Canvas canvas = new Canvas();
                Paint paint = new Paint();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                byte[] imageData = null;
                // An image the server has no data for is not an error. imageData stays null, and
                // the method returns null.
                try {
                    imageData = getCoreService().getImageService()
                            .getStockImageData(imageId, Conf.getInt("IMAGE_WIDTH"), Conf.getInt("IMAGE_HEIGHT"));
                } catch (OperationException.NoDataFound ndf) {
                }
                if (imageData != null) {
                    Bitmap sourceBitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                    int width = sourceBitmap.getWidth();
                    int height = sourceBitmap.getHeight();
                    // The target is ARGB_8888 so the clipped-off corners stay transparent.
                    roundedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    canvas.setBitmap(roundedBitmap);
                    Path path = new Path();
                    Rect rect = new Rect(0, 0, width, height);
                    // Corners are rounded with a radius of 3 pixels on both axes, whatever the
                    // image size.
                    path.addRoundRect(new RectF(rect), 3.0F, 3.0F, Path.Direction.CCW);
                    canvas.clipPath(path);
                    canvas.drawBitmap(sourceBitmap, rect, rect, paint);
                    // The decoded source is recycled once it is drawn, so only the rounded copy
                    // stays alive.
                    sourceBitmap.recycle();
                }
            } catch (HessianRuntimeException e) {
                handleHessianError(e);
            }
        } catch (PersistException pe) {
            Log.e("PersistException :: " + pe, pe);
        } catch (ServiceException se) {
            Log.e("ServiceException :: " + se, se);
        } catch (GatewayException ge) {
            Log.e("GatewayException :: " + ge, ge);
        } catch (Exception ex) {
            throw handleException(ex);
        }
        return roundedBitmap;
    }

    /**
     * Authenticates with a temporary sign-up password and stores the returned token in info.
     */
    @Override
    public void tempPasswordAuth(SignUpInfo info, String tempPwd) throws FinderApiException, PasswordExpiredException {
        TAuthToken authToken;
        TLoginInfo loginInfo;
        Set<TPermission> allowed = null;
        try {
            try {
                CoreService cs = getCoreService();
                AuthService authService = cs.getAuthService();
                TTempPasswordSignUpCredential tpnpac = new TTempPasswordSignUpCredential(info.getPhoneNumber(), tempPwd);
                AuthResult authResult = null;
                // A null auth service or auth result skips the permission check and token
                // handling. The method then only logs and returns without setting a token on info.
                if (authService != null) {
                    authResult = authService.auth(tpnpac);
                }
                if (authResult != null) {
                    loginInfo = authResult.getLoginInfo();
                } else {
                    loginInfo = null;
                }
                if (loginInfo != null) {
                    allowed = loginInfo.getAllowed();
                }
                // When permissions are known, the account must hold REGISTRATION or
                // TEMP_PASSWORD_SIGNUP. Otherwise it is treated as suspended and reported with the
                // suspended-account message.
                if (allowed != null) {
                    if (allowed.contains(TPermission.REGISTRATION)
                            || allowed.contains(TPermission.TEMP_PASSWORD_SIGNUP)) {
                    } else {
                        throw new AuthenticationException.AccountSuspended();
                    }

                }
                if (authResult == null) {
                    Log.e("Cannot retrieve auth token");
                } else {
                    authToken = authResult.getToken();
                    info.setAuthToken(authToken);
                    // The phone number becomes the provisional display name.
                    info.setDisplayName(info.getPhoneNumber());
                }
            } catch (HessianRuntimeException e) {
                handleHessianError(e);
            }
        } catch (AuthenticationException.AccountBlocked ab) {
            Log.e("AccountBlocked:: " + ab, ab);
            throw new FinderApiException(ab, ErrorMessage.exception_authentication_account_blocked);
        } catch (AuthenticationException.AccountSuspended as) {
            Log.e("AccountSuspended:: " + as, as);
            throw new FinderApiException(as, ErrorMessage.exception_authentication_account_suspended);
        } catch (AuthenticationException.PasswordExpired pe) {
            // An expired temporary password is thrown as PasswordExpiredException, not
            // FinderApiException, so callers can ask for a new one.
            Log.e("PasswordExpired:: " + pe, pe);
            throw new PasswordExpiredException(pe, ErrorMessage.exception_authorization_password_expired.toString());
        } catch (AuthenticationException.BadCredentials bc) {
            Log.e("BadCredentials:: " + bc, bc);
            throw new FinderApiException(bc, ErrorMessage.exception_authentication_bad_credentials);
        } catch (AuthenticationException.NoSuchAccount nsa) {
            Log.e("NoSuchAccount:: " + nsa, nsa);
            throw new FinderApiException(nsa, ErrorMessage.exception_authentication_no_such_account);
        } catch (AuthenticationException.PendingAccount pa) {
            Log.e("PendingAccount:: " + pa, pa);
            throw new FinderApiException(pa, ErrorMessage.exception_authentication_pending_account);
        } catch (AuthenticationException.ServiceNotAvailable sna) {
            Log.e("ServiceNotAvailable:: " + sna, sna);
            throw new FinderApiException(sna, ErrorMessage.exception_service_not_available);
        } catch (AuthorizationException.NotPermitted np) {
            Log.e("NotPermitted:: " + np, np);
            throw new FinderApiException(np, ErrorMessage.exception_authorization_not_permitted);
        } catch (PersistException pe) {
            Log.e("PersistException:: " + pe, pe);
            throw new FinderApiException(pe, ErrorMessage.exception_persist);
        } catch (ServiceException se) {
            Log.e("ServiceException:: " + se, se);
            throw new FinderApiException(se, ErrorMessage.exception_service_not_available);
        } catch (GatewayException ge) {
            Log.e("GatewayException:: " + ge, ge);
            throw new FinderApiException(ge, ErrorMessage.exception_gateway);
        } catch (Exception ex) {
            throw handleException(ex);
        }
    }

    /**
     * Starts an on-demand locate job and polls its status until it completes or LOCATE_TIMEOUT_SEC
     * passes. Returns the position, or throws LocateFailedException carrying a LocateError.
     */
    @Override
    public LocateData requestLocation(long assetId) throws FinderApiException, LocateFailedException, FinderAuthorizationException {
        LocateData locateData = null;
        byte[] jobIdBytes;
        TAuthToken authToken;
        try {
            try {
                authToken = getStoredAuthToken();
                TLocateJob tLocJob = getCoreService().getLocationService().requestLocation(authToken, assetId);
                jobIdBytes = tLocJob.getJobId();
                // The configured timeout is in seconds. For example, 60 gives a deadline 60000 ms
                // from now.
                long finishtime = System.currentTimeMillis() + (Conf.getInt("LOCATE_TIMEOUT_SEC") * 1000);
                // Each round sleeps LOCATION_REQUEST_SLEEP_TIME milliseconds and then re-reads the
                // job by its id. With a 60 s timeout and a 2000 ms sleep, that is about 30 status
                // checks at most. Interrupts are ignored and polling continues.
                while (!tLocJob.isCompleted() && System.currentTimeMillis() < finishtime) {
                    try {
                        Thread.sleep(Conf.getInt("LOCATION_REQUEST_SLEEP_TIME"));
                    } catch (InterruptedException e) {
                    }
                    tLocJob = getCoreService().getLocationService().checkLocationRequestStatus(authToken, jobIdBytes);
                }
                // A job still incomplete at the deadline is reported as a TIMEOUT locate error. A
                // completed but failed job carries its own TLocateError as the result.
                if (!tLocJob.isCompleted()) {
                    LocateError locError = new LocateError(TLocationErrorCode.TIMEOUT.name());
                    Log.i("Locate:Error never completed");
                    throw new LocateFailedException(locError);
                } else if (!tLocJob.isSuccess()) {
                    TLocateError tLerror = (TLocateError) tLocJob.getResult();
                    Log.i("Locate:Error" + tLerror.getLocationErrorCode().name());
                    LocateError locError = ModelTranslator.getLocateError(tLerror);
                    throw new LocateFailedException(locError);
                } else {
                    // A successful job's result is taken to be TLocateData.
                    locateData = (LocateData) ModelTranslator.getLocateData((TLocateData) tLocJob.getResult());
                }
            } catch (HessianRuntimeException e) {
                handleHessianError(e);
                locateData = null;
            }
        } catch (AuthorizationException.InvalidToken nl) {
            locateData = null;
            handleAuthError(nl);
        } catch (AuthorizationException ae) {
            Log.e("AuthorizationException :: " + ae, ae);
            handleAuthError(ae);
        } catch (PersistException pe) {
            Log.e("PersistException :: " + pe, pe);
            throw new FinderApiException(pe, ErrorMessage.exception_persist);
        } catch (ServiceException se) {
            Log.e("ServiceException :: " + se, se);
            throw new FinderApiException(se, ErrorMessage.exception_service_not_available);
        } catch (GatewayException ge) {
            Log.e("GatewayException :: " + ge, ge);
            throw new FinderApiException(ge, ErrorMessage.exception_gateway);
        } catch (Exception e) {
            throw handleException(e);
        }
        return locateData;
    }

    /**
     * Reports whether the signed-in account holds the TRIAL_ACCOUNT permission, using fresh login
     * info from the server.
     */
    @Override
    public boolean isTrialAccount() throws FinderApiException, FinderAuthorizationException {
        boolean isTrialAccount = false;
        try {
            try {
                TAuthToken authToken = getStoredAuthToken();
                TLoginInfo tLoginInfo = getCoreService().getAuthService().getUpdatedLoginInfo(authToken);
                if (tLoginInfo.getAllowed().contains(TPermission.TRIAL_ACCOUNT)) {
                    isTrialAccount = true;
                }
            } catch (HessianRuntimeException e) {
                isTrialAccount = false;
                handleHessianError(e);
            }
        } catch (PersistException pe) {
            Log.e("PersistException :: " + pe, pe);
            throw new FinderApiException(pe, ErrorMessage.exception_persist);
        } catch (ServiceException se) {
            Log.e("ServiceException :: " + se, se);
            throw new FinderApiException(se, ErrorMessage.exception_service_not_available);
        } catch (GatewayException ge) {
            Log.e("GatewayException :: " + ge, ge);
            throw new FinderApiException(ge, ErrorMessage.exception_gateway);
        } catch (AuthorizationException.AccountSuspended as) {
            Log.e("AccountSuspended :: " + as, as);
            throw new FinderApiException(as, ErrorMessage.exception_authentication_account_suspended);
        } catch (AuthorizationException.InvalidToken tk) {
            Log.e("InvalidToken :: " + tk, tk);
            throw new FinderAuthorizationException(tk.getMessage(), tk);
        } catch (AuthorizationException.NotPermitted np) {
            Log.e("NotPermitted :: " + np, np);
            throw new FinderApiException(np, ErrorMessage.exception_authorization_not_permitted);
        } catch (Exception e) {
            throw handleException(e);
        }
        return isTrialAccount;
    }

    /**
     * Checks whether the number can sign up and, if so, asks the service to send a temporary
     * sign-up password by SMS. Numbers already registered or on corporate-liable accounts end in
     * their own exception types.
     */
    @Override
    public void requestTempPassword(SignUpInfo info) throws FinderApiException, AlreadyRegisteredAccountException, CorporateLiableException {
        String phoneNumber = info.getPhoneNumber();
        boolean showAlreadyRegistered = false, showCorpLiable = false;
        try {
            try {
                TSignUpPhoneDetails spd = getCoreService().getSignUpService().getSignupPhoneDetails(phoneNumber);
                TServiceAvailable tServiceAvailable = spd.getAvailable();
                // The FinderApiException thrown here is caught by the final Exception branch. The
                // flag set just before makes that branch throw AlreadyRegisteredAccountException
                // with the formatted number.
                if (TServiceAvailable.ALREADY_REGISTERED == tServiceAvailable) {
                    showAlreadyRegistered = true;
                    throw new FinderApiException(null, ErrorMessage.already_have_account.toString() + " " + phoneNumber);
                } else if (TServiceAvailable.UNAVAILABLE_FOR_ACCOUNT_TYPE_CORPORATE_LIABLE != tServiceAvailable) {
                    // Whether a trial is offered is recorded on info before the request, and
                    // signUp later reads it.
                    info.setCanGetTrial(tServiceAvailable.isCanGetTrial());
                    TDescriptor descriptor = new TDescriptor(phoneNumber, TDescriptor.Type.PHONENUMBER);
                    String locale = info.getLocale();
                    TCredentialRequestPurpose criteria = TCredentialRequestPurpose.SIGNUP;
                    TCredentialRequestDestination destination = TCredentialRequestDestination.IPHONE;
                    TCredentialRequestDeliveryType deliveryType = TCredentialRequestDeliveryType.SMS;
                    TCredentialRequestType type = TCredentialRequestType.PASSWORD;
                    getCoreService().getAuthService().requestCredential(descriptor,
                            locale, criteria, destination, deliveryType, type);
                } else {
                    // As above, the flag makes the final branch throw CorporateLiableException
                    // instead of a plain FinderApiException.
                    showCorpLiable = true;
                    throw new FinderApiException(null, ErrorMessage.corporate_liable_error.toString());
                }
            } catch (HessianRuntimeException e) {
                handleHessianError(e);
            }
        } catch (OperationException.DuplicateAccount da) {
            Log.e("DuplicateAccount:: " + da, da);
            throw new FinderApiException(da, ErrorMessage.exception_operation_duplicate_account);
        } catch (AuthenticationException.NoSuchAccount nsa) {
            Log.e("NoSuchAccount:: " + nsa, nsa);
            throw new FinderApiException(nsa, ErrorMessage.exception_authentication_no_such_account);
        } catch (AuthenticationException.PasswordExpired pe) {
            Log.e("PasswordExpired:: " + pe, pe);
            throw new FinderApiException(pe, ErrorMessage.exception_authentication_password_expired);
        } catch (AuthorizationException.NotPermitted np) {
            Log.e("NotPermitted:: " + np, np);
            throw new FinderApiException(np, ErrorMessage.exception_authorization_not_permitted);
        } catch (AuthorizationException.UnprovisionedAccount up) {
            Log.e("UnprovisionedAccount:: " + up, up);
            throw new FinderApiException(up, ErrorMessage.exception_authorization_unprovisioned_account);
        } catch (OperationException.NotFound nf) {
            Log.e("OperationException:: " + nf, nf);
            throw new FinderApiException(nf, ErrorMessage.exception_operation_not_found);
        } catch (AuthorizationException.AccountSuspended as) {
            Log.e("AccountSuspended:: " + as, as);
            throw new FinderApiException(as, ErrorMessage.exception_authentication_account_suspended);
        } catch (PersistException pe) {
            Log.e("PersistException:: " + pe, pe);
            throw new FinderApiException(pe, ErrorMessage.exception_persist);
        } catch (ServiceException se) {
            Log.e("ServiceException:: " + se, se);
            throw new FinderApiException(se, ErrorMessage.exception_service_not_available);
        } catch (GatewayException ge) {
            Log.e("GatewayException:: " + ge, ge);
            throw new FinderApiException(ge, ErrorMessage.exception_gateway);
        } catch (Exception ex) {
            Log.e("Exception:: " + ex, ex);
            if (showAlreadyRegistered) {
                throw new AlreadyRegisteredAccountException(ex, ErrorMessage.already_have_account.toString()
                        + " " + Utils.getFormattedPhoneNumber(phoneNumber));
            } else if (showCorpLiable) {
                throw new CorporateLiableException(null, ErrorMessage.corporate_liable_error.toString());
            } else {
                throw handleException(ex);
            }
        }
    }


    /**
     * Returns the sign-up eligibility details for a number, converted to the app model. No auth
     * token is used.
     */
    @Override
    public SignupPhoneDetails getSignupPhoneDetails(String phoneNumber) throws FinderApiException, FinderAuthorizationException {
        SignupPhoneDetails signupPhoneDetails = null;
        try {
            try {
                CoreService cs = getCoreService();
                TSignUpPhoneDetails tSignupPhoneDetails = cs.getSignUpService().getSignupPhoneDetails(phoneNumber);
                // The availability is mapped by enum name, so each server constant needs a
                // same-named SignupPhoneDetails.ServiceAvailable. An unmatched name throws
                // IllegalArgumentException and goes to handleException.
                signupPhoneDetails = new SignupPhoneDetails(tSignupPhoneDetails.isAlreadyBilled(),
                        SignupPhoneDetails.ServiceAvailable.valueOf(tSignupPhoneDetails.getAvailable().toString()),
                        tSignupPhoneDetails.isHighQualityLocatable(), tSignupPhoneDetails.isLowQualityLocatable(), tSignupPhoneDetails.getMdn());
            } catch (HessianRuntimeException e) {
                handleHessianError(e);
                signupPhoneDetails = null;
            }
        } catch (AuthorizationException ae) {
            Log.e("AuthorizationException :: " + ae, ae);
            throw new FinderApiException(ae, ErrorMessage.exception_authorization);
        } catch (GatewayException ge) {
            Log.e("GatewayException :: " + ge, ge);
            throw new FinderApiException(ge, ErrorMessage.exception_gateway);
        } catch (PersistException pe) {
            Log.e("PersistException :: " + pe, pe);
            throw new FinderApiException(pe, ErrorMessage.exception_persist);
        } catch (ServiceException se) {
            Log.e("ServiceException :: " + se, se);
            throw new FinderApiException(se, ErrorMessage.exception_service_not_available);
        } catch (OperationException.NotFound nf) {
            Log.e("NotFound :: " + nf, nf);
            throw new FinderApiException(nf, ErrorMessage.exception_account_error);
        } catch (Exception e) {
            throw handleException(e);
        }
        return signupPhoneDetails;
    }

    @Override
    public void resetPassword(String phoneNumber, String msisdn, String tempPassword) throws FinderApiException, FinderAuthorizationException {
        throw new RuntimeException("resetPassword not supported by finder api v1");
    }

    /**
     * Authenticates with the temporary sign-up password on info, stores the token and display name
     * on info, then rejects numbers that are already registered or corporate liable.
     */
    @Override
    public void signupAuth(SignUpInfo info) throws FinderApiException, PasswordExpiredException, CorporateLiableException, AlreadyRegisteredAccountException {
        boolean showAlreadyRegistered = false, showCorpLiable = false;
        try {
            try {
                AuthService as = getCoreService().getAuthService();
                TTempPasswordSignUpCredential credential = new TTempPasswordSignUpCredential(info.getPhoneNumber(), info.getPassword());
                // A null auth service gives a null result, which skips the permission check and
                // only logs below.
                AuthResult authResult = (as != null) ? as.auth(credential) : null;

                TLoginInfo loginInfo = (authResult != null) ? authResult.getLoginInfo() : null;
                Set<TPermission> allowed = (loginInfo != null) ? loginInfo.getAllowed() : null;
                // The same permission rule as tempPasswordAuth: REGISTRATION or
                // TEMP_PASSWORD_SIGNUP is required when permissions are known.
                if (allowed != null) {
                    if (allowed.contains(TPermission.REGISTRATION)
                            || allowed.contains(TPermission.TEMP_PASSWORD_SIGNUP)) {
                    } else {
                        throw new AuthenticationException.AccountSuspended();
                    }
                }
                if (authResult == null) {
                    Log.e("Error, null token");
                } else {
                    // The token is set on info before the phone-details check, so info keeps it
                    // even when that check then throws.
                    info.setAuthToken(authResult.getToken());
                    info.setDisplayName(info.getPhoneNumber());
                    // Eligibility is checked after authentication, with a second remote call.
                    TSignUpPhoneDetails phoneDetails = getCoreService().getSignUpService().getSignupPhoneDetails(info.getPhoneNumber());
                    if (phoneDetails != null
                            && TServiceAvailable.ALREADY_REGISTERED == phoneDetails.getAvailable()) {
                        showAlreadyRegistered = true;
                        throw new FinderApiException(null, ErrorMessage.already_have_account + " " + info.getPhoneNumber());
                    } else if (phoneDetails != null
                            && TServiceAvailable.UNAVAILABLE_FOR_ACCOUNT_TYPE_CORPORATE_LIABLE == phoneDetails.getAvailable()) {
                        showCorpLiable = true;
                        throw new FinderApiException(null, ErrorMessage.corporate_liable_error);
                    }
                }
            } catch (HessianRuntimeException e) {
                handleHessianError(e);
            }
        } catch (AuthenticationException.AccountBlocked ab) {
            Log.e("AccountBlocked:: " + ab, ab);
            throw new FinderApiException(ab, ErrorMessage.exception_authentication_account_blocked);
        } catch (AuthenticationException.AccountSuspended as) {
            Log.e("AccountSuspended:: " + as, as);
            throw new FinderApiException(as, ErrorMessage.exception_authentication_account_suspended);
        } catch (AuthenticationException.PasswordExpired pe) {
            // On an expired temporary password, a new one is requested first, and a
            // FinderApiException from that request is only logged. PasswordExpiredException is
            // thrown afterwards either way.
            Log.e("PasswordExpired:: " + pe, pe);
            try {
                requestTempPassword(info);
            } catch (FinderApiException e) {
                Log.e("AccountSuspended:: " + e, e);
            }
            throw new PasswordExpiredException(pe, ErrorMessage.exception_authorization_password_expired.toString());
        } catch (AuthenticationException.BadCredentials bc) {
            Log.e("BadCredentials:: " + bc, bc);
            throw new FinderApiException(bc, ErrorMessage.exception_authentication_bad_credentials);
        } catch (AuthenticationException.NoSuchAccount nsa) {
            Log.e("NoSuchAccount:: " + nsa, nsa);
            throw new FinderApiException(nsa, ErrorMessage.exception_authentication_no_such_account);
        } catch (AuthenticationException.PendingAccount pa) {
            Log.e("PendingAccount:: " + pa, pa);
            throw new FinderApiException(pa, ErrorMessage.exception_authentication_pending_account);
        } catch (AuthenticationException.ServiceNotAvailable sna) {
            Log.e("ServiceNotAvailable:: " + sna, sna);
            throw new FinderApiException(sna, ErrorMessage.exception_service_not_available);
        } catch (AuthorizationException.NotPermitted np) {
            Log.e("NotPermitted:: " + np, np);
            throw new FinderApiException(np, ErrorMessage.exception_authorization_not_permitted);
        } catch (PersistException pe) {
            Log.e("PersistException:: " + pe, pe);
            throw new FinderApiException(pe, ErrorMessage.exception_persist);
        } catch (ServiceException se) {
            Log.e("ServiceException:: " + se, se);
            throw new FinderApiException(se, ErrorMessage.exception_service_not_available);
        } catch (GatewayException ge) {
            Log.e("GatewayException:: " + ge, ge);
            throw new FinderApiException(ge, ErrorMessage.exception_gateway);
        } catch (FinderApiException fe) {
            Log.e("FinderApiException:: " + fe, fe);
            throw fe;
        } catch (Exception ex) {
            Log.e("Exception:: " + ex, ex);
            if (showAlreadyRegistered) {
                throw new FinderApiException(ex, ErrorMessage.already_have_account + " " + Utils.getFormattedPhoneNumber(info.getPhoneNumber()));
            } else if (showCorpLiable) {
                throw new FinderApiException(null, ErrorMessage.corporate_liable_error);
            } else {
                throw handleException(ex);
            }
        }
    }

    @Override
    public void changeAccountName(String name) throws FinderApiException, FinderAuthorizationException {
        throw new RuntimeException("changeAccountName not supported by finder api v1");
    }

    @Override
    public void reInviteChildren(long assetId) throws FinderApiException, FinderAuthorizationException, ResendRequestOutsideInvitePeriod, ResendRequestAlreadySent {
        throw new RuntimeException("reInviteChildren not supported by finder api v1");
    }

    /**
     * Requests a check-in URL from the location service for the given position, sent from this
     * device to each contact. The method is looked up on the proxy's runtime class by reflection.
     * Throws FinderApiException when there is no location or no URL comes back.
     */
    @RequiresPermission("android.permission.READ_PHONE_STATE")
    @Override
    public String getCheckInURL(LocateData locData, List<Contact> contacts, String name, String msg) throws FinderApiException {
        String checkInUrl = null;
        if (locData != null) {
            TLocateData tloc = ModelTranslator.getTLocateData(locData);
            TDevice tdevice = new TDevice();
            // The sender number comes from the phone. When it cannot be read, the configured
            // PHONE_NUMBER is used instead.
            try {
                tdevice.setMdn(Utils.getMSISDN());
            } catch (PhoneNumberUnavailableException pnue) {
                tdevice.setMdn(Conf.needStr("PHONE_NUMBER"));
            }
            tdevice.setNetwork(TNetwork.T_MOBILE);
            List<TDevice> toptin = new ArrayList<TDevice>();
            // Each contact becomes a device entry carrying its phone number and the same fixed
            // network value as the sender.
            for (Contact curChild : contacts) {
                TDevice td = new TDevice();
                td.setMdn(curChild.getPhoneNumber());
                td.setNetwork(TNetwork.T_MOBILE);
                toptin.add(td);
            }
            try {
                CoreService cs = getCoreService();
                // getDeclaredMethod is called on the runtime class of the service object, so that
                // class must itself declare childCheckinRequest with these five parameter types.
                // Otherwise NoSuchMethodException is reported as service not available.
                java.lang.reflect.Method m = cs.getLocationService().getClass().getDeclaredMethod("childCheckinRequest",
                        TDevice.class, TLocateData.class, List.class, String.class, String.class);
                checkInUrl = (String) m.invoke(cs.getLocationService(), tdevice, tloc, toptin, name, msg);
            } catch (InvocationTargetException e) {
                Log.e("ServiceException :: " + e, e.getTargetException());
                throw new FinderApiException(e, ErrorMessage.exception_service_not_available);
            } catch (Exception e) {
                Log.e("ServiceException :: " + e, e);
                throw new FinderApiException(e, ErrorMessage.exception_service_not_available);
            }
        }
        // Reached with null both for a null locData and for a null return from the service.
        if (checkInUrl == null) {
            throw new FinderApiException(ErrorMessage.exception_service_not_available);
        }
        return checkInUrl;
    }

    /**
     * Resolves a host name and packs the 4 address bytes into an int with the first byte lowest,
     * or returns -1 when the name cannot be resolved.
     */
    protected static int getHostAddress(String host) {
        InetAddress ip = null;
        try {
            ip = InetAddress.getByName(host);
        } catch (UnknownHostException e) {
            return -1;
        }
        return ((ip.getAddress()[3] & 0xFF) << 24) |
                ((ip.getAddress()[2] & 0xFF) << 16) |
                ((ip.getAddress()[1] & 0xFF) << 8) |
                (ip.getAddress()[0] & 0xFF);
    }

    /**
     * Signs in by phone number without a password and then decides whether the account still needs
     * registering. Returns true for suspended, incompletely registered or registering accounts,
     * and false for others. Ineligible devices or account types are thrown as specific exceptions.
     */
    @Override
    public boolean doMsisdnInsertion(@NonNull String msisdn) throws FinderApiException, InvalidAccountTypeException,
            PAHAlreadyException, InvalidPAHException, NetworkException {
        TLoginInfo loginInfo = null;
        // The whole sequence holds this instance's monitor, so two insertions on the same instance
        // never overlap their token requests.
        synchronized (this) {
            TAuthToken authToken = null;
            // Makes up to 5 attempts, but only a null token is retried. Any exception from the
            // login ends the loop at once as a FinderApiException. Each attempt uses a new
            // manager, so its state starts clear.
            for (int i = 0; i < 5; i++) {
                try {
                    authToken = new MsisdnInsertionManager(msisdn).getToken();
                } catch (Exception e) {
                    throw new FinderApiException(e, e.getMessage());
                }
                if (authToken != null) {
                    break;
                }
            }
            if (authToken == null) {
                Log.e("auth token NULL error :: ");
                throw new FinderApiException(null, ErrorMessage.exception_account_error);
            }
            // The number is recorded as logged in with an empty second argument only after a token
            // was obtained.
            DataStore.recordLogin(msisdn, "");
            try {
                CoreService cs = getCoreService();
                int attempts = 0;
                // Makes up to 4 attempts to fetch the login info with no delay between them. Any
                // exception, including the no-connection check, counts as one attempt, and the
                // first success leaves the loop.
                while (attempts < 4) {
                    try {
                        if (!Utils.isInternetConnected()) {
                            throw new FinderApiException(null, ErrorMessage.network_error_details);
                        }
                        loginInfo = cs.getAuthService().getUpdatedLoginInfo(authToken);
                    } catch (Exception e) {
                        attempts++;
                        continue;
                    }
                    break;
                }
                // All 4 attempts failing leaves loginInfo null, which is reported as an account
                // error.
                if (loginInfo == null) {
                    throw new FinderApiException(null, ErrorMessage.exception_account_error);
                }
                if (!Utils.isInternetConnected()) {
                    throw new FinderApiException(null, ErrorMessage.network_error_details);
                }
                // Eligibility is looked up by the new token, not by phone number.
                TSignUpPhoneDetails phoneDetails = cs.getSignUpService().getSignUpPhoneDetails(authToken);
                if (phoneDetails == null) {
                    throw new FinderApiException(null, ErrorMessage.exception_account_error);
                }
                // Each ineligible availability ends in a dedicated exception. The account-type,
                // corporate and prepaid cases all become InvalidAccountTypeException, and
                // NOT_AUTHORIZED becomes InvalidPAHException.
                switch (phoneDetails.getAvailable()) {
                    case DEVICE_INCOMPATIBLE:
                        Log.e("Device is incompatible. Cannot register.");
                        throw new FinderApiException(null, ErrorMessage.device_incompatible);
                    case UNAVAILABLE_FOR_ACCOUNT_TYPE:
                        throw new InvalidAccountTypeException();
                    case NOT_AUTHORIZED:
                        Log.e("Account type is wrong / account has no PAH / device is not PAH. Cannot register.");
                        throw new InvalidPAHException();
                    case UNAVAILABLE_FOR_ACCOUNT_TYPE_CORPORATE_LIABLE:
                        Log.e("Account type is wrong. Cannot register.");
                        throw new InvalidAccountTypeException();
                    case UNAVAILABLE_FOR_ACCOUNT_TYPE_PREPAID:
                        Log.e("Account is prepaid. Cannot register.");
                        throw new InvalidAccountTypeException();
                    // For an eligible device the permissions decide. SUSPENDED,
                    // REGISTRATION_INCOMPLETE or REGISTRATION returns true, and any other set
                    // breaks out to return false.
                    default:
                        if (loginInfo.getAllowed().contains(TPermission.SUSPENDED)) {
                            return true;
                        }
                        if (loginInfo.getAllowed().contains(TPermission.REGISTRATION_INCOMPLETE)) {
                            return true;
                        }
                        if (!loginInfo.getAllowed().contains(TPermission.REGISTRATION)) {
                            break;
                        }
                        return true;
                }
                return false;
            } catch (PersistException pe) {
                Log.e("PersistException :: " + pe, pe);
                throw new FinderApiException(pe, ErrorMessage.exception_persist);
            } catch (ServiceException se) {
                Log.e("ServiceException :: " + se, se);
                throw new FinderApiException(se, ErrorMessage.exception_service_not_available);
            } catch (GatewayException ge) {
                Log.e("GatewayException :: " + ge, ge);
                throw new FinderApiException(ge, ErrorMessage.exception_gateway);
            } catch (AuthorizationException.AccountSuspended as) {
                Log.e("AccountSuspended :: " + as, as);
                throw new FinderApiException(as, ErrorMessage.exception_authentication_account_suspended);
            } catch (AuthorizationException.InvalidToken tk) {
                Log.e("InvalidToken :: " + tk, tk);
                throw new FinderApiException(tk, ErrorMessage.exception_authorization_invalid_token);
            } catch (AuthorizationException.NotPermitted np) {
                Log.e("NotPermitted :: " + np, np);
                throw new FinderApiException(np, ErrorMessage.exception_authorization_not_permitted);
            } catch (OperationException.NotFound nf) {
                Log.e("NotFound :: " + nf, nf);
                throw new FinderApiException(nf, ErrorMessage.exception_account_error);
            } catch (AuthorizationException ae) {
                Log.e("AuthorizationException :: " + ae, ae);
                throw new FinderApiException(ae, ErrorMessage.exception_authorization);
            } catch (HessianRuntimeException e) {
                try {
                    handleHessianError(e);
                    return true;
                } catch (Exception ex) {
                    throw handleException(ex);
                }
            }
        }
    }

    /**
     * Obtains an auth token for a phone number by posting it to the configured login URL.
     * chooseLoginMethod picks the route: the default network when Wi-Fi is off or a test number is
     * configured, and a cellular MMS network, requested explicitly, when Wi-Fi is on.
     */
    public static class MsisdnInsertionManager {
        /**
         * Written by the network callback thread and read by the polling loop in
         * requestNetworkLogin. It is volatile, so the write, and the token and failure set before
         * it, become visible to the polling thread.
         */
        volatile boolean loginFinished = false;
        /**
         * The number posted as the login request body.
         */
        private final String msisdn;
        /**
         * Token read by the network callback's login in requestNetworkLogin, and returned by it
         * when no failure was recorded.
         */
        private TAuthToken token = null;
        /**
         * Set by the callback on a login error, or by the caller on timeout. When non-null it is
         * thrown instead of returning the token.
         */
        private UnauthorizedException failure = null;

        public MsisdnInsertionManager(String msisdn) {
            this.msisdn = msisdn;
        }

        /**
         * Each call runs the full route selection and login again.
         */
        public TAuthToken getToken() throws UnauthorizedException, NetworkException {
            return chooseLoginMethod(msisdn);

        }

        /**
         * Releases the cellular MMS routing requested for login: on API 21 and above by
         * unregistering the shared callback, and below that by stopping the MMS network feature.
         * Nothing happens when no connectivity manager is available.
         */
        public static void stopMMSRoutingService() {
            final ConnectivityManager connMgr = getConnectivityManagerObject();
            if (connMgr != null) {
                if (Build.VERSION.SDK_INT >= 21/*Build.VERSION_CODES.LOLLIPOP*/) {
                    connMgr.unregisterNetworkCallback(networkCallback);
                } else {
                    connMgr.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, Conf.needStr("MMS_CONNECTIVITY_FEATURE_CODE"));
                }

                mConnManager = null;
            }
        }

        /**
         * Pre-API-21 route: enables the mobile MMS feature, asks for a route to the login host
         * over it, and then logs in with wifiLogin. The feature is stopped afterwards in every
         * case. Returns null when the feature cannot be started or the login fails with an error
         * other than UnauthorizedException.
         */
        private TAuthToken legacyLogin(String msisdn) throws UnauthorizedException {
            TAuthToken token = null;
            Context appContext = FenlaZoApplication.getAppContext();
            ConnectivityManager connManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            // Start the service using the native mobile connectivity
            // service
            int
                    result =
                    connManager.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, Conf.needStr("MMS_CONNECTIVITY_FEATURE_CODE"));
            // startUsingNetworkFeature returns -1 on failure. In that case no login is tried and
            // null is returned.
            if (result != -1) {
                try {
                    String loginUrl = Conf.needStr("LOGIN_URL");
                    if (loginUrl != null && loginUrl.contains(":")) {
                        loginUrl = loginUrl.substring(loginUrl.indexOf(":") + 3, loginUrl.length());
                        if (loginUrl.contains(":")) { // strip the port number
                            loginUrl = loginUrl.substring(0, loginUrl.indexOf(":"));
                        } else if (loginUrl.contains("/")) { // strip the path
                            loginUrl = loginUrl.substring(0, loginUrl.indexOf("/"));
                        }
                    }
                    // The route request needs the numeric address from getHostAddress. A host that
                    // cannot be resolved gives -1.
                    boolean result2 = connManager.requestRouteToHost(ConnectivityManager.TYPE_MOBILE_MMS, getHostAddress(loginUrl));

                    long finishtime = System.currentTimeMillis() + (Conf.getInt("ENABLE_MMS_NETWORK_TIMEOUT_SEC") * 1000);
                    // Retries every 2 seconds until a route is granted or
                    // ENABLE_MMS_NETWORK_TIMEOUT_SEC passes. The login below runs whether or not a
                    // route was granted.
                    while (!result2 && System.currentTimeMillis() < finishtime) {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                        }
                        result2 = connManager.requestRouteToHost(ConnectivityManager.TYPE_MOBILE_MMS, getHostAddress(loginUrl));
                    }
                    // Only UnauthorizedException escapes. Other failures leave token null.
                    token = wifiLogin(msisdn);
                } catch (UnauthorizedException e) {
                    throw e;
                } catch (Exception ex) {
                    //NOP
                } finally {
                    //stop network after authentication
                    stopMMSRoutingService();
                }
            }
            return token;
        }

        /**
         * API 21+ route: requests a cellular network with the MMS capability, performs the login
         * inside the callback once that network is available, and blocks the caller until the
         * callback finishes or 15 seconds pass.
         */
        @TargetApi(21) //Build.VERSION_CODES.LOLLIPOP)
        private TAuthToken requestNetworkLogin(final String msisdn) throws UnauthorizedException {
            Context appContext = FenlaZoApplication.getAppContext();
            final ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            // Asking for NET_CAPABILITY_MMS on TRANSPORT_CELLULAR makes the system bring up a
            // mobile data network even when Wi-Fi is the default.
            NetworkRequest req = new NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_MMS)
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .build();
            // The callback is stored in the static field so stopMMSRoutingService can unregister
            // it after the login.
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // The process is bound to the cellular network for the duration of the login:
                    // bindProcessToNetwork from API 23, setProcessDefaultNetwork on API 21 and 22.
                    if (Build.VERSION.SDK_INT >= 23) {
                        connectivityManager.bindProcessToNetwork(network);
                    } else if (Build.VERSION.SDK_INT >= 21) {
                        connectivityManager.setProcessDefaultNetwork(network);
                    } else {
                        Log.e("Error, should use requestNetworkChangeLegacy()");
                    }
                    try {
                        URL url = new URL(Conf.needStr("LOGIN_URL"));
                        // The connection is opened through the granted network object, so the
                        // request leaves over cellular, with 20-second connect and read timeouts.
                        HttpURLConnection htcon = (HttpURLConnection) network.openConnection(url);
                        htcon.setConnectTimeout(20 * 1000);
                        htcon.setReadTimeout(20 * 1000);
                        token = doLogin(msisdn, htcon);
                    } catch (Exception ex) {
                        failure = new UnauthorizedException();
                    } finally {
                        // The binding is cleared before loginFinished is set, so once the caller
                        // sees the flag the process default network has been restored.
                        if (Build.VERSION.SDK_INT >= 23) {
                            connectivityManager.bindProcessToNetwork(null);
                        } else if (Build.VERSION.SDK_INT >= 21) {
                            connectivityManager.setProcessDefaultNetwork(null);
                        }
                        loginFinished = true;
                    }
                }
            };

            // The request is asynchronous. onAvailable runs on another thread, possibly after this
            // call returns.
            connectivityManager.requestNetwork(req, networkCallback);
            // block caller waiting
            long lastTime = System.currentTimeMillis();
            int maxlogintime = 15 * 1000; //max = 15 secs
            // Spins without sleeping, re-reading the volatile flag, so the calling thread is kept
            // busy for up to about 15 seconds.
            while (!loginFinished && (System.currentTimeMillis() - lastTime) <= maxlogintime) {

            }
            // A timeout is recorded as an UnauthorizedException, so the caller sees the same type
            // as for a rejected login.
            if (!loginFinished && (System.currentTimeMillis() - lastTime) > maxlogintime) {
                failure = new UnauthorizedException();
            }

            // The network request is released before the result is reported, whether login
            // succeeded, failed or timed out.
            stopMMSRoutingService();
            if (failure != null) {
                throw failure;
            } else {
                return token;
            }
        }

        /**
         * POSTs the phone number over the given connection and reads a token from the first line
         * of the response. The token, or an empty string when the body is empty, is stored in
         * DataStore. The stream and connection are closed in every case.
         */
        public TAuthToken doLogin(String msisdn, URLConnection urlConnection) throws Exception {
            BufferedReader in = null;
            TAuthToken authToken = null;
            String testMsisdnCode = Conf.needStr("TEST_MSISDN_CODE");
            String testMsisdnCodeValue = Conf.needStr("TEST_MSISDN_CODE_VALUE");
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) urlConnection;
                conn.setRequestMethod("POST");
                // we have a special testing proxy hack..
                conn.addRequestProperty(testMsisdnCode, testMsisdnCodeValue);
                conn.setRequestProperty("User-Agent", getUserAgent());
                conn.setDoOutput(true);
                conn.setDoInput(true);
                OutputStream os = conn.getOutputStream();
                // The body is the bare number encoded as UTF-8, with no form encoding or field
                // name.
                os.write(msisdn.getBytes("UTF-8"));
                os.flush();
                final int httpStatusCode = conn.getResponseCode();
                final String message = conn.getResponseMessage();
                // Any status of 300 or above is a failure. A 401 throws UnauthorizedException
                // without a message, while for example a 503 with message "Service Unavailable"
                // throws one with "503: Service Unavailable".
                if (httpStatusCode >= 300) {
                    final String failMsg = httpStatusCode + ": " + message;
                    if (httpStatusCode == 401) {
                        throw new UnauthorizedException();
                    } else {
                        throw new UnauthorizedException(failMsg);
                    }
                } else {
                    in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    // Only the first line is read, and surrounding whitespace is trimmed before it
                    // becomes the token bytes.
                    String line = in.readLine();
                    if (line != null) {
                        authToken = new TAuthToken(line.trim().getBytes("UTF-8"));
                    }
                    DataStore.setAuthToken(authToken == null ? "" : authToken);
                }
            } catch (SocketTimeoutException ste) {
                throw new UnauthorizedException();
            } finally {
                if (in != null) {
                    in.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return authToken;
        }

        /**
         * Picks the login route. With no TEST_MSISDN configured, the SIM operator must be in
         * ALLOWED_NETWORK_OPERATORS and the phone must not be roaming. Then a connected or
         * connecting Wi-Fi network selects specialLogin, and otherwise normalLogin is used. With a
         * test number configured, all checks are skipped and normalLogin is used.
         */
        private TAuthToken chooseLoginMethod(String msisdn) throws UnauthorizedException, NetworkException {

            TAuthToken authToken;
            Context appContext = FenlaZoApplication.getAppContext();
            ConnectivityManager connMgr = getConnectivityManagerObject();
            TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            String[] allowedOperators = Conf.getStrArray("ALLOWED_NETWORK_OPERATORS");
            String testMsisdn = Conf.needStr("TEST_MSISDN");
            if (testMsisdn == null || testMsisdn.trim().equals("")) {
                // Both checks throw NetworkException with different messages: the first for a SIM
                // from an operator not on the list, the second for roaming.
                if (!Arrays.asList(allowedOperators).contains(telephonyManager.getSimOperator())) {
                    throw new NetworkException(ErrorMessage.exception_isnt_tmobile_operator);
                }
                if (telephonyManager.isNetworkRoaming() || !Arrays.asList(allowedOperators).contains(telephonyManager.getSimOperator())) {
                    throw new NetworkException(ErrorMessage.exception_wifi_on_network_in_roaming);
                }
                NetworkInfo activeNetInfo = null;
                // On API 21+ Wi-Fi counts only if it is the active network. Older versions query
                // the Wi-Fi interface directly. A null active network on API 21+ would fail in
                // this check.
                if (Build.VERSION.SDK_INT >= 21/*Build.VERSION_CODES.LOLLIPOP*/) {
                    if (connMgr.getActiveNetworkInfo().getType() == connMgr.TYPE_WIFI) {//this is wifi only feature
                        activeNetInfo = connMgr.getActiveNetworkInfo();
                    }
                } else {
                    activeNetInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                }

                // Each route choice is reported to the analytics tracker: value 1 with the
                // Wi-Fi-on label, or value 0 with the Wi-Fi-off label.
                if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {
                    String label = Conf.getStr("GA_LABEL_WIFI_ON");
                    FenlaZoTracker.getTracker().send(new HitBuilders.EventBuilder()
                            .setCategory(Conf.getStr("GA_CATEGORY_WIFI"))
                            .setAction(Conf.getStr("GA_ACTION_SIGN_IN"))
                            .setLabel(label)
                            .setValue(1)
                            .build());
                    authToken = specialLogin(msisdn);
                } else {
                    String label = Conf.getStr("GA_LABEL_WIFI_OFF");
                    FenlaZoTracker.getTracker().send(new HitBuilders.EventBuilder()
                            .setCategory(Conf.getStr("GA_CATEGORY_WIFI"))
                            .setAction(Conf.getStr("GA_ACTION_SIGN_IN"))
                            .setLabel(label)
                            .setValue(0)
                            .build());
                    authToken = normalLogin(msisdn);
                }
            } else {
                // Test-number builds always use the default network with the longer timeouts.
                authToken = normalLogin(msisdn);
            }
            return authToken;

        }

        /**
         * Forced-cellular login while Wi-Fi is on. API 21+ uses requestNetworkLogin and older
         * versions use legacyLogin, and each choice sends its own analytics event with value 1 or
         * 0.
         */
        public TAuthToken specialLogin(String msisdn) throws UnauthorizedException {
            TAuthToken authToken;
            if (Build.VERSION.SDK_INT >= 21/*Build.VERSION_CODES.LOLLIPOP*/) {
                String label = Conf.getStr("GA_LABEL_NEW_LOGIN");
                FenlaZoTracker.getTracker()
                        .send(new HitBuilders.EventBuilder()
                                .setCategory(Conf.getStr("GA_CATEGORY_WIFI"))
                                .setAction(Conf.getStr("GA_ACTION_WIFI_ON_LOGIN"))
                                .setLabel(label)
                                .setValue(1)
                                .build());

                authToken = requestNetworkLogin(msisdn);
            } else {
                String label = Conf.getStr("GA_LABEL_LEGACY_LOGIN");
                FenlaZoTracker.getTracker()
                        .send(new HitBuilders.EventBuilder()
                                .setCategory(Conf.getStr("GA_CATEGORY_WIFI"))
                                .setAction(Conf.getStr("GA_ACTION_WIFI_ON_LOGIN"))
                                .setLabel(label)
                                .setValue(0)
                                .build());
                authToken = legacyLogin(msisdn);
            }
            return authToken;
        }

        /**
         * Logs in over the default route with 20-second connect and read timeouts. Returns null on
         * malformed-URL, I/O or other errors, and rethrows only UnauthorizedException.
         */
        public TAuthToken wifiLogin(String msisdn) throws UnauthorizedException {
            HttpURLConnection conn = null;
            String loginUrl = Conf.needStr("LOGIN_URL");
            try {
                URL url = new URL(loginUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(20 * 1000);
                conn.setReadTimeout(20 * 1000);
                return doLogin(msisdn, conn);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (UnauthorizedException e) {
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Logs in over the default route with 60-second timeouts, longer than wifiLogin's 20
         * seconds. Errors other than UnauthorizedException leave the result null, and the
         * connection is disconnected in every case.
         */
        public TAuthToken normalLogin(String msisdn) throws UnauthorizedException {
            HttpURLConnection conn = null;
            TAuthToken authToken = null;
            String loginUrl = Conf.needStr("LOGIN_URL");
            try {
                URL url = new URL(loginUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(60 * 1000);
                conn.setReadTimeout(60 * 1000);
                authToken = doLogin(msisdn, conn);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (UnauthorizedException e) {
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return authToken;
        }
    }

    /**
     * Records an on-demand location for the asset in the server's history, passing both the fix's
     * observed time and the observedTime argument.
     */
    @Override
    public void submitLocationEvent(Asset asset, LocateData locdata, Date observedTime) throws FinderApiException, FinderAuthorizationException {
        try {
            try {
                TAuthToken token = getStoredAuthToken();
                TOnDemandLocateEvent tOnDemandLocateEvent = new TOnDemandLocateEvent(
                        asset.getId(),
                        asset.getName(),
                        ModelTranslator.getTLocateData(locdata),
                        locdata.getObservedTime(),
                        observedTime);
                getCoreService().getHistoryService().submitLocationEvent(token, tOnDemandLocateEvent);
            } catch (HessianRuntimeException e) {
                handleHessianError(e);
            }

        } catch (Exception exc) {
            // Every failure, including authorization and service errors, is reported with the same
            // exception_default message instead of the per-type messages used elsewhere.
            Log.e(" Exception " + exc, exc);
            throw new FinderApiException(exc, ErrorMessage.exception_default);
        }
    }


    /**
     * Returns the server's limit on tracked children per account. The -1 initial value is returned
     * only if the call neither returns nor throws, because all errors go to handleException.
     */
    @Override
    public int getMaxNumberOfChildrenPerAccount() throws FinderApiException {
        int maxNumberOfChildrenPerAccount = -1;
        try {
            try {
                maxNumberOfChildrenPerAccount = getCoreService().getMetaService().getMaxNumberOfChildrenPerAccount();
            } catch (HessianRuntimeException e) {
                handleHessianError(e);
            }
        } catch (Exception e) {
            Log.e(" Exception " + e, e);
            throw handleException(e);
        }
        return maxNumberOfChildrenPerAccount;
    }

    /**
     * Asks the server to send an SMS for the given id. The service getter and the send method are
     * both found by reflection on the runtime classes, with signatures getIPhoneService() and
     * sendSparkleAppSMS(TAuthToken, long).
     */
    @Override
    public void sendSparkleAppSMS(long id) throws FinderApiException, FinderAuthorizationException {
        try {
            TAuthToken authToken = getStoredAuthToken();
            // getCoreService is called twice, once for the class lookup and once as the invoke
            // target. Both calls return the cached proxy unless it expires in between.
            Object iphoneService = getCoreService().getClass().getDeclaredMethod("getIPhoneService").invoke(getCoreService());
            java.lang.reflect.Method m = iphoneService.getClass().getDeclaredMethod("sendSparkleAppSMS", TAuthToken.class, long.class);
            try {
                m.invoke(iphoneService, authToken, id);
            } catch (HessianRuntimeException e) {
                handleHessianError(e);
            }
        } catch (InvocationTargetException e) {
            Log.e("ServiceException :: " + e, e.getTargetException());
            throw new FinderApiException(e, ErrorMessage.exception_service_not_available);
        } catch (Exception e) {
            throw handleException(e);
        }
    }

    @Override
    public Map<String, LocateData> getAssetsLastKnownLocation() throws FinderAuthorizationException, FinderApiException {
        throw new RuntimeException("Unimplemented method");
    }

    @Override
    public void storeSurveyResponse(String surveyId, int rating, String feedback) throws FinderApiException, FinderAuthorizationException {
        throw new RuntimeException("No implementation of storeSurveyResponse()");
    }

    /**
     * Sends a crash report map to the stats service. Every failure is only logged, so reporting a
     * crash never throws to the caller.
     */
    @Override
    public void logCrash(Map<String, Object> crashMap) throws FinderApiException, FinderAuthorizationException {
        try {
            try {
                TAuthToken authToken = getStoredAuthToken();
                getCoreService().getStatsService().logCrash(authToken, crashMap);
            } catch (HessianRuntimeException e) {
                handleHessianError(e);
            }
        } catch (Exception e) {
            Log.e(" Exception " + e, e);
        }
    }

    /**
     * Unwraps a Hessian runtime error and always throws. A connection failure becomes
     * exception_please_upgrade, an Exception cause is rethrown as is so the caller's catch blocks
     * can classify it, and anything else becomes exception_default.
     */
    private void handleHessianError(HessianRuntimeException e) throws Exception {
        Throwable cause = e.getCause();
        if (cause != null && cause instanceof HessianConnectionException) {
            throw new FinderApiException(e, ErrorMessage.exception_please_upgrade);
        } else if (cause != null && cause instanceof Exception) {
            throw (Exception) cause;
        } else {
            throw new FinderApiException(e, ErrorMessage.exception_default);
        }
    }

    /**
     * Resolves the Hessian service URL for the given base, path and descriptor by delegating to
     * ServiceLocator.locateService.
     */
    @Override
    protected String getServiceUrlHessian(String url, String path, String wsdl) throws MalformedURLException {
        return ServiceLocator.locateService(url, path, wsdl);
    }

    /**
     * Nothing is set up here; the service proxy is created on first use by getCoreService.
     */
    @Override
    public void init() {
    }
}
