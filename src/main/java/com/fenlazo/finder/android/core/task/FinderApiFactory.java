package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.api.DaggerFinderApiComponent;
import com.fenlazo.finder.android.core.api.FinderApi;
import com.fenlazo.finder.android.core.api.RetryingFinderApi;
import com.fenlazo.util.proxy.TransparentProxy;

/**
 * Hands every task the one FinderApi of the process: the Hessian client wrapped in
 * RetryingFinderApi, so a call that fails on an expired session signs in again and is made once
 * more.
 */
public class FinderApiFactory {

    private static FinderApi api = null;

    /**
     * This is synchronized so that two tasks on first use cannot build and init two clients. init
     * runs before the proxy wraps the client. A failed wrap is rethrown unchecked.
     */
    public static synchronized FinderApi getApi() {
        if (api == null) {
            FinderApi finderApi = DaggerFinderApiComponent.create().get();
            finderApi.init();
            try {
                api = TransparentProxy.add(finderApi, FinderApi.class, RetryingFinderApi.class);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return api;
    }
}
