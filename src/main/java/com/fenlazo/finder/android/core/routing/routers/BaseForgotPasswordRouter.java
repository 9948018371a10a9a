/*
 * Base router for the forgot-password screen. It names itself "FORGOT_PASSWORD", builds its route
 * with FinderUtils.mappedIntent and holds the single ForgotPasswordRouter returned by getInstance.
 * Signup navigation throws here and is overridden in ForgotPasswordRouter.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.fenlazo.finder.android.core.ForgotPasswordActivity;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;
import com.fenlazo.finder.android.core.util.FinderUtils;

/**
 * This is the base class for routers that handle {@link com.fenlazo.finder.android.core.ForgotPasswordActivity}.
 * 
 */
public abstract class BaseForgotPasswordRouter extends Router {

    /**
     * Created at class initialization, which runs the ForgotPasswordRouter constructor and,
     * through it, SignupPhoneNumberScreenRouter.getInstance.
     */
    protected static final BaseForgotPasswordRouter INSTANCE = new ForgotPasswordRouter();

    protected BaseForgotPasswordRouter() {

    }

    /**
     * The instance already exists once the class is loaded, so synchronized only adds locking.
     */
    @NonNull
    public static synchronized BaseForgotPasswordRouter getInstance() {
        return INSTANCE;
    }

    @NonNull
    @Override
    public String getName() {
        return "FORGOT_PASSWORD";
    }

    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        RouteDetails routeDetails = new RouteDetails(FinderUtils.mappedIntent(context, ForgotPasswordActivity.class));
        return routeDetails;
    }


    /**
     * Throws unless a subclass overrides it, as ForgotPasswordRouter does.
     */
    public void navigateToSignupScreen(@NonNull Activity activity) {
        throw new UnsupportedOperationException(UNSUPPORTED_ROUTER_OPERATION);
    }
}
