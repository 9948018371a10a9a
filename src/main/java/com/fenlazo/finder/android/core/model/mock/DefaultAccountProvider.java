/*
 * Builds a fixed set of five in-memory mock accounts (sign-in, sign-up, corporate liable, prepaid,
 * suspended), each keyed by a ten-digit admin string, and looks them up by admin. The constructor
 * calls reset, which rebuilds the list from the getDefault… factory methods in a fixed order, so
 * every instance starts with freshly built objects. The named getters all go through getAccount,
 * which also records the account it finds in MockCache. The change and listener hooks do nothing,
 * so edits to returned accounts last only until the next reset.
 */
package com.fenlazo.finder.android.core.model.mock;

import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.AssetStatus;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.util.MockCache;
import com.fenlazo.util.java.Conf;

import java.util.LinkedList;
import java.util.List;

/**
 * {@link MockAccount} factory with default accounts
 * 
 */
public class DefaultAccountProvider implements MockAccountProvider {

    /**
     * Admin strings of the default accounts, which getAccount and the named getters match against;
     * the _PW constants are the passwords set in the factory methods, and the sign-up password is
     * also given to the prepaid account.
     */
    public static final String TEST_ACCOUNT_SIGNED_IN = "2222222222" ;
    public static final String TEST_ACCOUNT_SIGNED_IN_PW = "madam012";

    public static final String TEST_ACCOUNT_SIGNUP = "3333333333" ;
    public static final String TEST_ACCOUNT_SIGNUP_PW = "123456";

    /**
     * The corporate liable account is the only default account built without a password.
     */
    public static final String TEST_ACCOUNT_CORP_LIABLE = "4444444444" ;

    public static final String TEST_ACCOUNT_PREPAID = "6666666666" ;

    public static final String TEST_ACCOUNT_SUSPENDED = "5555555555" ;
    public static final String TEST_ACCOUNT_SUSPENDED_PW = "madam012";

    /**
     * Read once, at class initialization, through Conf with 5555555555L passed as the default; the
     * same id goes into the AccountData of both the sign-in and the suspended account.
     */
    public static final Long TEST_ACCOUNT_ID = Conf.getLong("FORCE_ADMIN_ID", 5555555555L);

    /**
     * reset assigns a new list here rather than clearing the old one, so code still holding a list
     * from getAccounts keeps the old account objects after a reset.
     */
    private List<MockAccount> accounts;

    public DefaultAccountProvider () {
        reset();
    }

    /* (non-Javadoc)
     * @see com.fenlazo.finder.android.core.model.mock.MockAccountProvider#reset()
     */
    public void reset() {
        // Order matters because getAccount keeps the first prefix match: an empty admin, or "2",
        // resolves to the sign-in account because it is added first.
        accounts = new LinkedList<MockAccount>();
        accounts.add(getDefaultSignInAccount()) ;
        accounts.add(getDefaultSignUpAccount()) ;
        accounts.add(getDefaultCorporateLiableAccount());
        accounts.add(getDefaultPrepaidAccount());
        accounts.add(getDefaultSuspendedAccount());
    }
 
    /* (non-Javadoc)
     * @see com.fenlazo.finder.android.core.model.mock.MockAccountProvider#getAccounts()
     */
    public List<MockAccount> getAccounts() {
        // Returns the live list, not a copy, so callers share it and can change it;
        // PersistentAccountProvider adopts this very list after its reset.
        return accounts;
    }

    /* (non-Javadoc)
     * @see com.fenlazo.finder.android.core.model.mock.MockAccountProvider#getPreferredSignupAccount()
     */
    public MockAccount getPreferredSignupAccount() {
        // Depends on reset having put an account with this admin in the list; as with the other
        // named getters, a hit also updates MockCache through getAccount.
        return getAccount(TEST_ACCOUNT_SIGNUP);
    }

