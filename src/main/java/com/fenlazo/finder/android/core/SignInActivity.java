/*
 * Runs the sign-in screen's startup: onCreate first chooses one of three paths (landing screen,
 * permissions dialog or auto-login), then resolves the phone number and passes the landing flag to
 * the base class's init. When assets update, it posts one of two handler messages unless the user
 * logged out manually. revealContent chooses between them by reading a first-login flag and two
 * interstitial fire flags from shared preferences and comparing the current time against two fixed
 * fire dates.
 */
package com.fenlazo.finder.android.core;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fenlazo.finder.android.core.common.base.BaseSignInActivity;
import com.fenlazo.finder.android.core.fragment.PermissionsRequestFragment;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.routing.routers.SignInRouter;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.InterstitialUtils;
import com.fenlazo.finder.android.core.util.LocatorSharedPreferences;
import com.fenlazo.util.java.Conf;

import java.util.Date;
import java.util.List;

/**
 * The login screen.
 */
public class SignInActivity extends BaseSignInActivity {

    /**
     * April 28, 2018 fire date
     */
    private static final String INTERSTITIAL_DATE_APRIL = "04/28/2018";

    /**
     * July 30, 2018 fire date
     */
    private static final String INTERSTITIAL_DATE_JULY = "07/30/2018";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null bundle means a fresh launch rather than a recreation after rotation or process
        // death, so the app-opened event with the current orientation is sent once per real open.
        if (savedInstanceState == null) {
            getAnalytics().trackEvent(Conf.needStr("EVENT_APPLICATION_OPENED"), Conf.needStr("EVENT_APPLICATION_OPENED"),
                    Conf.needStr("EVENT_APP_ORIENTATION"), (long) getResources().getConfiguration().orientation);
        }

        // Defaults to false, so a launch without this extra is treated as not coming from the
        // landing flow.
        isComingFromLanding = getIntent().getBooleanExtra("com.fenlazo.finder.android.core.signup.FROM_LANDING_FLOW", false);

        // Show landing screen when phone number is empty or landing_screen_status is true
        if (!isComingFromLanding && (TextUtils.isEmpty(DataStore.getPhoneNumber()) || DataStore.getLandingScreenStatus())) {
            // Taken only outside the landing flow, when no phone number is stored or the landing
            // status flag is set; in that case neither the permissions dialog nor auto-login is
            // started here.
            SignInRouter.getInstance().naviagateToLandingScreen(this);
        } else if (PermissionsRequestFragment.shouldShowPermissionsDialog(this)) {
            requestPermissionsDialog();
        } else {
            // Reached only when no landing redirect applies and the permissions dialog is not
            // needed.
            attemptAutoLogin();
        }

        signUpInfo = (SignUpInfo) getIntent().getSerializableExtra("com.fenlazo.finder.android.core.signup.SIGNUP_INFO");
        // A phone number from signup wins; a missing extra or an empty number falls back to the
        // stored one.
        if (signUpInfo != null && !TextUtils.isEmpty(signUpInfo.getPhoneNumber())) {
            phoneNumber = signUpInfo.getPhoneNumber();
        } else {
            phoneNumber = DataStore.getPhoneNumber();
        }

        init(isComingFromLanding);
    }

    @Override
    public void onAssetsUpdated(@NonNull List<Asset> assets) {
        // A manual logout suppresses both messages, so no follow-up step is triggered by an asset
        // refresh.
        if (!DataStore.isManuallyLoggedOut()) {
            // Picks between the two handler message codes according to revealContent; nothing else
            // in this method uses the asset list.
            int message = revealContent() ? 1014 : 1005;
            handler.sendEmptyMessage(message);
        }
    }

    /**
     * Whether the interstitial content should be shown: for users who have not logged in before,
     * or once a fire date has passed and its interstitial has not been fired yet.
     */
    private boolean revealContent() {
        boolean shouldShowModal = false;
        boolean wasLoggedInBefore = LocatorSharedPreferences.getBoolean(this, getString(R.string.have_logged_in_before));
        boolean interstitialFiredApril = LocatorSharedPreferences.getBoolean(this, getString(R.string.interstitial_fired_april));
        boolean interstitialFiredJuly = LocatorSharedPreferences.getBoolean(this, getString(R.string.interstitial_fired_july));
        Date dateApril = InterstitialUtils.parseDate(INTERSTITIAL_DATE_APRIL);
        Date dateJuly = InterstitialUtils.parseDate(INTERSTITIAL_DATE_JULY);

        // A user who never logged in before always gets true, whatever the flag and date checks
        // below decide.
        if (!wasLoggedInBefore) {
            shouldShowModal = true;
        }

        Date dateRef = new Date(System.currentTimeMillis());
        try {
            // The April check comes first; July is checked only when April has fired or its date
            // has not passed. For example, with April already fired, July not fired and the
            // current time after July, the result is true.
            if (!interstitialFiredApril && dateRef.after(dateApril)) {
                shouldShowModal = true;
            } else if (!interstitialFiredJuly && dateRef.after(dateJuly)) {
                shouldShowModal = true;
            }
        } catch (NullPointerException e) { }

        return shouldShowModal;
    }
}
