/*
 * Drives an account settings screen. It binds the shared settings layout and wires each optional
 * row to a click handler that records analytics and then opens a dialog or screen, or changes a
 * stored preference; subclasses add further rows through initExtraItems. Data arrives in a chain
 * started on each resume: assets load first and their names fill the family row, then that step
 * requests account data, which fills name, email and time zone and is kept in mSettings for later
 * clicks. A time zone change goes from a single-choice popup through a confirmation fragment, and
 * changeTimezone posts the request and reloads account data. Cancelling the account may first
 * fetch trial status into isTrial, which picks the cancel dialog's text.
 */
package com.fenlazo.finder.android.core;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.fragment.ConfirmationDialogFragment;
import com.fenlazo.finder.android.core.fragment.EmailInputFragment;
import com.fenlazo.finder.android.core.fragment.NewClientAvailableFragment;
import com.fenlazo.finder.android.core.injection.ActivityScope;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule;
import com.fenlazo.finder.android.core.manager.AccountDataManager;
import com.fenlazo.finder.android.core.manager.AccountManager;
import com.fenlazo.finder.android.core.manager.AssetManager;
import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.routing.routers.SettingsScreenRouter;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.CustomDialogs;
import com.fenlazo.finder.android.core.util.CustomLinkMovementMethod;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.finder.android.finderapi.common.Util;
import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;
import com.fenlazo.finder.core.lv2.dto.TChangeAccountTimeZoneRequest;
import com.fenlazo.util.android.Toaster;
import com.fenlazo.util.android.api.NoNetworkConnection;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import dagger.Component;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Subclasses must live in this package, because initExtraItems is abstract and package-private;
 * they supply the rows beyond those wired in init.
 */
public abstract class BaseSettingsActivity extends BaseActivity implements NewClientAvailableFragment.NewClientAvailableFragmentListener, CustomLinkMovementMethod.LinkMovementMethodListener {

    /**
     * Static, so one value is shared by every instance; the trial-check failure path overwrites it
     * with the exception message or a generic fallback before showing it.
     */
    protected static String dialogMessage = null;
    /**
     * Fragment tag used when TimeZoneSelectListener shows the time zone confirmation dialog.
     */
    public static String CONFIRMATION_DIALOG = "confirmationDialog";


    /**
     * Activity-scoped Dagger component that exposes the common API client from
     * FinderCommonApiModule; changeTimezone builds a fresh one for each request.
     */
    @ActivityScope
    @Component(modules = {FinderCommonApiModule .class})
    interface SettingsScreenComponent {
        FinderCommonApis finderCommonApi();
    }

    /**
     * ButterKnife binds these in onCreate. Most of them are null-checked before use, so a layout
     * may leave those rows out; timeZoneChangeItem and timezoneTextView are used directly, and
     * each check box is used whenever its parent row is present.
     */
    @BindView(R.id.name_text_view)
    protected TrackedTextView mNameTextView;

    @BindView(R.id.email_text_view)
    protected TrackedTextView mEmailTextView;

    @BindView(R.id.members_text_view)
    protected TrackedTextView mFamilyMembersTextView;

    @BindView(R.id.my_family_item)
    protected View mMyFamilyItem;

    @BindView(R.id.email_settings_item)
    protected View mEmailSettingsItem;

    @BindView(R.id.password_settings_item)
    protected View passwordSettingsItem;

    @BindView(R.id.feedback_item)
    protected View feedbackItem;

    @BindView(R.id.parent_name_settings_item)
    protected View parent_name_settings_item;

    @BindView(R.id.parent_name_divider)
    protected View parent_name_divider;

    @BindView(R.id.timezone_text_view)
    protected TrackedTextView timezoneTextView;

    @BindView(R.id.timezone_item)
    protected View timeZoneChangeItem;

    @BindView(R.id.locate_all_settings_item)
    protected View autoLocateAllParentView;

    @BindView(R.id.setting_loading)
    protected View mLoadingProgressBarLayout;

    @BindView(R.id.checkbox_locate_all)
    protected CheckBox autoLocateAllCheckBox;

    @BindView(R.id.checkbox_notification_settings)
    protected CheckBox notificationSettingsCheckBox;

    @BindView(R.id.notification_settings_item)
    protected View notification_settings_item;

