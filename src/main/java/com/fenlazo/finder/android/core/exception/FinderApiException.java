package com.fenlazo.finder.android.core.exception;

import com.fenlazo.finder.android.core.ErrorMessage;

/**
 * A failure of a FinderApi call; the message is the text of an ErrorMessage constant or a composed text.
 */
public class FinderApiException extends Exception {

    public FinderApiException(String message) {
        super(message);
    }

    /**
     * The message is the constant's toString. A null constant throws NullPointerException.
     */
    public FinderApiException(ErrorMessage message) {
        super(message.toString());
    }

    /**
     * Cause comes first, the reverse of Exception's own order.
     */
    public FinderApiException(Throwable cause, ErrorMessage message) {
        super(message.toString(), cause);
    }

    public FinderApiException(Throwable cause, String message) {
        super(message, cause);
    }
}