    /* (non-Javadoc)
     * @see com.fenlazo.finder.android.core.model.mock.MockAccountProvider#getPreferredSigninAccount()
     */
    public MockAccount getPreferredSigninAccount() {
        return getAccount(TEST_ACCOUNT_SIGNED_IN);
    }
    
    /* (non-Javadoc)
     * @see com.fenlazo.finder.android.core.model.mock.MockAccountProvider#getCorporateLiableAccount()
     */
    public MockAccount getCorporateLiableAccount() {
        return getAccount(TEST_ACCOUNT_CORP_LIABLE);
    }
    
    /* (non-Javadoc)
     * @see com.fenlazo.finder.android.core.model.mock.MockAccountProvider#getPrepaidAccount()
     */
    public MockAccount getPrepaidAccount() {
        return getAccount(TEST_ACCOUNT_PREPAID);
    }
    
    /* (non-Javadoc)
     * @see com.fenlazo.finder.android.core.model.mock.MockAccountProvider#getSuspendedAccount()
     */
    public MockAccount getSuspendedAccount() {
        return getAccount(TEST_ACCOUNT_SUSPENDED);
    }
    /* (non-Javadoc)
     * @see com.fenlazo.finder.android.core.model.mock.MockAccountProvider#getAccount(java.lang.String)
     */
    public MockAccount getAccount(String admin) {
        // Returns the account whose admin equals the given string, else the first one whose admin
        // starts with it; an empty string matches the first account, and no match yields null.
        MockAccount account = null;
        for (MockAccount accountSearch : accounts) {
            if (accountSearch.getAdmin().equals(admin)) {
                account = accountSearch;
                // The break lets an exact match override an earlier prefix candidate, while the
                // null check keeps the first prefix candidate, so among prefix matches the
                // earliest in list order wins.
                break;
            }
            if (account == null && accountSearch.getAdmin().startsWith(admin)) {
                account = accountSearch;
            }
        }
        if (account != null) {
            // Called only on a hit, so a failed lookup leaves MockCache unchanged.
            MockCache.setAccount(account);
        }
        return account;
    }
    
    /**
     * Default 'Sign Up' account
     *
     * @return {@link MockAccount}
     */
    public MockAccount getDefaultSignUpAccount () {
        // Unlike the sign-in and suspended accounts, signed up is never set here, and all seven
        // assets go in through addNonAddedAssets, none through addAsset.
        AccountImpl mockAccount = new AccountImpl();
        mockAccount.setPassword (TEST_ACCOUNT_SIGNUP_PW);
        mockAccount.setAdmin(TEST_ACCOUNT_SIGNUP);
        
        // Ids run from 5 to 11; ids 5 to 7 carry the same names and phone numbers as the sign-in
        // account's non-added assets, and two assets share the name Sarah but differ in id and
        // phone.
        Asset asset1 = new Asset();
        asset1.setName("Billy");
        asset1.setStatus(AssetStatus.NOT_LOCATED);
        asset1.setId(5L);
        asset1.setPhoneNumber("2221111435");
        mockAccount.addNonAddedAssets(asset1) ;
        
        Asset asset2 = new Asset();
        asset2.setName("Sarah");
        asset2.setStatus(AssetStatus.NOT_LOCATED);
        asset2.setId(6L);
        asset2.setPhoneNumber("2221112224");
        mockAccount.addNonAddedAssets(asset2) ;
        
        Asset asset3 = new Asset();
        asset3.setName("Bobby");
        asset3.setStatus(AssetStatus.NOT_LOCATED);
        asset3.setId(7L);
        asset3.setPhoneNumber("2221113336");
        mockAccount.addNonAddedAssets(asset3) ;
        
        Asset asset4 = new Asset();
        asset4.setName("Stephanie");
        asset4.setStatus(AssetStatus.NOT_LOCATED);
        asset4.setId(8L);
        asset4.setPhoneNumber("2221113337");
        mockAccount.addNonAddedAssets(asset4) ;

        Asset asset5 = new Asset();
        asset5.setName("Henry");
        asset5.setStatus(AssetStatus.NOT_LOCATED);
        asset5.setId(9L);
        asset5.setPhoneNumber("2221113338");
        mockAccount.addNonAddedAssets(asset5) ;
        
        Asset asset6 = new Asset();
        asset6.setName("Sarah");
        asset6.setStatus(AssetStatus.NOT_LOCATED);
        asset6.setId(10L);
        asset6.setPhoneNumber("2221113347");
        mockAccount.addNonAddedAssets(asset6) ;
        
        Asset asset7 = new Asset();
        asset7.setName("Emily");
        asset7.setStatus(AssetStatus.NOT_LOCATED);
        asset7.setId(11L);
        asset7.setPhoneNumber("2221113317");
        mockAccount.addNonAddedAssets(asset7) ;
        
        return mockAccount ;
    }
    
