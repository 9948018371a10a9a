// Stand-in for the finder server: the account, auth, sign-up, meta, stats and iPhone services and the path (locator) service.
package standin;

import com.cydalix.finder.api.locator.FinderApiPathService;
import com.cydalix.finder.core.v1.api.AccountService;
import com.cydalix.finder.core.v1.api.AuthService;
import com.cydalix.finder.core.v1.api.IPhoneService;
import com.cydalix.finder.core.v1.api.MetaService;
import com.cydalix.finder.core.v1.api.SignUpService;
import com.cydalix.finder.core.v1.api.StatsService;
import com.cydalix.finder.core.v1.api.exception.AuthenticationException;
import com.cydalix.finder.core.v1.api.exception.OperationException;
import com.cydalix.finder.core.v1.api.result.AuthResult;
import com.cydalix.finder.core.v1.api.result.DeliveryResult;
import com.cydalix.finder.core.v1.dto.TAccountData;
import com.cydalix.finder.core.v1.dto.TApiStatus;
import com.cydalix.finder.core.v1.dto.TAsset;
import com.cydalix.finder.core.v1.dto.TAuthToken;
import com.cydalix.finder.core.v1.dto.TCredentialRequestDeliveryType;
import com.cydalix.finder.core.v1.dto.TCredentialRequestDestination;
import com.cydalix.finder.core.v1.dto.TCredentialRequestPurpose;
import com.cydalix.finder.core.v1.dto.TCredentialRequestType;
import com.cydalix.finder.core.v1.dto.TDescriptor;
import com.cydalix.finder.core.v1.dto.TInfoPage;
import com.cydalix.finder.core.v1.dto.TLoginInfo;
import com.cydalix.finder.core.v1.dto.TPermission;
import com.cydalix.finder.core.v1.dto.TPhoneNumberPasswordAuthCredential;
import com.cydalix.finder.core.v1.dto.TRequiredCharacterType;
import com.cydalix.finder.core.v1.dto.admintool.TLocateNotification;
import com.cydalix.finder.core.v1.dto.admintool.TPhoneAccountData;
import com.cydalix.finder.core.v1.dto.signup.TAssetInfo;
import com.cydalix.finder.core.v1.dto.signup.TClientType;
import com.cydalix.finder.core.v1.dto.signup.TServiceAvailable;
import com.cydalix.finder.core.v1.dto.signup.TSignUpPhoneDetails;
import com.cydalix.finder.core.v1.dto.signup.TTempPasswordSignUpCredential;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

