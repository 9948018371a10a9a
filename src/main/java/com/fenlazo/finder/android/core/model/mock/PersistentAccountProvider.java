/*
 * Keeps a list of mock accounts that outlives the process by saving it through
 * MockAccountPersister, seeding it from an injected default provider. The constructor loads the
 * saved list and falls back to reset, which makes the default provider rebuild its accounts,
 * adopts that provider's list, saves it and notifies the listener if one is set. getAccount
 * searches this list, while the named getters are answered by the default provider. accountChanged
 * replaces the entry for an admin and saves at once, so each change is persisted immediately.
 */
package com.fenlazo.finder.android.core.model.mock;

import com.fenlazo.finder.android.core.model.persister.MockAccountPersister;
import com.fenlazo.util.android.api.Cached;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * {@link MockAccount} factory that uses injected AccountProvider for default accounts
 * and persists its data
 * 
 */
public class PersistentAccountProvider implements MockAccountProvider {

    private MockAccountProvider defaultProvider = null;
    private AccountProviderListener listener = null;
    /**
     * Created during field initialization, before the constructor body runs, so the load in the
     * constructor can use it.
     */
    private MockAccountPersister persister = new MockAccountPersister();

    public PersistentAccountProvider(MockAccountProvider defaultProvider) {
        this.defaultProvider = defaultProvider;

        List<MockAccount> cachedAccounts = getCachedAccounts();
        if (cachedAccounts != null) {
            accounts = cachedAccounts;
        } else {
            // No listener can be set yet, so this first reset notifies no one and only saves the
            // default accounts.
            reset();
        }

        debugAccounts();
    }

    /**
     * Declared after the constructor, but its initializer still runs before the constructor body,
     * so the loaded or reset list assigned there is kept.
     */
    private List<MockAccount> accounts = new LinkedList<MockAccount>();

    /*
     * (non-Javadoc)
     * 
     * @see com.fenlazo.finder.android.core.model.mock.MockAccountProvider#getAccounts()
     */
    public List<MockAccount> getAccounts() {
        return accounts;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.fenlazo.finder.android.core.model.mock.MockAccountProvider#getPreferredSignupAccount()
     */
    public MockAccount getPreferredSignupAccount() {
        // Delegated to the default provider; with DefaultAccountProvider the lookup also updates
        // MockCache, which this class's getAccount does not.
        return defaultProvider.getPreferredSignupAccount();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.fenlazo.finder.android.core.model.mock.MockAccountProvider#getPreferredSigninAccount()
     */
    public MockAccount getPreferredSigninAccount() {
        return defaultProvider.getPreferredSigninAccount();
    }
    
    /* (non-Javadoc)
     * @see com.fenlazo.finder.android.core.model.mock.MockAccountProvider#getCorporateLiableAccount()
     */
    public MockAccount getCorporateLiableAccount() {
        return defaultProvider.getCorporateLiableAccount() ;
    }
    
    /* (non-Javadoc)
     * @see com.fenlazo.finder.android.core.model.mock.MockAccountProvider#getPrepaidAccount()
     */
    public MockAccount getPrepaidAccount(){
        return defaultProvider.getPrepaidAccount();
    }
    
    /* (non-Javadoc)
     * @see com.fenlazo.finder.android.core.model.mock.MockAccountProvider#getSuspendedAccount()
     */
    public MockAccount getSuspendedAccount(){
        return defaultProvider.getSuspendedAccount();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.fenlazo.finder.android.core.model.mock.MockAccountProvider#getAccount(java.lang.String
     * )
     */
    public MockAccount getAccount(String admin) {
        // Same search as the default provider, but without updating MockCache.
        MockAccount account = null;
        for (MockAccount accountSearch : accounts) {
            if (accountSearch.getAdmin().equals(admin)) {
                return accountSearch;
            }
            if (account == null && accountSearch.getAdmin().startsWith(admin)) {
                account = accountSearch;
            }
        }
        return account;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.fenlazo.finder.android.core.model.mock.MockAccountProvider#reset()
     */
    public void reset() {
        defaultProvider.reset();
        // Takes the default provider's list by reference, so both providers share one list until a
        // later reset replaces it.
        accounts = defaultProvider.getAccounts();
        persister.persist(accounts);
        debugAccounts();

        // Notified last, after the new list has been saved.
        if (listener != null) {
            listener.providerWasReset();
        }
    }

    public List<MockAccount> getCachedAccounts() {
        Cached loaded;
        loaded = persister.load();
        // Unchecked cast of the stored record; when nothing loads this returns null, which makes
        // the constructor fall back to reset.
        return (loaded == null) ? null : (List<MockAccount>) loaded.record;
    }
    
    /* (non-Javadoc)
     * @see com.fenlazo.finder.android.core.model.mock.MockAccountProvider#accountChanged(com.fenlazo.finder.android.core.model.mock.MockAccount)
     */
    public void accountChanged(MockAccount account){
        Iterator<MockAccount> it = accounts.iterator();
        while (it.hasNext()) {
            MockAccount acc = it.next();
            // The iterator's remove drops every entry with this admin, duplicates included,
            // without breaking the loop; the new object is then appended, so an edited account
            // moves to the end of the list and can change which account wins a prefix search.
            if (account.getAdmin().equals(acc.getAdmin())) {
                it.remove();
            }
        }
        accounts.add(account);
        persister.persist(accounts);
    }
    
    /**
     * Empty, so the calls to it in the constructor and in reset have no effect.
     */
    public void debugAccounts(){
    }
    
    /* (non-Javadoc)
     * @see com.fenlazo.finder.android.core.model.mock.MockAccountProvider#setListener(com.fenlazo.finder.android.core.model.mock.AccountProviderListener)
     */
    public void setListener(AccountProviderListener listener){
        this.listener = listener;
    }
}
