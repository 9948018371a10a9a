package com.fenlazo.finder.android.core.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlazo.finder.android.core.AssetController;
import com.fenlazo.finder.android.core.FinderMapActivity;
import com.fenlazo.finder.android.core.HistoryScreen;
import com.fenlazo.finder.android.core.MyFamilyActivity;
import com.fenlazo.finder.android.core.OnboardingProgressActivity;
import com.fenlazo.finder.android.core.PlaceScreen;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.ScheduleScreen;
import com.fenlazo.finder.android.core.SettingsActivity;
import com.fenlazo.finder.android.core.SignInActivity;
import com.fenlazo.finder.android.core.common.view.slidemenu.SlideMenu;
import com.fenlazo.finder.android.core.services.FcmRegistrationService;
import com.fenlazo.finder.android.core.ui.FamilyBar;
import com.fenlazo.finder.android.core.ui.OnboardingProgressBar;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorSharedPreferences;
import com.fenlazo.util.java.Conf;
import com.fenlazo.widget.RootLayout;

/**
 * Builds the frame of a BaseActivity screen (layout/base_activity_shell: menu button, family bar,
 * the screen's layout, the side navigation with the onboarding progress, the upgrade banner and the
 * slide menu) and does the work BaseActivity passes on.
 */
public class BaseActivityDelegate {

    private final BaseActivity activity;
    public FamilyBar mFamilyBar;
    public OnboardingProgressBar progressBar;
    private RootLayout sideNav;
    private SlideMenu slideMenu;
    private ViewGroup content;
    private View upgradeApp;

