package com.fenlazo.finder.android.core.api;

import android.graphics.Bitmap;
import android.location.Location;

import com.fenlazo.finder.android.core.exception.AlreadyRegisteredAccountException;
import com.fenlazo.finder.android.core.exception.CorporateLiableException;
import com.fenlazo.finder.android.core.exception.DuplicateNumberException;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.exception.InvalidAccountTypeException;
import com.fenlazo.finder.android.core.exception.InvalidPAHException;
import com.fenlazo.finder.android.core.exception.LocateFailedException;
import com.fenlazo.finder.android.core.exception.NetworkException;
import com.fenlazo.finder.android.core.exception.PAHAlreadyException;
import com.fenlazo.finder.android.core.exception.PasswordExpiredException;
import com.fenlazo.finder.android.core.exception.RegistrationAccountException;
import com.fenlazo.finder.android.core.exception.ResendRequestAlreadySent;
import com.fenlazo.finder.android.core.exception.ResendRequestOutsideInvitePeriod;
import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.Address;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.Contact;
import com.fenlazo.finder.android.core.model.DeliveryResult;
import com.fenlazo.finder.android.core.model.GeocodeMatch;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.model.LocationHistory;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.model.SignupPhoneDetails;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Interface for calling Finder API
 */
public interface FinderApi {
    /**
     * Prepares the client before use; no other method here declares that it may be called first.
     */
    public void init();

    /**
     * Reads a flag of the logged-in account, so it can fail with an authorization error like the
     * other account calls.
     */
    public boolean isTrialAccount() throws FinderApiException, FinderAuthorizationException;

    /**
     * Attempts to log in to the API Server with supplied msisdn and password
     *
     * @param msisdn
     * @param password
     * @return true if successful
     */
    public boolean auth(String msisdn, String password) throws FinderApiException,
            RegistrationAccountException;

    /**
     * Request password on given msisdn
     *
     * @param msisdn
     * @return delivery result
     */
    public DeliveryResult requestNewPassword(String msisdn) throws FinderApiException, FinderAuthorizationException;

    /**
     * Validate input password for the criteria
     *
     * @param password
     * @throws FinderApiException
     */
    public void validatePassword(String password) throws FinderApiException;

    /**
     * Logs in to the API server again
     *
     * @return true if successful
     * @throws FinderApiException
     */
    public boolean reLogin() throws FinderApiException;

    /**
     * Returns account data for currently logged in account
     *
     * @return account data
     */
    public AccountData getAccountData() throws FinderApiException, FinderAuthorizationException;

    /**
     * Returns matching locations for given address
     */
    public List<GeocodeMatch> geocode(Address address)
            throws FinderApiException, FinderAuthorizationException;

    /**
     * Returns human-understandable address for given location
     */
    public LocateData reverseGeocode(Location location)
            throws FinderApiException, FinderAuthorizationException;

    /**
     * Returns location and other information about an asset
     */
    public LocateData requestLocation(long assetId)
            throws FinderApiException, LocateFailedException, FinderAuthorizationException;

    /**
     * Returns all assets for user
     *
     * @return all assets for user
     */
    public List<Asset> getAssets() throws FinderApiException, FinderAuthorizationException;

    /**
     * Returns last known location for all assets of user
     *
     */
    public Map<String, LocateData> getAssetsLastKnownLocation() throws FinderApiException,
            FinderAuthorizationException;

    /**
     * Returns the image for an asset (child asset image)
     *
     * @param assetId
     * @return
     */
    public Bitmap getAssetImage(long assetId) throws FinderApiException,
            FinderAuthorizationException;

    /**
     * Changes assets display name
     */
    public void changeAssetName(String newDisplayName, long assetId) throws FinderApiException,
            FinderAuthorizationException;

    /**
     * Requests a temporary password
     */
    public void requestTempPassword(SignUpInfo info) throws FinderApiException,
			  AlreadyRegisteredAccountException, CorporateLiableException;


    /**
     * Gets all the landmarks in an account
     */
    public List<Landmark> getLandmarks() throws FinderApiException, FinderAuthorizationException;


    /**
     * Get complete history for given asset and time range
     *
     * @param assetid  Asset ID
     * @param from     Starting time
     * @param to       Ending time
     * @param maxcount Maximum number of history items to return
     * @return List of location history events
     */
    public List<LocationHistory> getHistoryRecord(long assetid, Date from, Date to, int maxcount)
            throws FinderApiException, FinderAuthorizationException;

    /**
     * Adds a new landmark to the current user account
     *
     * @param newLandmark
     * @return the added landmark
     */
	public Landmark addLandmark(Landmark newLandmark) throws FinderApiException, FinderAuthorizationException;

    /**
     * Sends the whole landmark; the id it already carries picks which stored landmark is replaced.
     */
    public void updateLandmark(Landmark landmark) throws FinderApiException, FinderAuthorizationException;

    /**
     * Takes only the id, so callers need not hold the landmark object.
     */
    public void deleteLandmark(long id) throws FinderApiException, FinderAuthorizationException;

