package com.fenlazo.finder.android.core.exception;

import com.fenlazo.finder.android.core.ErrorMessage;

/**
 * The device's network does not allow the network login.
 */
public class NetworkException extends Exception {

    public NetworkException(ErrorMessage message) {
        // The message is the constant's toString. A null constant throws NullPointerException.
        super(message.toString());
    }
}
