package com.fenlazo.finder.android.core.exception;

import com.fenlazo.finder.android.core.ErrorMessage;

/**
 * The API address in use is no longer active on the server. It is a FinderApiException because
 * FinderApi.checkFinderApiUrlStatus declares only that, while its implementations throw this.
 */
public class FinderApiUrlExpiredException extends FinderApiException {

    public FinderApiUrlExpiredException() {
        // The message is always the same, so callers tell this failure apart by its type.
        super(ErrorMessage.exception_finder_url_expired);
    }
}