    @BindView(R.id.terms_of_service_item)
    protected View mTermsOfServiceItem;

    @BindView(R.id.cancel_account_item)
    protected View mCancelAccountItem;

    @BindView(R.id.privacy_policy)
    protected View privacyPolicyItem;


    /**
     * Latest account data; it stays null until onAccountDataUpdated receives a non-null value, and
     * until then the email row ignores taps.
     */
    protected AccountData mSettings;


    @Override
    @CallSuper
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be added before ButterKnife.bind, because binding looks the views up in
        // it; init then relies on the bound fields.
        addChildView(R.layout.setting_screen);
        ButterKnife.bind(this);
        getFamilyBar().setScreenTitle(getString(R.string.menu_my_account));

        init();
    }


    /**
     * Wires the row click handlers first, then shows the parent name rows, runs the subclass hook
     * and wires the privacy row, in that order; each optional row is skipped when its view is
     * absent.
     */
    protected void init(){
        if (autoLocateAllParentView != null) {
            // With the flag off the row is hidden and no listener is attached, so the stored
            // auto-locate value is left untouched.
            if (!Conf.getBool("INCLUDE_AUTO_LOCATE_IN_SETTINGS")){
                autoLocateAllParentView.setVisibility(View.GONE);
            }
            else{
                autoLocateAllParentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the row flips the box by hand; setChecked does not call the
                        // box's click listener, so the tracking and storage steps are repeated
                        // here.
                        autoLocateAllCheckBox.setChecked(!autoLocateAllCheckBox.isChecked());

                        AmplitudeTrackerFactory.getInstance().getAutoLocateEditTrackerBuilder()
                                .toggle(autoLocateAllCheckBox.isChecked())
                                .send();
                        // The event value is 1 when auto-locate ends up on and 0 when it ends up
                        // off.
                        getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_CLICKED"), Conf.needStr("GA_ACTION_BUTTON_CLICK"),
                                Conf.needStr("GA_LABEL_SETTINGS_AUTO_LOCATE_BUTTON"),
                                autoLocateAllCheckBox.isChecked() ? 1L : 0L);
                        // Both stored flags get the same value, so toggling auto-locate also sets
                        // the should-auto-locate flag.
                        DataStore.setAutoLocateAll(autoLocateAllCheckBox.isChecked());
                        DataStore.setShouldAutoLocate(autoLocateAllCheckBox.isChecked());
                    }
                });
                // The box starts from the stored value before its listener is attached.
                autoLocateAllCheckBox.setChecked(DataStore.getAutoLocateAll());
                // A direct tap on the box has already toggled it by the time onClick runs, so
                // isChecked here is the new value.
                autoLocateAllCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AmplitudeTrackerFactory.getInstance().getAutoLocateEditTrackerBuilder()
                                .toggle(autoLocateAllCheckBox.isChecked())
                                .send();
                        getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_CLICKED"), Conf.needStr("GA_ACTION_BUTTON_CLICK"),
                                Conf.needStr("GA_LABEL_SETTINGS_AUTO_LOCATE_BUTTON"),
                                autoLocateAllCheckBox.isChecked() ? 1L : 0L);
                        DataStore.setAutoLocateAll(autoLocateAllCheckBox.isChecked());
                        DataStore.setShouldAutoLocate(autoLocateAllCheckBox.isChecked());
                    }
                });
            }
        }

        if (notification_settings_item != null) {
            notification_settings_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same pattern as the auto-locate row: the row toggles the box itself, the box
                    // listener reads the already toggled state, and both store the new value.
                    notificationSettingsCheckBox.setChecked(!notificationSettingsCheckBox.isChecked());
                    AmplitudeTrackerFactory.getInstance().getNotificationsEditTrackerBuilder()
                            .toggle(notificationSettingsCheckBox.isChecked())
                            .send();
                    DataStore.setStatusBarNotification(notificationSettingsCheckBox.isChecked());
                }
            });
            notificationSettingsCheckBox.setChecked(DataStore.isStatusBarNotification());
            notificationSettingsCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AmplitudeTrackerFactory.getInstance().getNotificationsEditTrackerBuilder()
                            .toggle(notificationSettingsCheckBox.isChecked())
                            .send();
                    DataStore.setStatusBarNotification(notificationSettingsCheckBox.isChecked());
                }
            });
        }

        if (mMyFamilyItem != null) {
            mMyFamilyItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myFamilyItemClickListener();
                }
            });
        }

        if (mEmailSettingsItem != null) {
            mEmailSettingsItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getAnalytics().trackEvent(
                            Conf.needStr("GA_CATEGORY_CLICKED"),
                            Conf.needStr("GA_ACTION_BUTTON_CLICK"),
                            Conf.needStr("GA_LABEL_SETTINGS_MY_EMAIL_BUTTON"),
                            0L);

                    // The dialog opens only after account data has loaded and
                    // showDialogForNoNetwork() returns true; otherwise the tap records analytics
                    // and nothing more.
                    if (mSettings != null && showDialogForNoNetwork()) {
                        DialogFragment emailDialogFragment = EmailInputFragment.newInstance();
                        Bundle args = new Bundle();
                        // The current email is passed under the key email. setCancelable(false)
                        // keeps the dialog from being dismissed by the back key or a tap outside
                        // it.
                        args.putString("email", mSettings.getEmail());
                        emailDialogFragment.setArguments(args);
                        emailDialogFragment.setCancelable(false);
                        emailDialogFragment.show(getSupportFragmentManager(), "emailDialog");
                    }

                }
            });
        }


        // Used without a null check, so the layout must contain this row and the time zone text
        // view.
        timeZoneChangeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(v.getContext());
                builder.setTitle(R.string.timezone_settings_button);
                // Preselects the entry matching the text currently shown, which
                // onAccountDataUpdated sets from Util.getCustomerFacingTimezone; the clicked
                // position is later treated as an index into this same list.
                int timezoneIndex = Util.getIndexOfTimeZone(timezoneTextView.getText().toString());
                builder.setSingleChoiceItems(Util.getUSTimeZones().toArray(new String[Util.getUSTimeZones().size()]),
                        timezoneIndex, new TimeZoneSelectListener());
                builder.show();
            }
        });


        if (mCancelAccountItem != null) {
            mCancelAccountItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_CLICKED"), Conf.needStr("GA_ACTION_BUTTON_CLICK"),
                            Conf.needStr("GA_LABEL_SETTINGS_CANCEL_ACCOUNT_BUTTON"), 0L);
                    // Both trackers fire before the dialog flow starts, so an attempt is recorded
                    // even if the trial check later fails.
                    AmplitudeTrackerFactory.getInstance().getUnsubscribeAttemptTrackerBuilder().send();
                    cancelServiceDialog();
                }
            });
        }

        if (mTermsOfServiceItem != null) {
            mTermsOfServiceItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AmplitudeTrackerFactory.getInstance().getTermsCarrierViewTrackerBuilder()
                            .source("settings")
                            .send();

                    getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_CLICKED"), Conf
                                    .needStr("GA_ACTION_BUTTON_CLICK"),
                            Conf.needStr("GA_LABEL_SETTINGS_TOS_BUTTON"), 0L);

                    // Navigation happens only when showDialogForNoNetwork() returns true; the
                    // analytics events are sent either way.
                    if (showDialogForNoNetwork())
                        SettingsScreenRouter.getInstance().navigateToWebView(BaseSettingsActivity.this);
                }
            });
        }
        // These run after the listeners above, so initExtraItems in a subclass can add to or
        // replace what was wired here.
        showParentNameItems();
        initExtraItems();
        initPrivacyPolicyItem();
    }

    abstract void initExtraItems();


    /**
     * Required by NewClientAvailableFragmentListener; this screen takes no action on the upgrade
     * click.
     */
    @Override
    public void onUpgradeDialogClick() {

    }

    /**
     * Posts a time zone change for the account with alert adjustment turned on; the request runs
     * asynchronously and its outcome is handled in the callback.
     */
    public void changeTimezone(final String timezone){
        TChangeAccountTimeZoneRequest tChangeAccountTimeZoneRequest = new TChangeAccountTimeZoneRequest();
        tChangeAccountTimeZoneRequest.setAdjustAlerts(true);
        tChangeAccountTimeZoneRequest.setTimezone(timezone);
        // A new component and module are built on every call, with this activity passed to the
        // module.
        final DaggerBaseSettingsActivity_SettingsScreenComponent.Builder builder = DaggerBaseSettingsActivity_SettingsScreenComponent.builder();
        SettingsScreenComponent component = builder.finderCommonApiModule(new FinderCommonApiModule(this)).build();
        FinderCommonApis finderCommonApis = component.finderCommonApi();
        Call<Void> changeAccountTimeZoneCall = finderCommonApis.changeAccountTimeZone(tChangeAccountTimeZoneRequest);
        changeAccountTimeZoneCall.enqueue(new Callback<Void>() {

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Retrofit delivers every HTTP reply here whatever its status and leaves only
                // transport errors to onFailure; the time zone tracker fires for each reply before
                // the upgrade check.
                AmplitudeTrackerFactory.getInstance().getTimezoneEditTrackerBuilder()
                        .type(timezone)
                        .send();
                // When FinderUtils decides the reply calls for an upgrade, the upgrade dialog
                // replaces the success toast and account data is not reloaded.
                if (FinderUtils.needToShowUpgradeDialog(response)) {
                    FinderUtils.showUpgradeDialog(getString(R.string.exception_please_upgrade), BaseSettingsActivity.this);
                } else {
                    Toaster.makeText(BaseSettingsActivity.this, R.string.timezone_update_success_message);
                    // The reload feeds getAccountDataCallback and so onAccountDataUpdated, which
                    // is how the time zone row comes to show the new value.
                    AccountDataManager.getAccountData(getAccountDataCallback, true);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // No retry and no reload, so the displayed time zone keeps its old value.
                Toaster.makeText(BaseSettingsActivity.this, R.string.timezone_update_failure_message);
            }
        });
    }

    /**
     * Rows are only ever made visible here; with the flag off their layout visibility stands.
     */
    private void showParentNameItems() {
        if (Conf.getBool("SHOW_PARENT_NAME")) {
            if (parent_name_settings_item != null) {
                parent_name_settings_item.setVisibility(View.VISIBLE);
            }
            if (parent_name_divider != null) {
                parent_name_divider.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void requestCancelServiceView() {
        SettingsScreenRouter.getInstance().navigateToCancelServiceScreen(this);

    }

    /**
     * Trial status from the last successful check; null until then, and null or false both select
     * the non-trial cancel text.
     */
    protected Boolean isTrial = null;

    protected void cancelServiceDialog(){

        // With the flag on, the dialog waits for an asynchronous trial check and the loading
        // overlay covers the wait; the callback hides it and opens the dialog. With it off, the
        // dialog uses whatever isTrial already holds.
        if (Conf.getBool("CANCEL_ACCOUNT_CARE_ABOUT_TRIAL")){
            if (mLoadingProgressBarLayout != null) {
                mLoadingProgressBarLayout.setVisibility(View.VISIBLE);
            }
            AccountManager.isTrialAccount(isTrialAccountCallback);
        }
        else{
            showCancelServiceDialog();
        }
    }

    /**
     * Protected so subclasses can replace the privacy row handling; init calls it last.
     */
    protected void initPrivacyPolicyItem() {
        if (privacyPolicyItem != null) {
            privacyPolicyItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AmplitudeTrackerFactory.getInstance().getPrivacyViewTrackerBuilder()
                            .source("settings")
                            .send();

                    getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_CLICKED"), Conf.needStr("GA_ACTION_BUTTON_CLICK"),
                            Conf.needStr("GA_LABEL_SETTINGS_PRIVACY_BUTTON"), 0L);

                    if (showDialogForNoNetwork())
                        SettingsScreenRouter.getInstance().navigateToPrivacyPolicyScreen(BaseSettingsActivity.this);

                }
            });
        }
    }



    @Override
    protected void onResume() {
        // Assets are refetched on every resume, which in turn refetches account data, so the rows
        // refresh whenever the screen comes back to the front.
        super.onResume();

        // update assets
        AssetManager.getAssets(getAssetsCallback);
    }

    /**
     * Callback for AccountManager.isTrialAccount; both outcomes hide the loading overlay, but only
     * success goes on to the cancel dialog.
     */
    protected LocatorCallback<Boolean> isTrialAccountCallback = new LocatorCallback<Boolean>(this) {
        @Override
        public void handleOnSuccess( Boolean response) {
            onTrialInfoLoaded(response);
        }
        public void onTrialInfoLoaded(Boolean isTrial) {
            BaseSettingsActivity.this.isTrial = isTrial;
            if (mLoadingProgressBarLayout != null) {
                mLoadingProgressBarLayout.setVisibility(View.GONE);
            }
            showCancelServiceDialog();
        }
        @Override
        public void handleOnFailure(Exception exception) {
            if (mLoadingProgressBarLayout != null) {
                mLoadingProgressBarLayout.setVisibility(View.GONE);
            }
            Log.e("exception while fetching Trial info details.", exception);
            // Falls back to the generic error string when the exception has no message or an empty
            // one; the result is kept in the static dialogMessage.
            dialogMessage = exception.getMessage();
            if (dialogMessage == null || dialogMessage.isEmpty()){
                dialogMessage = BaseSettingsActivity.this.getString(R.string.error_processing_request);
            }
            // No dialog is shown for NoNetworkConnection, or when the callback's activity
            // reference no longer yields an activity.
            if (!(exception instanceof NoNetworkConnection) && activity.get() != null){
                CustomDialogs.showGenericErrorDialog(activity.get(), dialogMessage);
            }
        }
    };

    /**
     * Starts the refresh chain; an authorization failure closes the screen, and other failures are
     * ignored and leave the rows as they were.
     */
    protected LocatorCallback<List<Asset>> getAssetsCallback = new LocatorCallback<List<Asset>>(this) {
        @Override
        public void handleOnSuccess(List<Asset> response) {
            onAssetsLoaded(response);
        }

        public void onAssetsLoaded(List<Asset> response) {
            BaseSettingsActivity.this.onAssetsUpdated(response);
        }

        @Override
        public void handleOnFailure(Exception exception) {
            if (exception instanceof FinderAuthorizationException) {
                finish();
            }
        }
    };

    /**
     * Used by both onAssetsUpdated and changeTimezone, so both routes end in onAccountDataUpdated;
     * only authorization failures close the screen.
     */
    protected LocatorCallback<AccountData> getAccountDataCallback = new LocatorCallback<AccountData>(this) {
        @Override
        public void handleOnSuccess( AccountData response) {
            onAccountDataLoaded(response);
        }

        public void onAccountDataLoaded( AccountData response) {
            BaseSettingsActivity.this.onAccountDataUpdated(response);
        }

        @Override
        public void handleOnFailure(Exception exception) {
            if (exception instanceof FinderAuthorizationException) {
                finish();
            }
        }
    };



    @Override
    public void onAssetsUpdated(List<Asset> assets) {

        // ignore asset update, if activity is finishing
        if (isFinishing()) {
            return;
        }

        // Builds a comma-separated name list. For names Ann, Bo and Cy the loop appends a
        // separator after each entry but the last, giving Ann, Bo, Cy; a single asset gives just
        // its name, and a null or empty list gives the no-member string.
        StringBuffer familyMembers = new StringBuffer();
        if (assets != null && !assets.isEmpty()) {
            // Locking the list guards only against other code that also synchronizes on this same
            // list object.
            synchronized (assets) {
                for (int i = 0; i < assets.size(); i++) {
                    if (i != assets.size() - 1) {
                        familyMembers.append(assets.get(i).getConsistentName()).append(", ");
                    } else {
                        familyMembers.append(assets.get(i).getConsistentName());
                    }
                }
            }
        } else {
            familyMembers.append(getString(R.string.no_member_added));
        }

        if (mFamilyMembersTextView != null) {
            mFamilyMembersTextView.setText(familyMembers);
        }

        // update account data
        AccountDataManager.getAccountData(getAccountDataCallback);
    }

    @Override
    public void onAccountDataUpdated(AccountData accountData) {
        // ignore account data update, if activity is finishing or if data is null
        if (isFinishing() || accountData == null) {
            return;
        }
        // Kept so the email row can pass the current email to its dialog.
        mSettings = accountData;
        if (mNameTextView != null) {
            mNameTextView.setText(mSettings.getAccountName());
        }

        if (mSettings != null) {
            if (mNameTextView != null) {
                mNameTextView.setText(mSettings.getAccountName());
            }
            if (mEmailTextView != null) {
                mEmailTextView.setText(mSettings.getEmail());
            }

            // The stored time zone is converted for display; when it is null, the row keeps its
            // previous text.
            String tz = mSettings.getTimeZoneString();
            if (tz != null && timezoneTextView != null) {
                timezoneTextView.setText(Util.getCustomerFacingTimezone(tz));
            }
        }
    }
    /**
     * Builds the cancel account dialog by hand: a text view with an HTML body and clickable links,
     * a title, and a single OK button. The trial title and text are used only when isTrial is
     * true.
     */
    protected void showCancelServiceDialog() {
        TrackedTextView textArea = new TrackedTextView(this);
        // Link taps inside the dialog text are routed to onLinkMovementMethodClicked.
        textArea.setMovementMethod(CustomLinkMovementMethod.getInstance(this));
        // Padding and text size come from dimension resources in pixels, which is why the text
        // size uses COMPLEX_UNIT_PX.
        int padding = ((int) getResources().getDimension(R.dimen.standard_view_padding_large));
        textArea.setPadding(padding, padding, padding, padding);
        textArea.setTextColor(ContextCompat.getColor(this, R.color.dialog_text_color));
        textArea.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_cancel_dialog));

        String cancelAccountTitle;
        if (isTrial != null && isTrial) {
            // Html.fromHtml with a mode flag exists from API 24 (N); older versions use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textArea.setText(Html.fromHtml(getString(R.string.cancel_account_text_trial), Html.FROM_HTML_MODE_LEGACY));
            } else {
                textArea.setText(Html.fromHtml(getString(R.string.cancel_account_text_trial)));
            }
            cancelAccountTitle = getString(R.string.cancel_account_title_trial);
        }
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textArea.setText(Html.fromHtml(getString(R.string.cancel_account_text), Html.FROM_HTML_MODE_LEGACY));
            } else {
                textArea.setText(Html.fromHtml(getString(R.string.cancel_account_text)));
            }
            cancelAccountTitle = getString(R.string.cancel_account_title);
        }

        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the neutral OK button is added, so this logs the exit action when the user
                // taps it.
                if (which == DialogInterface.BUTTON_NEUTRAL)
                {
                    AmplitudeTrackerFactory.getInstance().getAccountUnsubscribeTrackerBuilder().action("exit").send();
                }
            }
        };
        AlertDialog.Builder builder = FinderUtils.getCustomPopupBuilder(this);
        builder.setTitle(cancelAccountTitle);
        builder.setView(textArea);
        builder.setNeutralButton(R.string.ok, onClickListener);
        AlertDialog dialog = FinderUtils.getDialog(builder);
        dialog.show();

    }

    @Override
    public void onLinkMovementMethodClicked(String url) {
        // Opens the link in whatever app handles ACTION_VIEW; the resolveActivity check skips
        // startActivity when none exists, which would otherwise throw ActivityNotFoundException.
        // Analytics are recorded even when no app opens the link.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
        getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_CLICKED"), Conf.needStr("GA_ACTION_URL_CLICKED"),
                Conf.needStr("GA_LABEL_SETTINGS_DIRECT_BILL"), 0L);
        AmplitudeTrackerFactory.getInstance().getAccountUnsubscribeTrackerBuilder()
                .action("carrier_link")
                .send();
    }

    /**
     * Records the family row click, then navigates only when showDialogForNoNetwork() returns
     * true.
     */
    public void myFamilyItemClickListener(){
        getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_CLICKED"), Conf.needStr("GA_ACTION_BUTTON_CLICK"),
                Conf.needStr("GA_LABEL_SETTINGS_MY_FAMILY_BUTTON"), 0L);

        if (showDialogForNoNetwork())
            SettingsScreenRouter.getInstance().navigateToMyFamilyScreen(BaseSettingsActivity.this);
    }



    /**
     * Click handler for the time zone list. The clicked position maps through
     * Util.getFinderTimeZone to the value given to the confirmation fragment, tagged
     * CONFIRMATION_DIALOG; the list dialog is cancelled right away, so the choice takes effect
     * only through that fragment.
     */
    class TimeZoneSelectListener implements DialogInterface.OnClickListener {
        private TimeZoneSelectListener() {}

        @Override
        public void onClick(DialogInterface dialog, int item) {
            ConfirmationDialogFragment.newInstance(Util.getFinderTimeZone(item)).show(getSupportFragmentManager(), CONFIRMATION_DIALOG);
            dialog.cancel();
        }
    }


}