    /**
     * Undoes suspendAccount for the logged-in account.
     */
    public void unsuspendAccount() throws FinderApiException, FinderAuthorizationException;

    public void suspendAccount() throws FinderApiException, FinderAuthorizationException;

    /**
     * The single argument is the new email address for the logged-in account.
     */
    public void changeAccountEmail(String s) throws FinderApiException, FinderAuthorizationException;

    /**
     * Unlike changePassword this takes an explicit id, so it does not rely on the current
     * session's account.
     */
    public void resetPassword(String id, String oldPassword, String newPassword) throws FinderApiException, FinderAuthorizationException;

    /**
     * Acts on the logged-in account; the old password must be given alongside the new one.
     */
    public void changePassword(String oldPassword, String newPassword) throws FinderApiException, FinderAuthorizationException;

    public void signUp(SignUpInfo signUpInfo) throws FinderApiException, FinderAuthorizationException;

	/**
	 * Can fail because the temporary password expired, the line is corporate liable, or the
	 * account is already registered.
	 */
	public void signupAuth(SignUpInfo signUpInfo) throws FinderApiException, PasswordExpiredException, CorporateLiableException,AlreadyRegisteredAccountException;

    /**
     * Authenticates with a temporary password; PasswordExpiredException is the one case distinct
     * from general failure.
     */
    public void tempPasswordAuth(SignUpInfo signUpInfo, String password) throws FinderApiException, PasswordExpiredException;

    public void changeAccountName(String newName) throws FinderApiException, FinderAuthorizationException;

    /**
     * Looks up signup details for a customer number before an account is fully set up.
     */
    public SignupPhoneDetails getSignupPhoneDetails(String customerNumber) throws FinderApiException, FinderAuthorizationException;

    /**
     * Reports a location for a child asset at the given time, which may differ from the moment of
     * the call.
     */
    public void submitLocationEvent(Asset child, LocateData location, Date date) throws FinderApiException, FinderAuthorizationException;

    public List<ScheduleCheck> getScheduleChecks() throws FinderApiException, FinderAuthorizationException;

    /**
     * DuplicateNumberException signals that the asset's number is already present.
     */
    public void addAsset(Asset child) throws FinderApiException, FinderAuthorizationException, DuplicateNumberException;

    /**
     * Batch form of addAsset; one duplicate number can fail the whole call with
     * DuplicateNumberException.
     */
    public void addAssets(List<Asset> list) throws FinderApiException, FinderAuthorizationException, DuplicateNumberException;

    /**
     * Returns a boolean yet also declares separate exceptions for account type, PAH state and
     * network failure, so callers must handle both.
     */
    public boolean doMsisdnInsertion(String scUrl) throws FinderApiException, FinderAuthorizationException, InvalidAccountTypeException,
            PAHAlreadyException, InvalidPAHException, NetworkException;

	/**
	 * Coordinates come from the account holder's zip code, not a device fix.
	 */
	public LongLat getParentZipcodeLocation() throws FinderApiException, FinderAuthorizationException;

	public void deleteAsset(long assetId) throws FinderApiException, FinderAuthorizationException;

	/**
	 * Returns a Bitmap, so callers should show the returned image rather than the one they passed
	 * in.
	 */
	public Bitmap updateMemberPhoto(Asset asset, Bitmap memberImage) throws FinderApiException, FinderAuthorizationException;

    /**
     * The flag chooses whether credentials are requested along with the phone list.
     */
    public List<Asset> getNonAddedPhones(boolean requestCredential) throws FinderApiException, FinderAuthorizationException;

    /**
     * Builds a check-in URL from a location, recipients, subject and message; it declares no
     * authorization error.
     */
    public String getCheckInURL(LocateData locationData,List<Contact> contacts, String subject, String message) throws FinderApiException;

    public void storeSurveyResponse(String rating, int credits, String feedback)
            throws FinderApiException, FinderAuthorizationException;
    /**
     * Returns terms and conditions
     */
    public String getTermsOfService() throws FinderApiException;

    /**
     * Declares no exceptions, so callers get no failure signal from it.
     */
    public List<Bitmap> getSignUpAssetAvatarList();

    /**
     * Resending can be refused if the invite period has passed or a request was already sent, each
     * with its own exception.
     */
    public void reInviteChildren(long assetId)
            throws FinderApiException, FinderAuthorizationException,
            ResendRequestOutsideInvitePeriod, ResendRequestAlreadySent;

    /**
     * Returns the API server base URL
     */
    public String getServiceUrl();

    /**
     * Declares only FinderApiException, so it can be called without an authorization failure path.
     */
    public boolean checkFinderApiUrlStatus() throws FinderApiException;

    public void sendSparkleAppSMS(long assetId) throws FinderApiException, FinderAuthorizationException;

    public void logCrash(Map<String, Object> errors) throws FinderApiException, FinderAuthorizationException;

    /**
     * Declares no authorization error, so it can be asked before login.
     */
    public int getMaxNumberOfChildrenPerAccount() throws FinderApiException;

}
