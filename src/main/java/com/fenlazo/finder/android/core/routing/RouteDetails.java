package com.fenlazo.finder.android.core.routing;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * What a Router hands to startActivityWithRouteDetails: the Intent to start, and optionally a
 * request code, a result code for the starting activity and whether that activity finishes.
 */
public class RouteDetails {
    private final Intent intent;
    /**
     * Boxed so null means no request code was set.
     */
    private Integer requestCode;
    /**
     * Boxed so null means no result code was set.
     */
    private Integer resultCode;
    /**
     * False unless set, so by default the starting activity is not finished.
     */
    private boolean doFinish;

    public RouteDetails(@NonNull Intent intent) {
        this.intent = intent;
    }

    @NonNull
    public Intent getIntent() {
        return intent;
    }

    @Nullable
    public Integer getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(@Nullable Integer requestCode) {
        this.requestCode = requestCode;
    }

    @Nullable
    public Integer getResultCode() {
        return resultCode;
    }

    public void setResultCode(@Nullable Integer resultCode) {
        this.resultCode = resultCode;
    }

    public boolean doFinish() {
        return doFinish;
    }

    public void setDoFinish(boolean doFinish) {
        this.doFinish = doFinish;
    }
}
