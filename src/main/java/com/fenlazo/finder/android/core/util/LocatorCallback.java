package com.fenlazo.finder.android.core.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenlazo.finder.android.core.ErrorMessage;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.SignInActivity;
import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.common.base.BaseLocatorActivity;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.android.Toaster;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.NoNetworkConnection;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.lang.ref.WeakReference;

/**
 * Custom subclass of Callback for Finder Android.
 *
 * Wraps success and failure blocks in a WeakReference to the calling activity to prevent leaks.
 *
 */
public abstract class LocatorCallback<Result> extends Callback<Result> {

    /**
     * Held weakly so a pending request does not keep a destroyed activity alive; callbacks are
     * dropped once it is collected.
     */
    protected WeakReference<BaseLocatorActivity> activity;

    public LocatorCallback(final Context context) {
        // The cast throws ClassCastException at construction if the context is not a
        // BaseLocatorActivity.
        activity = new WeakReference<>((BaseLocatorActivity) context);
    }

    public LocatorCallback(final Context context, final View networkErrorView) {
        // The network error view is accepted but not stored; only the activity reference is kept.
        activity = new WeakReference<>((BaseLocatorActivity) context);
    }

    @Override
    public void success(final Result result) {
        // Don't process success block if the activity no longer exists
        if (activity != null) {
            final BaseLocatorActivity theActivity = activity.get();

            // A finishing activity is treated like a collected one, so handlers never touch a
            // screen on its way out.
            if (theActivity != null && !theActivity.isFinishing()) {
                handleOnSuccess(result);
            }
        }
    }

    @Override
    public void failure(final Exception e) {
        // Don't process failure block if the activity no longer exists
        if (activity != null) {
            final BaseLocatorActivity theActivity = activity.get();

            // Shared handling runs first; the subclass failure handler is skipped only when
            // handleFailure returns true.
            if (theActivity != null && !theActivity.isFinishing() && !handleFailure(theActivity, e)) {
                handleOnFailure(e);
            }
        }
    }

    /**
     * Subclasses should override this method with their success handling code.
     */
    public void handleOnSuccess(final Result result) {
    }

    /**
     * Subclasses should override this method with their failure handling code.
     */
    public void handleOnFailure(final Exception e) {
    }

    /**
     * Helper method which handles common failure cases. Returns true only when the user was
     * sent away from the current screen (logged out or sent to sign in).
     * Shared handling method which can be used by any subclass calling their own blocks.
     */
    public static boolean handleFailure(final BaseLocatorActivity activity, final Exception e) {
        // Every early return passes true; all other paths, including the shown dialogs, end at the
        // final return false.
        boolean isHandled = true;
        if (e instanceof NoNetworkConnection) {
            // The dialog is shown but the method still returns false, so the subclass failure
            // handler also runs.
            CustomDialogs.showNetworkErrorDialog(activity);
        } else if (e instanceof FinderAuthorizationException) {
            // When password prompts are set to never, an authorization failure is passed on to the
            // subclass handler instead of logging out.
            if (DataStore.getPasswordPromptOption() != Conf.getInt("OPTION_NEVER")) {
                if (activity instanceof BaseActivity) {
                    // have the user sign in again
                    ((BaseActivity)activity).logout();
                    Toaster.makeText(FenlaZoApplication.getAppContext(), R.string.exception_authorization_invalid_token);
                    return isHandled;
                }
                // Reached only when the activity is not a BaseActivity, so logout cannot be
                // called.
                Log.e("Detected an unexpected FinderAuthorizationException against " + activity);
            }
        } else if (e instanceof FinderApiException && e.getMessage() != null) {
            String errorMessage = e.getMessage();
            // Errors are told apart by exact match of the message text against known message keys.
            if (errorMessage.equals(ErrorMessage.exception_finder_url_expired.toString())) {
                CustomDialogs.showFinderApiInactiveErrorDialog(activity);
            } else if (errorMessage.equals(ErrorMessage.exception_authentication_account_suspended.toString())) {
                //Try to go to sign in only if we are not already there
                if (! (activity instanceof SignInActivity)) {
                    Intent signIn = FinderUtils.mappedIntent(activity, SignInActivity.class);
                    // CLEAR_TOP drops activities above an existing sign-in screen instead of
                    // stacking another one.
                    signIn.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(signIn);
                    Toaster.makeText(activity, activity.getString(R.string.exception_authentication_account_suspended_toast));
                    return isHandled;
                }
            }
        }
        return false;
    }
}
