package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.api.DaggerFinderApiComponent;
import com.fenlazo.finder.android.core.api.ExceptionThrower;
import com.fenlazo.finder.android.core.api.FinderApi;
import com.fenlazo.finder.android.core.api.RetryingFinderApi;
import com.fenlazo.util.java.Conf;
import com.fenlazo.util.proxy.TransparentProxy;

/**
 * Hands every task the one FinderApi of the process: the Hessian client wrapped in
 * RetryingFinderApi, so a call that fails on an expired session signs in again and is made once
 * more. A positive EXCEPTION_THROWER_RATE (a test setting, absent by default) also puts the
 * ExceptionThrower between them, failing that share of the calls on purpose.
 */
public class FinderApiFactory {

    private static FinderApi api = null;

    public static synchronized FinderApi getApi() {
        if (api == null) {
            FinderApi finderApi = DaggerFinderApiComponent.create().get();
            finderApi.init();
            try {
                float errorRate = Conf.getFloat("EXCEPTION_THROWER_RATE");
                if (errorRate > 0) {
                    finderApi = TransparentProxy.add(finderApi, FinderApi.class, new ExceptionThrower(errorRate));
                }
                api = TransparentProxy.add(finderApi, FinderApi.class, RetryingFinderApi.class);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return api;
    }
}
