/*
 * Remote authentication calls cover requesting a password by SMS, checking a candidate password,
 * changing a password within a session, and signing in. The two auth overloads each return an
 * AuthResult. The token from that result is what changePassword and getUpdatedLoginInfo take
 * later.
 */
package com.cydalix.finder.core.v1.api;

import com.cydalix.finder.core.v1.api.result.AuthResult;
import com.cydalix.finder.core.v1.api.result.DeliveryResult;
import com.cydalix.finder.core.v1.dto.TAuthToken;
import com.cydalix.finder.core.v1.dto.TCredentialRequestDeliveryType;
import com.cydalix.finder.core.v1.dto.TCredentialRequestDestination;
import com.cydalix.finder.core.v1.dto.TCredentialRequestPurpose;
import com.cydalix.finder.core.v1.dto.TCredentialRequestType;
import com.cydalix.finder.core.v1.dto.TDescriptor;
import com.cydalix.finder.core.v1.dto.TLoginInfo;
import com.cydalix.finder.core.v1.dto.TPhoneNumberPasswordAuthCredential;
import com.cydalix.finder.core.v1.dto.signup.TTempPasswordSignUpCredential;

public interface AuthService {
    /** Sends a new password (reset) or a temporary sign-up password to the described account. */
    DeliveryResult requestCredential(TDescriptor descriptor, String locale, TCredentialRequestPurpose purpose,
            TCredentialRequestDestination destination, TCredentialRequestDeliveryType deliveryType,
            TCredentialRequestType type);

    /** Throws the matching AuthenticationException.RejectedPassword subtype for a password the server refuses. */
    void validatePassword(String password);

    /**
     * Needs a live session token and the current password as well as the new one.
     */
    void changePassword(TAuthToken token, String oldPassword, String newPassword);

    /**
     * The compiler picks between the two overloads by the credential's static type; this one takes
     * a phone number with a password.
     */
    AuthResult auth(TPhoneNumberPasswordAuthCredential credential);

    /**
     * Overload for the temporary-password credential used during sign-up.
     */
    AuthResult auth(TTempPasswordSignUpCredential credential);

    /**
     * Fetches fresh login info, and with it the permission set, for an existing session without
     * signing in again.
     */
    TLoginInfo getUpdatedLoginInfo(TAuthToken token);
}
