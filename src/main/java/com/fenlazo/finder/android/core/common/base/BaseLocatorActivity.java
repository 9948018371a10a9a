package com.fenlazo.finder.android.core.common.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

import com.fenlazo.finder.android.core.ErrorMessage;
import com.fenlazo.finder.android.core.SignInActivity;
import com.fenlazo.finder.android.core.api.RetryingFinderApi;
import com.fenlazo.finder.android.core.ui.TrackedActivity;
import com.fenlazo.finder.android.core.util.CustomDialogs;
import com.fenlazo.finder.android.core.util.FinderUtils;

/**
 * Base of every screen of the app. It owns the screen's Handler and, while the screen is in front,
 * answers the broadcasts RetryingFinderApi sends when signing in again with the stored
 * credentials fails.
 */
public abstract class BaseLocatorActivity extends TrackedActivity {

    /**
     * Set in the field initializer, so subclass field initializers can already use it.
     */
    protected Handler handler = getHandler();

    /**
     * Registered only between onResume and onPause, so only the screen in front reacts. Screens in
     * the background show no dialogs and start no sign-in.
     */
    private final BroadcastReceiver reLoginFailureReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the four actions added in onResume arrive here. The two that are not tested by
            // name, auth failure and bad credentials, fall to the last branch.
            String action = intent.getAction();
            if (RetryingFinderApi.NO_NETWORK_INTENT.equals(action)) {
                CustomDialogs.showNetworkErrorDialog(BaseLocatorActivity.this);
            } else if (RetryingFinderApi.MSISDN_INSERTION_WIFI_FAILURE_INTENT.equals(action)) {
                CustomDialogs.showGenericErrorDialog(BaseLocatorActivity.this,
                        ErrorMessage.exception_msisdn_failed_unauthorized.toString());
            } else if (!(BaseLocatorActivity.this instanceof SignInActivity)) {
                // AuthFailure or BadCredentials: the session cannot be renewed, so the user signs
                // in again. AUTH_TOKEN_EXPIRED makes the sign-in screen say why.
                Intent signIn = FinderUtils.mappedIntent(BaseLocatorActivity.this, SignInActivity.class);
                // CLEAR_TASK needs NEW_TASK to take effect. Together they empty the task, so Back
                // cannot return to screens of the expired session.
                signIn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                signIn.putExtra("AUTH_TOKEN_EXPIRED", true);
                startActivity(signIn);
            }
        }
    };

    /**
     * Called from the field initializer, before the subclass fields are set.
     */
    @NonNull
    protected Handler getHandler() {
        // A Handler made without a Looper binds to the looper of the thread that constructs the
        // activity, which is the main thread.
        return new Handler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every action the receiver tests must be added here, or it never reaches the receiver.
        IntentFilter filter = new IntentFilter(RetryingFinderApi.AUTH_FAILURE_INTENT);
        filter.addAction(RetryingFinderApi.BAD_CREDENTIALS_INTENT);
        filter.addAction(RetryingFinderApi.NO_NETWORK_INTENT);
        filter.addAction(RetryingFinderApi.MSISDN_INSERTION_WIFI_FAILURE_INTENT);
        // Paired with the unregister in onPause. Registering twice without it would deliver each
        // broadcast twice.
        LocalBroadcastManager.getInstance(this).registerReceiver(reLoginFailureReceiver, filter);
    }

    @Override
    protected void onPause() {
        // Removed before super.onPause, the reverse of the order in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(reLoginFailureReceiver);
        super.onPause();
    }

    /**
     * Scrolls the container so the field is in view, then focuses it and forces the soft keyboard.
     * Post it on the handler given to the constructor.
     */
    public class KeyboardRunnable implements Runnable {
        private final Handler handler;
        /**
         * Null until setViews runs, and run does nothing while it is null.
         */
        private View containerView;
        private View inputView;
        private ScrollView scrollContainer;
        private int scrollOffset;

        public KeyboardRunnable(Handler handler) {
            this.handler = handler;
        }

        /**
         * The scroll view may be null; then only the focus and the keyboard change.
         */
        public void setViews(View containerView, View inputView, ScrollView scrollContainer) {
            this.containerView = containerView;
            this.inputView = inputView;
            this.scrollContainer = scrollContainer;

            // A quarter of the display height, computed once.
            if (scrollOffset == 0) {
                Point size = new Point();
                getWindowManager().getDefaultDisplay().getSize(size);
                scrollOffset = size.y / 4;
            }
        }

        @Override
        public void run() {
            // Drops other pending posts of this runnable, so repeated calls run it once.
            handler.removeCallbacks(this);

            if (containerView != null) {
                if (scrollContainer != null) {
                    // Scrolls to the container's bottom minus a quarter of the display height. For
                    // example, bottom 1500 and offset 480 scroll to 1020.
                    scrollContainer.smoothScrollTo(0, containerView.getBottom() - scrollOffset);
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // setViews must get a non-null inputView whenever containerView is set.
                    inputView.requestFocus();
                    // SHOW_FORCED keeps the keyboard open until the user closes it.
                    imm.showSoftInput(inputView, InputMethodManager.SHOW_FORCED);
                }
            }
        }
    }
}
