/*
 * Lets a newly signed-up user pick which phone lines to add, then submits them. onCreate injects
 * dependencies and reads the SignUpInfo extra. Once contacts permission is held or has been asked
 * for, it loads the phones not yet added. The result is sorted and filled with contact names and
 * photos, the signed-up number is preselected, and stock images cover assets still without a
 * photo. Tapping rows toggles mListSelected up to a configured limit; the locate button sends the
 * selection through AssetController, and the outcome returns through the AssetUpdateListener
 * methods, which open the main map or the invite code screen, or show an error.
 */
package com.fenlazo.finder.android.core;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlazo.finder.android.core.adapter.AssetListAdapter;
import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.attribution.AdjustEventTracker;
import com.fenlazo.finder.android.core.common.base.BaseLocatorActivity;
import com.fenlazo.finder.android.core.fragment.NewClientAvailableFragment;
import com.fenlazo.finder.android.core.injection.module.AddAssetsModule;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule;
import com.fenlazo.finder.android.core.manager.AssetManager;
import com.fenlazo.finder.android.core.manager.SignupManager;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.routing.routers.AddAssetsRouter;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.finder.android.core.util.OptimizelyWrapper;
import com.fenlazo.finder.android.core.util.PermissionsAnalytics;
import com.fenlazo.finder.android.core.util.ResourceUtil;
import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;
import com.fenlazo.finder.android.finderapi.common.util.AssetDtoConverter;
import com.fenlazo.finder.core.lv2.dto.TAddAssetRequestList;
import com.fenlazo.finder.core.lv2.dto.TLocateNotification;
import com.fenlazo.util.android.ContactsUtil;
import com.fenlazo.util.android.DeviceUtils;
import com.fenlazo.util.android.Toaster;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public abstract class BaseAddAssetsActivity extends BaseLocatorActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback,
        AssetController.AssetUpdateListener, NewClientAvailableFragment.NewClientAvailableFragmentListener {

    @BindView(R.id.list_assets)
    protected ListView assetListView;

    @BindView(R.id.locate_button)
    protected TrackedButton locateButton;

    @BindView(R.id.sending_request)
    protected RelativeLayout mProgressView;

    @BindView(R.id.done_button_parent_shadow)
    protected View mDoneParentShadow;

    protected AssetListAdapter adapter;

    /**
     * Null until the first non-empty load; after that it is a sorted copy whose order defines the
     * row index used by selection and stock image assignment.
     */
    protected List<Asset> mAssetList;
    /**
     * getDialog reads this when it builds the dialog, so it must be set before each getDialog
     * call.
     */
    protected String mErrorMessage;

    /**
     * Read from the intent in onCreate; when it is absent, getChildren sends the user to sign in
     * instead of loading phones.
     */
    protected SignUpInfo signUpInfo;

    @Inject
    protected FinderCommonApis finderCommonApis;

    @Inject
    protected OptimizelyWrapper optimizelyWrapper;

    /**
     * Null until a non-empty load creates it; contains and remove compare its entries with rows
     * taken from mAssetList.
     */
    protected List<Asset> mListSelected;

    private final String[] readContactsPermissions = {
            Manifest.permission.READ_CONTACTS
    };

    /**
     * Only used to recognise the answer to this activity's own contacts request in
     * onRequestPermissionsResult.
     */
    private final int permissionRequestCode = 4835;

    /**
     * Keeps the line count event to one per activity instance, since AssetController can call
     * onAssetsUpdated more than once for one load: first with the list and again after photos are
     * set.
     */
    private boolean hasTrackedLineCount = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Injection runs before the views are bound and before init, so finderCommonApis and
        // optimizelyWrapper are set before any click handler can use them.
        AndroidLocatorApplication.get().getApplicationComponent()
                .plus(new AddAssetsModule(this), new FinderCommonApiModule(this)).inject(this);

        setContentView(R.layout.activity_add_assets);
        ButterKnife.bind(this);

        signUpInfo = (SignUpInfo) getIntent()
                .getSerializableExtra("com.fenlazo.finder.android.core.signup.SIGNUP_INFO");

        init();
        // Contact names and photos need READ_CONTACTS; without it the permission is requested and
        // loading waits for onRequestPermissionsResult.
        if (DeviceUtils.hasPermissions(this, readContactsPermissions)) {
            getChildren();
        } else {
            ActivityCompat.requestPermissions(this, readContactsPermissions, permissionRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // getChildren runs whether or not the permission was granted; showAssets then skips
        // contact lookups, and AssetController's getPhoneBookPhotos skips phone book photos.
        if (requestCode == permissionRequestCode) {
            PermissionsAnalytics.trackPermissionsResults(permissions, grantResults);
            getChildren();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, so returning to this screen counts as another view.
        AmplitudeTrackerFactory.getInstance().getSignUpChooseLinesViewTrackerBuilder().send();
        AdjustEventTracker.trackSignupLineSelection(this);
    }

    /**
     * Initialize the adapter for the list of children and set the children to the ListView.  Also add a
     * non-selectable header view to the list.
     */
    protected void init() {

        LayoutInflater mInflater = LayoutInflater.from(this);
        ListView listView = new ListView(this);
        // The throwaway ListView only serves as the parent for inflation, so the header gets list
        // layout params without being attached.
        View headerView = mInflater.inflate(R.layout.activity_add_assets_header, listView, false);
        // A non-selectable header shifts every adapter position by one, which itemClickListener
        // undoes.
        assetListView.addHeaderView(headerView, null, false);

        // mAssetList is still null here; the real list and selection are handed over later through
        // setList in showAssets.
        adapter = new AssetListAdapter(mAssetList);

        assetListView.setAdapter(adapter);
        assetListView.setOnItemClickListener(itemClickListener);
    }

    @OnClick(R.id.locate_button)
    public void locateButtonOnClicked() {
        getAnalytics().trackEvent(
                Conf.needStr("PAGEVIEW_ENTER_KIDS"),
                Conf.needStr("EVENT_CONTINUE_PRESSED"), null, 0);
        addAssets();
    }

    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    protected void addAssets() {
        // With nothing selected, or before any load when the list is null, an error dialog is
        // shown instead of a request.
        if (mListSelected != null && !mListSelected.isEmpty()) {
            optimizelyWrapper.trackEvent("signup_chooseLines");
            // The selection is copied so later taps do not change what was submitted.
            signUpInfo.setAssetList(new ArrayList<>(mListSelected));
            // Views stay disabled until onAssetUpdateFailure re-enables them; on success the
            // activity navigates away.
            setViewsEnabled(false);
            mProgressView.setVisibility(View.VISIBLE);

            TAddAssetRequestList requestList = AssetDtoConverter.assetListToTaddAssetRequestList(
                    signUpInfo.getAssetList(), TLocateNotification.PERIODICALLY, signUpInfo.getEmail());
            // AssetController keeps this number statically and, after a successful add, uses it to
            // extend the returned list before looking up phone book photos.
            AssetController.setParentPhoneNumber(signUpInfo.getPhoneNumber());

            // The result arrives asynchronously through the AssetUpdateListener registered in
            // onStart.
            AssetController.addAssets(finderCommonApis, requestList);
        } else {
            mErrorMessage = getString(R.string.sign_up_no_phone_selected);
            getDialog().show();
        }
    }

    protected void getChildren() {
        // Views stay disabled until showAssets or handleOnFailure re-enables them, so nothing can
        // be selected while loading.
        setViewsEnabled(false);

        if (signUpInfo == null) {
            AddAssetsRouter.getInstance().navigateToSignInScreen(this);
        } else {
            mProgressView.setVisibility(View.VISIBLE);
            AssetManager.getNonAddedPhones(assetListCallback);
        }
    }

    protected void handleTimeout() {
        Toaster.makeText(this, getString(R.string.exception_login_time_out), Toast.LENGTH_LONG);
        // Clearing the stored selection sends the invite code screen a SignUpInfo without assets.
        if (signUpInfo.getAssetList() != null) {
            signUpInfo.setAssetList(null);
        }
        AddAssetsRouter.getInstance().navigateToInviteCodeScreen(this, signUpInfo);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // AssetController holds the listener only through a weak reference, so the activity
        // registers itself again each time it starts.
        AssetController.setAssetUpdateListener(this);
    }

    protected void setViewsEnabled(boolean boo) {
        if (locateButton != null) {
            locateButton.setEnabled(boo);
        }
        if (assetListView != null) {
            assetListView.setEnabled(boo);
        }
    }

    protected void doChildSelectionRelatedOperation(int itemIndex) {

        // Tapping a selected row deselects it; the limit is checked only when adding.
        if (mListSelected.contains(mAssetList.get(itemIndex))) {
            mListSelected.remove(mAssetList.get(itemIndex));
        } else {
            // Equality is enough because additions stop at the limit: with MAX_ASSET_LIMIT rows
            // already selected, tapping another shows the limit dialog and leaves the selection
            // unchanged.
            if (mListSelected.size() == Conf.getInt("MAX_ASSET_LIMIT")) {
                mErrorMessage = getString(R.string.limit_reached_message);
                getDialog().show();
            } else {
                // An index outside mAssetList is ignored rather than added.
                if (itemIndex >= 0 && itemIndex < mAssetList.size()) {
                    mListSelected.add(mAssetList.get(itemIndex));
                }
            }
        }

        // The button is enabled only while at least one row is selected.
        locateButton.setEnabled(!mListSelected.isEmpty());
        adapter.notifyDataSetChanged();
    }

    /**
     * Select by default the asset whose phone number matches the signed-up phone number.
     */
    protected void addCurrentAssetByDefault() {
        for (Asset asset : mAssetList) {
            // Null phone numbers are skipped, and break stops at the first match, so at most one
            // asset is preselected.
            if (asset.getPhoneNumber() != null && asset.getPhoneNumber().equals(signUpInfo.getPhoneNumber())) {
                mListSelected.add(asset);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a new dialog on each call from the current mErrorMessage; its OK button only
     * dismisses.
     */
    protected AppCompatDialog getDialog() {
        CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(this);

        builder.setMessage(mErrorMessage);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        return builder.create();
    }

    /**
     * Unlike getDialog, confirming moves on to the main map, so an add failure does not keep the
     * user on this screen.
     */
    protected AppCompatDialog getAddAssetErrorDialog(String message) {
        CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(this);

        builder.setMessage(message);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                AddAssetsRouter.getInstance().navigateToMainMapScreen(BaseAddAssetsActivity.this);
                dialog.dismiss();
            }
        });

        return builder.create();
    }

    /**
     * Shared LocatorCallback instances
     */
    private LocatorCallback<List<Asset>> assetListCallback = new LocatorCallback<List<Asset>>(this) {

        @Override
        public void handleOnSuccess(List<Asset> result) {
            showAssets(result);
        }

        public void showAssets(List<Asset> result) {
            setViewsEnabled(true);
            if (mProgressView != null) {
                mProgressView.setVisibility(View.GONE);
            }
            // A null or empty result only re-enables the views and hides the progress; the list
            // and mListSelected stay as they were.
            if (result != null && !result.isEmpty()) {
                synchronized (this) {
                    mAssetList = new ArrayList<>(ResourceUtil.sortList(result, signUpInfo.getPhoneNumber()));
                }
                // Each asset with a non-blank number is looked up in contacts; a name or photo
                // that is found overwrites the asset's own, and a missing one leaves it unchanged.
                if (DeviceUtils.hasPermission(BaseAddAssetsActivity.this, Manifest.permission.READ_CONTACTS)) {
                    for (Asset asset : result) {
                        if (asset.getPhoneNumber() != null && !asset.getPhoneNumber().trim().isEmpty()) {
                            String name = ContactsUtil.loadContactNameFromPhoneNumber(
                                    getContentResolver(),
                                    asset.getPhoneNumber());
                            if (name != null && !name.trim().isEmpty()) {
                                asset.setName(name);
                            }

                            Bitmap bitmap = ContactsUtil.loadContactPhoto(getContentResolver(), asset.getPhoneNumber());
                            if (bitmap != null) {
                                asset.setPhoto(bitmap);
                            }

                        }
                    }
                }
                // A fresh selection is created on each load, so earlier picks are dropped.
                mListSelected = new ArrayList<>();
                adapter.setList(mAssetList, mListSelected);
                // Posted so the fit check runs after the list has been laid out with the new data.
                assetListView.post(fitsOnScreen);
                // Runs after setList so the preselected asset lands in the selection the adapter
                // shows.
                addCurrentAssetByDefault();
                // Photos set from contacts above are kept; stock images only fill assets that
                // still have none.
                SignupManager.GetSignupStockImage(getStockImageCallback);
            }
        }

        @Override
        public void handleOnFailure(Exception e) {
            setViewsEnabled(true);
            if (mProgressView != null) {
                mProgressView.setVisibility(View.GONE);
            }
            // The dialog is shown only while the window has focus, so a failure while the activity
            // is not in front produces no dialog.
            if (hasWindowFocus()) {
                setViewsEnabled(true);
                mErrorMessage = e.getMessage();
                getDialog().show();
            }
        }

    };

    protected LocatorCallback<List<Bitmap>> getStockImageCallback = new LocatorCallback<List<Bitmap>>(this) {

        @Override
        public void handleOnSuccess(List<Bitmap> result) {
            applyStockImages(result);
        }

        public void applyStockImages(List<Bitmap> result) {
            for (Asset asset : mAssetList) {
                if (asset.getPhoto() == null) {
                    // Stock images are handed out by row index modulo their count: with 3 images,
                    // the asset at index 4 gets image 1.
                    asset.setPhoto(result.get((mAssetList.indexOf(asset)) % result.size()));
                }
            }

            adapter.notifyDataSetChanged();
        }

        @Override
        public void handleOnFailure(Exception e) {
            // A failure is only logged; assets without photos stay without one.
            Log.e(e);
        }

    };

    protected Runnable fitsOnScreen = new Runnable() {

        @Override
        public void run() {
            // getLastVisiblePosition and getCount both count the header, so the comparison is in
            // adapter positions.
            int lastItemInListView = assetListView.getLastVisiblePosition();
            // The list fits when its last row is visible and that row's bottom is within the
            // list's height; otherwise the shadow over the done area is shown and brought to the
            // front.
            if ((lastItemInListView == assetListView.getCount() - 1)
                    && (assetListView.getChildAt(lastItemInListView).getBottom() <= assetListView.getHeight())) {
                //fits on screen.
                mDoneParentShadow.setVisibility(View.GONE);
            } else {
                //Does not fit on screen.
                mDoneParentShadow.setVisibility(View.VISIBLE);
                mDoneParentShadow.bringToFront();
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            // Subtracts one for the header at position 0: tapping the first asset gives position 1
            // and index 0.
            int itemIndex = position - 1;
            doChildSelectionRelatedOperation(itemIndex);
        }

    };

    @Override
    public void onAssetsUpdated(List<Asset> assetList) {
        if (mProgressView != null) {
            mProgressView.setVisibility(View.GONE);
        }

        if (!hasTrackedLineCount) {
            AmplitudeTrackerFactory.getInstance()
                    .getSignUpChooseLinesTrackerBuilder()
                    .lineCount(assetList.size())
                    .send();

            hasTrackedLineCount = true;
        }

        // Any success, whatever the number of assets, leads to the main map.
        AddAssetsRouter.getInstance().navigateToMainMapScreen(this);
    }

    @Override
    public void onAssetUpdateFailure(final Exception e) {
        setViewsEnabled(true);

        AmplitudeTrackerFactory.getInstance()
                .getSignUpChooseLinesTrackerBuilder()
                .error(e)
                .send();

        if (mProgressView != null) {
            mProgressView.setVisibility(View.GONE);
        }
        final String errorMsg = getString(R.string.exception_please_upgrade);
        // UPGRADE and TIMEOUT are the messages AssetController's add callback puts into its
        // exceptions for an upgrade-required response and for HTTP 401.
        if (FinderUtils.needToShowUpgradeDialog(e, errorMsg) || AssetController.UPGRADE.equals(e.getMessage())) {
            FinderUtils.showUpgradeDialog(errorMsg, this);

        } else if (AssetController.TIMEOUT.equals(e.getMessage())) {
            handleTimeout();
        } else {
            // Any other failure shows the add error dialog, whose OK leads to the main map.
            AppCompatDialog addAssetErrorDialog = getAddAssetErrorDialog(
                    getString(R.string.add_asset_failure));
            addAssetErrorDialog.show();
        }
    }

    @Override
    public void onUpgradeDialogClick() {
        //DO NOTHING
    }
}
