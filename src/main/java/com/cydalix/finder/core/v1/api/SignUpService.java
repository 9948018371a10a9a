/*
 * Sign-up calls look up phone details, by raw number or by session, and create the account
 * together with its first assets.
 */
package com.cydalix.finder.core.v1.api;

import com.cydalix.finder.core.v1.dto.TAuthToken;
import com.cydalix.finder.core.v1.dto.signup.TAssetInfo;
import com.cydalix.finder.core.v1.dto.signup.TClientType;
import com.cydalix.finder.core.v1.dto.signup.TSignUpPhoneDetails;

import java.util.List;

public interface SignUpService {
    /**
     * assetsAdded is passed apart from the assets list, so the list alone does not carry that
     * flag.
     */
    void signUp(TAuthToken token, String msisdn, String displayName, String email, String zipcode, String locale,
            String password, boolean canGetTrial, List<TAssetInfo> assets, boolean assetsAdded, TClientType clientType);

    /**
     * Takes a raw phone number and no token; the method below takes a session instead, and its
     * name differs only by a capital U.
     */
    TSignUpPhoneDetails getSignupPhoneDetails(String phoneNumber);

    TSignUpPhoneDetails getSignUpPhoneDetails(TAuthToken token);
}