    public BaseActivityDelegate(BaseActivity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        // Must come first: the lookups below find only views of the shell. The screen's own layout
        // goes into shell_content later, through addChildView.
        activity.setContentView(R.layout.base_activity_shell);
        sideNav = (RootLayout) activity.findViewById(R.id.shell_root);
        content = (ViewGroup) activity.findViewById(R.id.shell_content);
        mFamilyBar = (FamilyBar) activity.findViewById(R.id.shell_family_bar);
        progressBar = (OnboardingProgressBar) activity.findViewById(R.id.shell_onboarding_progress);
        slideMenu = (SlideMenu) activity.findViewById(R.id.shell_slide_menu);
        upgradeApp = activity.findViewById(R.id.shell_upgrade_app);

        // The activity receives the slide menu's item taps.
        slideMenu.setSlideMenuClickListener(activity);
        activity.findViewById(R.id.shell_menu_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMenuVisible(!sideNav.isMenuOpen());
            }
        });
        // The progress in the side navigation opens the onboarding checklist like a menu item.
        progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onSlideMenuClicked(R.id.shell_onboarding_progress);
            }
        });
        // The progress stays shown only when onboarding is on in configuration and not yet
        // finished.
        if (!Conf.getBool("USE_ONBOARDING") || DataStore.hasFinishedOnboarding()) {
            hidePickle();
        }
    }

    /**
     * onStart, onStop and onDestroy are passed on by BaseActivity; the shell has nothing to do in
     * them.
     */
    public void onStart() {
    }

    public void onResume() {
        // Refreshed on every return, so member changes made while another screen was on top show
        // up.
        mFamilyBar.refreshUi();
        // Read again on each resume, so the upgrade banner follows the latest stored flag.
        upgradeApp.setVisibility(
                LocatorSharedPreferences.getNewClientAvailable(activity) ? View.VISIBLE : View.GONE);
    }

    public void onPause() {
        // Closes the family bar's options, so they are not still open when the screen returns.
        mFamilyBar.hideOptions();
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /**
     * Result 101 from a screen started here asks this screen to finish too.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The request code is not checked, so result 101 from any screen started here finishes
        // this one.
        if (resultCode == 101) {
            activity.finish();
        }
    }

    /**
     * The family bar shows all members side by side only when they fit the width.
     */
    public void onConfigurationChanged() {
        mFamilyBar.refreshUi();
    }

    /**
     * The menu key opens or closes the side navigation, and Back closes it when open.
     *
     * @return false when the key was used here
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back with the menu closed is left to the activity.
        if (keyCode == KeyEvent.KEYCODE_MENU || (keyCode == KeyEvent.KEYCODE_BACK && sideNav.isMenuOpen())) {
            setMenuVisible(!sideNav.isMenuOpen());
            return false;
        }
        return true;
    }

    public void addChildView(int layoutResID) {
        LayoutInflater.from(activity).inflate(layoutResID, content, true);
    }

    public void addChildView(View view) {
        content.addView(view);
    }

    /**
     * Opens the screen of the tapped item over the screens below it; sign out leaves them all.
     */
    public void onSlideMenuClicked(int menuItemId) {
        setMenuVisible(false);
        Class<?> screen;
        if (menuItemId == R.id.slide_menu_map) {
            screen = FinderMapActivity.class;
        } else if (menuItemId == R.id.slide_menu_my_family) {
            screen = MyFamilyActivity.class;
        } else if (menuItemId == R.id.slide_menu_places) {
            screen = PlaceScreen.class;
        } else if (menuItemId == R.id.slide_menu_schedule) {
            screen = ScheduleScreen.class;
        } else if (menuItemId == R.id.slide_menu_history) {
            screen = HistoryScreen.class;
        } else if (menuItemId == R.id.slide_menu_settings) {
            screen = SettingsActivity.class;
        } else if (menuItemId == R.id.shell_onboarding_progress) {
            screen = OnboardingProgressActivity.class;
        } else if (menuItemId == R.id.slide_menu_sign_out) {
            logout();
            return;
        } else {
            // An unknown id only closes the menu.
            return;
        }
        // Tapping the current screen's own item only closes the menu. CLEAR_TOP removes the
        // screens above an existing copy of the target instead of stacking a second one.
        if (screen != activity.getClass()) {
            Intent intent = FinderUtils.mappedIntent(activity, screen);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
    }

    public void onSlideMenuVisibilityChanged(boolean isVisible) {
        if (!isVisible) {
            // Only closing is passed on, as menuClosed.
            activity.menuClosed();
        }
    }

    /**
     * Hides the onboarding progress in the side navigation.
     */
    public void hidePickle() {
        progressBar.hideBar();
    }

    /**
     * Shows or hides the screen's footer, the view with id footer in its layout.
     */
    public void setFooterVisibility(int footerVisibility) {
        View footer = activity.findViewById(R.id.footer);
        // Screens without a footer view are left as they are.
        if (footer != null) {
            footer.setVisibility(footerVisibility);
        }
    }

    public SlideMenu getSlideMenu() {
        return slideMenu;
    }

    public RootLayout getSideNav() {
        return sideNav;
    }

    public FamilyBar getFamilyBar() {
        return mFamilyBar;
    }

    public boolean hasZeroAssets() {
        return AssetController.hasZeroAssets();
    }

    /**
     * Shows the members known now and reloads them; the new list comes through onAssetsUpdated.
     */
    public void initFamilyBarSpinnerData() {
        mFamilyBar.refreshUi();
        AssetController.fetchAssets(false);
    }

    /**
     * Like initFamilyBarSpinnerData, but the members are fetched from the server, not the cache.
     */
    public void forceUpdateFamilyBarSpinnerData() {
        mFamilyBar.refreshUi();
        AssetController.fetchAssets(true);
    }

    /**
     * Signs out: the server stops pushing to this device, automatic sign-in stops, and the sign-in
     * screen replaces all screens.
     */
    public void logout() {
        // Push unregistration is started before the flags change and the screens go, while this
        // activity can still start it.
        FcmRegistrationService.startUnregisterPushTokenAction(activity);
        DataStore.setManualLoggedOut(true);
        DataStore.storeLastSignedOutTime();
        Intent signIn = FinderUtils.mappedIntent(activity, SignInActivity.class);
        // NEW_TASK with CLEAR_TASK removes every screen of the task, so Back cannot return into
        // signed-in screens.
        signIn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(signIn);
    }

    private void setMenuVisible(boolean visible) {
        // Already in the requested state: nothing moves and no change is reported, so the activity
        // hears only real opens and closes.
        if (visible == sideNav.isMenuOpen()) {
            return;
        }
        if (visible) {
            sideNav.openMenu();
        } else {
            sideNav.closeMenu();
        }
        // Reported after the menu has moved; a close reaches menuClosed through
        // onSlideMenuVisibilityChanged.
        activity.onSlideMenuVisibilityChanged(visible);
    }
}
