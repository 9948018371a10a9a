/*
 * Pairs a session token with its login info as one sign-in result. Both are set in the constructor
 * and read only through getters.
 */
package com.cydalix.finder.core.v1.api.result;

import com.cydalix.finder.core.v1.dto.TAuthToken;
import com.cydalix.finder.core.v1.dto.TLoginInfo;

import java.io.Serializable;

public class AuthResult implements Serializable {
    private TAuthToken token;
    private TLoginInfo loginInfo;

    public AuthResult(TAuthToken token, TLoginInfo loginInfo) {
        this.token = token;
        this.loginInfo = loginInfo;
    }

    public TAuthToken getToken() {
        return token;
    }

    public TLoginInfo getLoginInfo() {
        return loginInfo;
    }
}
