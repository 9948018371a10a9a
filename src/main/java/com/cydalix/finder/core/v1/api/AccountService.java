package com.cydalix.finder.core.v1.api;

import com.cydalix.finder.core.v1.dto.TAccountData;
import com.cydalix.finder.core.v1.dto.TAsset;
import com.cydalix.finder.core.v1.dto.TAuthToken;
import com.cydalix.finder.core.v1.dto.admintool.TLocateNotification;
import com.cydalix.finder.core.v1.dto.admintool.TPhoneAccountData;

import java.util.List;

/**
 * Every call acts for the session in the token; no method takes an account id.
 */
public interface AccountService {
    List<TAsset> getAssets(TAuthToken token);

    void unsuspendAccount(TAuthToken token);

    TAccountData getAccountData(TAuthToken token);

    /** Returns null when the account has no asset with this id. */
    TAsset getAsset(TAuthToken token, long assetId);

    /**
     * TAsset lets only its name change, so an edit is getAsset, setName, then updateAsset.
     */
    void updateAsset(TAuthToken token, TAsset asset);

    void changeAccountEmail(TAuthToken token, String email);

    void deleteAsset(TAuthToken token, long assetId);

    /**
     * Returns lines on the account that are not yet family members.
     */
    List<TPhoneAccountData> getNonAddedPhones(TAuthToken token);

    /** The new asset keeps phoneNumber exactly as given; callers find its id by that string. */
    void addAsset(TAuthToken token, String name, String phoneNumber, TLocateNotification notification, String email);
}