    /**
     * Default accound for a corp liable subscription
     *
     * @return {@link MockAccount}
     */
    public MockAccount getDefaultCorporateLiableAccount() {
        // Has no password and no assets; the only flags set are signed up false and corporate
        // liable true.
        AccountImpl corporateLiable =  new AccountImpl();
        corporateLiable.setAdmin(TEST_ACCOUNT_CORP_LIABLE);
        corporateLiable.setSignedUp(false);
        corporateLiable.setCorpLiable(true);
        return corporateLiable;
    }
    
    /**
     * Default Prepaid Account
     *
     * @return {@link MockAccount}
     */
    public MockAccount getDefaultPrepaidAccount() {
        // Uses the sign-up password constant; signed up is false, prepaid is true, and no assets
        // are added.
        AccountImpl prepaid =  new AccountImpl();
        prepaid.setPassword(TEST_ACCOUNT_SIGNUP_PW);
        prepaid.setAdmin(TEST_ACCOUNT_PREPAID);
        prepaid.setSignedUp(false);
        prepaid.setPrepaid(true);
        return prepaid;
    }
    
    /**
     * Default 'Sign In' account
     *
     * @return {@link MockAccount}
     */
    public MockAccount getDefaultSignInAccount () {
        // Signed up, with three added assets (ids 1 to 3) and three non-added ones that reuse ids
        // 5 to 7 and the phone numbers of the sign-up account's first three assets.
        AccountImpl mockAccount = new AccountImpl();
        mockAccount.setPassword (TEST_ACCOUNT_SIGNED_IN_PW);
        mockAccount.setAdmin(TEST_ACCOUNT_SIGNED_IN);
        mockAccount.setSignedUp(true);
        
        Asset asset1 = new Asset();
        asset1.setName("Emily");
        asset1.setStatus(AssetStatus.NOT_LOCATED);
        asset1.setId(1L);
        asset1.setPhoneNumber("2221111434");
        mockAccount.addAsset(asset1) ;
        
        Asset asset2 = new Asset();
        asset2.setName("Henry");
        asset2.setStatus(AssetStatus.NOT_LOCATED);
        asset2.setId(2L);
        asset2.setPhoneNumber("2221112222");
        mockAccount.addAsset(asset2) ;

        Asset asset3 = new Asset();
        asset3.setStatus(AssetStatus.NOT_LOCATED);
        asset3.setId(3L);
        asset3.setPhoneNumber("2221113333");
        mockAccount.addAsset(asset3) ;
        
        Asset asset4 = new Asset();
        asset4.setName("Billy");
        asset4.setStatus(AssetStatus.NOT_LOCATED);
        asset4.setId(5L);
        asset4.setPhoneNumber("2221111435");
        mockAccount.addNonAddedAssets(asset4) ;
        
        Asset asset5 = new Asset();
        asset5.setName("Sarah");
        asset5.setStatus(AssetStatus.NOT_LOCATED);
        asset5.setId(6L);
        asset5.setPhoneNumber("2221112224");
        mockAccount.addNonAddedAssets(asset5) ;
        
        Asset asset6 = new Asset();
        asset6.setName("Bobby");
        asset6.setStatus(AssetStatus.NOT_LOCATED);
        asset6.setId(7L);
        asset6.setPhoneNumber("2221113336");
        mockAccount.addNonAddedAssets(asset6) ;
        
        // The suspended account gets the same location values and an AccountData that differs only
        // in its last argument.
        LongLat parentZipcodeLocation = new LongLat(-122.23, 37.78);
        mockAccount.setParentZipcodeLocation(parentZipcodeLocation);
        
        String parentName = "Test Parent";
        // The last argument is written as a literal with the same digits as
        // TEST_ACCOUNT_SIGNED_IN, so changing that constant does not change this value.
        final AccountData accountData = new AccountData(TEST_ACCOUNT_ID, "parent@mail.example", "PST",
                false, null, 5, false, new LinkedList(), parentName, "2222222222");
        mockAccount.setAccountData(accountData);
        
        return mockAccount ;
    }
    

