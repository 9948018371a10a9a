package com.fenlazo.finder.android.core.model.mock;

import java.util.LinkedList;
import java.util.List;

/**
 * {@link AccountProvider} factory with real accounts
 * 
 */
public class RealAccountProvider implements AccountProvider {

    /**
     * Constructor
     * 
     * @param id
     * @param admin
     * @param password
     */
    public RealAccountProvider(Long id, String admin, String password) {
        // The constructor's account is always first, so getPreferredSigninAccount returns it.
        addAccount(id, admin, password);
    }

    /**
     * This initialiser runs before the constructor body, so the list exists when addAccount is
     * called there.
     */
    private List<Account> accounts = new LinkedList<Account>();

    /**
     * Duplicates are not checked; getAccount returns an exact admin match, else the earliest
     * account whose admin has a matching prefix.
     */
    public void addAccount(Account account) {
        accounts.add(account);
    }

    public void addAccount(Long id, String admin, String password) {
        accounts.add(new RealAccount(id, admin, password));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.fenlazo.finder.android.core.model.mock.AccountProvider#getAccounts()
     */
    public List<? extends Account> getAccounts() {
        return accounts;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.fenlazo.finder.android.core.model.mock.AccountProvider#getPreferredSignupAccount()
     */
    public Account getPreferredSignupAccount() {
        // There is no sign-up account for real accounts, so callers must handle null.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.fenlazo.finder.android.core.model.mock.AccountProvider#getPreferredSigninAccount()
     */
    public Account getPreferredSigninAccount() {
        // The list always holds at least the constructor's account, so index 0 exists.
        return accounts.get(0);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.fenlazo.finder.android.core.model.mock.AccountProvider#getAccount(java.lang.
     * String)
     */
    public Account getAccount(String admin) {
        Account account = null;
        for (Account accountSearch : accounts) {
            if (accountSearch.getAdmin().equals(admin)) {
                return accountSearch;
            }
            // Fall back to a prefix match, so a short admin string can match a longer stored one.
            if (account == null && accountSearch.getAdmin().startsWith(admin)) {
                account = accountSearch;
            }
        }
        return account;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.fenlazo.finder.android.core.model.mock.AccountProvider#reset()
     */
    public void reset() {
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.fenlazo.finder.android.core.model.mock.AccountProvider#debugAccounts()
     */
    public void debugAccounts(){
        
    }
    
    /* (non-Javadoc)
     * @see com.fenlazo.finder.android.core.model.mock.AccountProvider#setListener(com.fenlazo.finder.android.core.model.mock.AccountProviderListener)
     */
    public void setListener(AccountProviderListener listener){
        
    }
    
    /* (non-Javadoc)
     * @see com.fenlazo.finder.android.core.model.mock.AccountProvider#getCorporateLiableAccount()
     */
    public Account getCorporateLiableAccount(){
        return null;
    }
}
