package com.fenlazo.finder.android.core.exception;

import com.fenlazo.finder.android.core.M;

/**
 * The device's network does not allow the network login.
 */
public class NetworkException extends Exception {

    public NetworkException(M message) {
        super(message.toString());
    }
}