    /**
     * Default Suspended Account
     * 
     * @return a default {@link MockAccount}
     */
    public MockAccount getDefaultSuspendedAccount() {
        AccountImpl suspendedAccount = new AccountImpl();
        suspendedAccount.setPassword(TEST_ACCOUNT_SUSPENDED_PW) ;
        suspendedAccount.setAdmin(TEST_ACCOUNT_SUSPENDED);
        suspendedAccount.setSignedUp(true) ;
        // Both signed up and suspended, with three added assets (ids 12 to 14) and no non-added
        // assets.
        suspendedAccount.setSuspended(true);
        
        Asset asset1 = new Asset();
        asset1.setName("Chris");
        asset1.setStatus(AssetStatus.NOT_LOCATED);
        asset1.setId(12L);
        asset1.setPhoneNumber("5551111434");
        suspendedAccount.addAsset(asset1);
        
        Asset asset2 = new Asset();
        asset2.setName("Jeff");
        asset2.setStatus(AssetStatus.NOT_LOCATED);
        asset2.setId(13L);
        asset2.setPhoneNumber("555112222");
        suspendedAccount.addAsset(asset2);

        Asset asset3 = new Asset();
        asset3.setName("Bacon");
        asset3.setStatus(AssetStatus.NOT_LOCATED);
        asset3.setId(14L);
        asset3.setPhoneNumber("5551113333");
        suspendedAccount.addAsset(asset3);
        
        LongLat parentZipcodeLocation = new LongLat(-122.23, 37.78);
        suspendedAccount.setParentZipcodeLocation(parentZipcodeLocation);
        
        String parentName = "Test Parent";
        // Same values as the sign-in AccountData except the last argument, which here is
        // TEST_ACCOUNT_SUSPENDED.
        final AccountData accountData = new AccountData(TEST_ACCOUNT_ID, "parent@mail.example", "PST", 
                false, null, 5, false, new LinkedList(), parentName, TEST_ACCOUNT_SUSPENDED);
        suspendedAccount.setAccountData(accountData);
        
        return suspendedAccount;
    }
    
    /**
     * debugAccounts, accountChanged and setListener are all empty in this provider, so changes are
     * not stored or reported, and reset gives no notification.
     */
    public void debugAccounts(){
        
    }
    
    /* (non-Javadoc)
     * @see com.fenlazo.finder.android.core.model.mock.MockAccountProvider#accountChanged(com.fenlazo.finder.android.core.model.mock.MockAccount)
     */
    public void accountChanged(MockAccount account){
        
    }
    
    /* (non-Javadoc)
     * @see com.fenlazo.finder.android.core.model.mock.MockAccountProvider#setListener(com.fenlazo.finder.android.core.model.mock.AccountProviderListener)
     */
    public void setListener(AccountProviderListener listener){
        
    }
}
