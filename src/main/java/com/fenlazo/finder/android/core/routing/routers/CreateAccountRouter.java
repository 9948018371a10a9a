/*
 * Singleton router named "SIGNUP_EMAIL_PASSWORD" whose route is an intent for
 * CreateAccountActivity. It sets no extras itself, so anything the screen needs must be added to
 * the returned intent.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.content.Context;
import android.support.annotation.NonNull;

import com.fenlazo.finder.android.core.CreateAccountActivity;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;
import com.fenlazo.finder.android.core.util.FinderUtils;

/**
 * Routes to the {@link com.fenlazo.finder.android.core.CreateAccountActivity}; the caller adds the sign-up info.
 */
public class CreateAccountRouter extends Router {
    /**
     * Created when the class loads; the private constructor prevents other instances.
     */
    private static final CreateAccountRouter instance = new CreateAccountRouter();

    private CreateAccountRouter() {
    }

    @NonNull
    public static CreateAccountRouter getInstance() {
        return instance;
    }

    @NonNull
    @Override
    public String getName() {
        return "SIGNUP_EMAIL_PASSWORD";
    }

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        // Returns new RouteDetails on each call, so extras the caller adds do not carry over to
        // the next route.
        return new RouteDetails(FinderUtils.mappedIntent(context, CreateAccountActivity.class));
    }
}
