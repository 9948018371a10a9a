/*
 * Metadata calls that need no token: an information page URL, the API status, and a per-account
 * child limit.
 */
package com.cydalix.finder.core.v1.api;

import com.cydalix.finder.core.v1.dto.TApiStatus;
import com.cydalix.finder.core.v1.dto.TInfoPage;

public interface MetaService {
    String getInformationUrl(TInfoPage page);

    TApiStatus getApiStatus();

    int getMaxNumberOfChildrenPerAccount();
}