class AccountServices implements AccountService, AuthService, SignUpService, MetaService, StatsService, IPhoneService,
        FinderApiPathService {
    private final Store s;

    AccountServices(Store s) {
        this.s = s;
    }

    /** Version "1" is the v1 Hessian API at the base URL, "common" the common REST API under /common/. */
    public Map<String, String> getPaths(String carrier) {
        Map<String, String> paths = new HashMap<>();
        paths.put("1", s.base);
        paths.put("common", s.base + "/common/");
        return paths;
    }

    public List<TAsset> getAssets(TAuthToken token) {
        List<TAsset> assets = new ArrayList<>();
        for (Store.Member m : s.account(token).members)
            assets.add(new TAsset(m.id, m.name, m.phone));
        return assets;
    }

    public void unsuspendAccount(TAuthToken token) {
        s.account(token).allowed.remove(TPermission.SUSPENDED);
    }

    public TAccountData getAccountData(TAuthToken token) {
        Store.Account a = s.account(token);
        return new TAccountData(a.id, a.email, a.timezone, a.zipcode);
    }

    public TAsset getAsset(TAuthToken token, long assetId) {
        for (TAsset asset : getAssets(token))
            if (asset.getId() == assetId)
                return asset;
        return null;
    }

    public void updateAsset(TAuthToken token, TAsset asset) {
        Store.Account a = s.account(token);
        Store.Member m = s.member(a, asset.getId());
        for (Store.Member other : a.members)
            if (other != m && other.name != null && other.name.equals(asset.getName()))
                throw new OperationException.DuplicateName();
        m.name = asset.getName();
    }

    public void changeAccountEmail(TAuthToken token, String email) {
        Store.Account a = s.account(token);
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            throw new OperationException.InvalidParameter();
        for (Store.Account other : s.accounts)
            if (other != a && email.equalsIgnoreCase(other.email))
                throw new OperationException.DuplicateEmail();
        a.email = email;
    }

    public void deleteAsset(TAuthToken token, long assetId) {
        Store.Account a = s.account(token);
        a.members.remove(s.member(a, assetId));
        a.checks.removeIf(c -> c.getAssetId() == assetId);
    }

    public List<TPhoneAccountData> getNonAddedPhones(TAuthToken token) {
        Store.Account a = s.account(token);
        List<TPhoneAccountData> phones = new ArrayList<>();
        next:
        for (String line : a.lines) {
            for (Store.Member m : a.members)
                if (m.phone.replaceAll("[^0-9]", "").equals(line))
                    continue next;
            phones.add(new TPhoneAccountData(line));
        }
        return phones;
    }

    public void addAsset(TAuthToken token, String name, String phoneNumber, TLocateNotification notification, String email) {
        s.addMember(s.account(token), name, phoneNumber);
    }

    /** Sign-up: opens a pending account and sends it a code; reset: sends a new password in place of the old one. */
    public DeliveryResult requestCredential(TDescriptor descriptor, String locale, TCredentialRequestPurpose purpose,
            TCredentialRequestDestination destination, TCredentialRequestDeliveryType deliveryType, TCredentialRequestType type) {
        String phone = descriptor.getData();
        Store.Account a = s.byPhone(phone);
        String code = s.code();
        if (purpose == TCredentialRequestPurpose.RESET_PASSWORD) {
            if (a == null)
                throw new AuthenticationException.NoSuchAccount();
            // the app signs in only with a password holding a letter and a digit
            a.password = "pw" + code;
            s.sms(phone, "your new password is " + a.password);
            return new DeliveryResult(DeliveryResult.ActionTaken.SMS_SENT, true, false);
        }
        if (a == null) {
            a = new Store.Account();
            a.id = s.nextId();
            a.phone = phone;
            a.locale = locale;
            a.lines.add(phone);
            a.allowed.addAll(Arrays.asList(TPermission.REGISTRATION, TPermission.TEMP_PASSWORD_SIGNUP));
            s.accounts.add(a);
        } else if (!a.allowed.contains(TPermission.REGISTRATION)) {
            throw new OperationException.DuplicateAccount();
        }
        boolean resend = a.tempPassword != null;
        a.tempPassword = code;
        s.sms(phone, "code " + code);
        return new DeliveryResult(DeliveryResult.ActionTaken.SMS_SENT, false, resend);
    }

    /** 6 to 32 printable ASCII characters with at least one letter and one digit, as the app's rule asks. */
    public void validatePassword(String password) {
        if (password == null || password.length() < 6)
            throw new AuthenticationException.RejectedPassword.TooShort();
        if (password.length() > 32)
            throw new AuthenticationException.RejectedPassword.TooLong();
        if (!password.matches("[\\x21-\\x7e]+"))
            throw new AuthenticationException.RejectedPassword.IllegalCharactersInPassword();
        if (!password.matches(".*[A-Za-z].*"))
            throw new AuthenticationException.RejectedPassword.MissingRequiredCharacterType(TRequiredCharacterType.ALPHA);
        if (!password.matches(".*[0-9].*"))
            throw new AuthenticationException.RejectedPassword.MissingRequiredCharacterType(TRequiredCharacterType.NUMERIC);
    }

    public void changePassword(TAuthToken token, String oldPassword, String newPassword) {
        Store.Account a = s.account(token);
        if (!oldPassword.equals(a.password))
            throw new AuthenticationException.BadCredentials();
        validatePassword(newPassword);
        a.password = newPassword;
    }

    public AuthResult auth(TPhoneNumberPasswordAuthCredential credential) {
        return auth(credential.getPhoneNumber(), credential.getPassword());
    }

    /** Takes the sign-up code or, once signed up, the account's password. */
    public AuthResult auth(TTempPasswordSignUpCredential credential) {
        Store.Account a = s.byPhone(credential.getPhoneNumber());
        if (a != null && credential.getTempPassword().equals(a.tempPassword))
            return new AuthResult(s.login(a), getLoginInfo(a));
        return auth(credential.getPhoneNumber(), credential.getTempPassword());
    }

    private AuthResult auth(String phone, String password) {
        Store.Account a = s.byPhone(phone);
        if (a == null)
            throw new AuthenticationException.NoSuchAccount();
        if (!password.equals(a.password))
            throw new AuthenticationException.BadCredentials();
        return new AuthResult(s.login(a), getLoginInfo(a));
    }

    private TLoginInfo getLoginInfo(Store.Account a) {
        return new TLoginInfo(new HashSet<>(a.allowed));
    }

    public TLoginInfo getUpdatedLoginInfo(TAuthToken token) {
        return getLoginInfo(s.account(token));
    }

    /** Finishes a pending account: its details and password, and the family members chosen. */
    public void signUp(TAuthToken token, String msisdn, String displayName, String email, String zipcode, String locale,
            String password, boolean canGetTrial, List<TAssetInfo> assets, boolean assetsAdded, TClientType clientType) {
        Store.Account a = s.account(token);
        if (!a.allowed.contains(TPermission.REGISTRATION))
            throw new OperationException.DuplicateAccount();
        validatePassword(password);
        a.name = displayName;
        a.email = email;
        a.zipcode = zipcode;
        a.locale = locale;
        a.password = password;
        a.tempPassword = null;
        if (a.timezone == null)
            a.timezone = "US/Pacific";
        a.allowed.removeAll(Arrays.asList(TPermission.REGISTRATION, TPermission.REGISTRATION_INCOMPLETE,
                TPermission.TEMP_PASSWORD_SIGNUP));
        if (canGetTrial)
            a.allowed.add(TPermission.TRIAL_ACCOUNT);
        for (TAssetInfo asset : assets)
            s.addMember(a, asset.getName(), asset.getPhoneNumber());
    }

    public TSignUpPhoneDetails getSignupPhoneDetails(String phoneNumber) {
        Store.Account a = s.byPhone(phoneNumber);
        TServiceAvailable available = a != null && !a.allowed.contains(TPermission.REGISTRATION) ? TServiceAvailable.ALREADY_REGISTERED
                : s.corporateLiable.contains(phoneNumber) ? TServiceAvailable.UNAVAILABLE_FOR_ACCOUNT_TYPE_CORPORATE_LIABLE
                : s.prepaid.contains(phoneNumber) ? TServiceAvailable.UNAVAILABLE_FOR_ACCOUNT_TYPE_PREPAID : TServiceAvailable.AVAILABLE;
        return new TSignUpPhoneDetails(false, available, true, true, phoneNumber);
    }

    public TSignUpPhoneDetails getSignUpPhoneDetails(TAuthToken token) {
        return getSignupPhoneDetails(s.account(token).phone);
    }

    public String getInformationUrl(TInfoPage page) {
        return s.base + "/tos.html";
    }

    public TApiStatus getApiStatus() {
        return s.apiStatus;
    }

    public int getMaxNumberOfChildrenPerAccount() {
        return s.maxChildren;
    }

    public void logCrash(TAuthToken token, Map<String, Object> crash) {
        System.out.println("Crash report: " + crash);
    }

    public void sendSparkleAppSMS(TAuthToken token, long assetId) {
        Store.Account a = s.account(token);
        s.sms(s.member(a, assetId).phone, a.name + " invites you to install the family locator app");
    }
}
