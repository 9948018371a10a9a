/*
 * Lets the user pick a phone that is not yet a member, name it, and add it. On create, contacts
 * permission is checked or requested; either way the non-added phones are then fetched through
 * AssetManager into nonAddedAssetsCallback. That callback drops phones already held by
 * AssetController or repeated, fills names and photos from contacts when permitted, sorts, and
 * requests stock images. getStockImageCallback gives photoless entries a stock image and hands the
 * list to the adapter. Tapping a row puts a copy in editingAsset and shows the CHANGE_NAME dialog,
 * whose confirmed name goes through addAsset to addAssetCallback, which finishes the activity on
 * success.
 */
package com.fenlazo.finder.android.core;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlazo.finder.android.core.adapter.AddFamilyMemberListAdapter;
import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.fragment.NewClientAvailableFragment;
import com.fenlazo.finder.android.core.manager.AssetManager;
import com.fenlazo.finder.android.core.manager.SignupManager;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.ui.TrackedEditText;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.finder.android.core.util.PermissionsAnalytics;
import com.fenlazo.util.android.ContactsUtil;
import com.fenlazo.util.android.DeviceUtils;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;
import com.fenlazo.util.java.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Add list of family
 */
public class AddFamilyMemberActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback,
        TextView.OnEditorActionListener,
        NewClientAvailableFragment.NewClientAvailableFragmentListener {

    /**
     * Static, so it is shared by every instance of this activity; it holds the last error text
     * passed to showInfoDialog.
     */
    protected static String infoMessage = null;

    /**
     * Its visibility doubles as a busy flag: addAsset only sends a request while it is GONE, and
     * onKeyDown ignores Back while it is VISIBLE.
     */
    @BindView(R.id.loading)
    protected View loadingScreen;

    @BindView(R.id.tv_header)
    protected TrackedTextView headerView;

    /**
     * Created in init with a null list and only filled once getStockImageCallback succeeds.
     */
    protected AddFamilyMemberListAdapter listAdapter;

    @BindView(R.id.member_list_view)
    protected ListView listView;

    /**
     * Backs the list rows by position; it is created on the first load and cleared and refilled on
     * later loads, so the same object stays shared with the adapter and the click listener.
     */
    protected List<Asset> nonAddedAssetList;

    private InputMethodManager mInputMethodManager;

    /**
     * Set from asset.copy() when a row is tapped; it seeds and tags the name field of the
     * CHANGE_NAME dialog.
     */
    private Asset editingAsset = null;

    private final String[] contactPermissions = {Manifest.permission.READ_CONTACTS};

    /**
     * Matched in onRequestPermissionsResult so only this activity's contacts request triggers
     * loading.
     */
    private final int permissionRequestCode = 4835;

    /**
     * First step of loading: receives the server's non-added phones and prepares them before stock
     * images are requested.
     */
    private LocatorCallback<List<Asset>> nonAddedAssetsCallback = new LocatorCallback<List<Asset>>(this) {

        @Override
        public void handleOnSuccess(List<Asset> nonAddedMemberList) {
            onAssetsLoaded(nonAddedMemberList);
        }

        public void onAssetsLoaded(List<Asset> nonAddedMemberList) {

            // The activity may have closed while the request ran, so no UI work is done then.
            if (isFinishing()) return;

            // The field is reused rather than replaced so that an adapter already holding it keeps
            // seeing the current rows.
            if (nonAddedAssetList == null) {
                nonAddedAssetList = new ArrayList<>();
            } else {
                nonAddedAssetList.clear();
            }

            // Drop phones that are already added or listed twice.
            if (nonAddedMemberList != null) {
                // filterAssets removes entries from nonAddedMemberList itself and returns that
                // same list.
                nonAddedAssetList
                        .addAll(filterAssets(nonAddedMemberList));
            }

            if (nonAddedAssetList != null && nonAddedAssetList.size() > 0) {


                // Only with READ_CONTACTS granted, a contact matched by phone number overrides the
                // asset's name and photo; an asset with no match keeps what it had.
                if(DeviceUtils.hasPermission(AddFamilyMemberActivity.this, Manifest.permission.READ_CONTACTS)) {

                    // Locks the shared list while the contact lookups walk it.
                    synchronized (nonAddedAssetList) {

                        for (final Asset asset : nonAddedAssetList) {

                            final String name = ContactsUtil.loadContactNameFromPhoneNumber(getContentResolver(), asset.getPhoneNumber());

                            if (name != null) {
                                asset.setName(name);
                            }

                            final Bitmap photo = ContactsUtil.loadContactPhoto(getContentResolver(), asset.getPhoneNumber());

                            if (photo != null) {
                                asset.setPhoto(photo);
                            }
                        }
                    }
                }

                // Sorts with Asset's own compareTo, after contact names and photos have been
                // applied.
                Collections.sort(nonAddedAssetList);

                // The loading screen is hidden when the stock image callback succeeds or fails.
                if (showDialogForNoNetwork()) {
                    SignupManager.GetSignupStockImage(getStockImageCallback);
                }

            } else {
                // Nothing left after filtering: the spinner is hidden and the NO_MORE_MEMBER
                // dialog is shown, whose OK button finishes the activity.
                if (loadingScreen != null) {
                    loadingScreen.setVisibility(View.GONE);
                }
                showDialog(NO_MORE_MEMBER);
            }
        }

        @Override
        public void handleOnFailure(Exception e) {
            showLoadError(e);
        }

    };

    /**
     * Second step of loading: fills missing photos and publishes the prepared list to the list
     * view.
     */
    protected LocatorCallback<List<Bitmap>> getStockImageCallback = new LocatorCallback<List<Bitmap>>(this) {

        @Override
        public void handleOnSuccess(List<Bitmap> imgList) {
            onStockImagesLoaded(imgList);
        }

        public void onStockImagesLoaded(List<Bitmap> imgList) {
            if (isFinishing() || imgList == null)
                return;

            // Photoless assets get a stock image chosen by position modulo the image count; with 5
            // assets and 2 images, positions 0 to 4 map to images 0, 1, 0, 1, 0.
            for (Asset asset : nonAddedAssetList) {
                if(asset.getPhoto() == null) {
                    asset.setPhoto(imgList.get(nonAddedAssetList.indexOf(asset) % imgList.size()));
                }
            }

            if (loadingScreen != null) {
                loadingScreen.setVisibility(View.GONE);
            }

            // Only here does the adapter receive the rows, so the list stays empty until stock
            // images arrive.
            if (listAdapter != null) {
                listAdapter.setList(nonAddedAssetList);
            }

            if(listView != null) {
                listView
                        .requestFocus();
            }
        }

        @Override
        public void handleOnFailure(Exception e) {
            // Logged even when the activity is finishing; the dialog is only shown while it is
            // still open.
            Log.e(e);
            if (!isFinishing()) {
                showLoadError(e);
            }
        }

    };

    /**
     * Handles the result of adding the renamed asset.
     */
    LocatorCallback<Asset> addAssetCallback = new LocatorCallback<Asset>(this) {

        @Override
        public void handleOnSuccess(Asset acct) {
            onAssetAdded(acct);
        }

        public void onAssetAdded(Asset acct) {

            if (acct != null) {

                // One tracking event is always sent for the change; a second, with linesNamed(1),
                // only when the added asset has a non-empty name.
                AmplitudeTrackerFactory.getInstance().getAccountLinesEditTrackerBuilder()
                            .action("selectedLinesChanged")
                            .source("settings")
                            .send();

                if(!StrUtil.isEmpty(acct.getName())) {
                    AmplitudeTrackerFactory.getInstance().getAccountLinesEditTrackerBuilder()
                            .action("name")
                            .source("settings")
                            .linesNamed(1)
                            .send();
                }

                // Success closes the screen; a null result leaves it open.
                finish();
            }
        }

        @Override
        public void handleOnFailure(Exception e) {
            // The error is tracked before the isFinishing check, so it is sent even when the
            // activity is closing.
            AmplitudeTrackerFactory.getInstance().getAccountLinesEditTrackerBuilder()
                    .source("settings")
                    .error(e)
                    .send();

            if (isFinishing())
                return;

            // An authorization failure simply closes the screen without a dialog.
            if (e instanceof FinderAuthorizationException) {
                finish();

            } else{
                if (loadingScreen != null) {
                    loadingScreen.setVisibility(View.GONE);
                }

                // The upgrade dialog takes precedence; otherwise the exception message is shown,
                // and with no message only the spinner is hidden.
                String upgradeMessage = getString(R.string.exception_please_upgrade);
                if(FinderUtils.needToShowUpgradeDialog(e, upgradeMessage)) {
                    FinderUtils.showUpgradeDialog(upgradeMessage, AddFamilyMemberActivity.this);
                } else if (e.getMessage() != null) {
                    infoMessage = e.getMessage();
                    if (!isFinishing())
                        showInfoDialog(infoMessage);
                }
            }
        }

    };

    /**
     * Opens the naming dialog for the tapped phone.
     */
    protected AdapterView.OnItemClickListener mAddListClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long i) {

            // The position indexes nonAddedAssetList directly because the adapter was given that
            // same list.
            Asset asset = nonAddedAssetList.get(position);

            // When showDialogForNoNetwork returns false, no dialog opens and the list is
            // re-enabled instead.
            if (showDialogForNoNetwork()) {
                if (asset != null) {
                    editingAsset = asset.copy();
                    showDialog(CHANGE_NAME);
                }
            } else {
                setViewEnable(true);
            }
        }
    };

    /**
     * Ids for the managed dialog calls showDialog, dismissDialog, onCreateDialog and
     * onPrepareDialog; they must stay final with constant values to be usable as case labels.
     */
    protected final int CHANGE_NAME = 2;

    protected final int NO_MORE_MEMBER = 3;

    @Override
    public void onUpgradeDialogClick() {}



    /**
     * The layout must be added before ButterKnife.bind, and init must run after it, because init
     * uses the bound headerView and listView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        addChildView(R.layout.add_family_member);
        ButterKnife.bind(this);
        getFamilyBar().setScreenTitle(getString(R.string.add_member_title));
        init();

        // With the permission granted the load starts now; otherwise it starts from
        // onRequestPermissionsResult.
        if (DeviceUtils.hasPermissions(this, contactPermissions)) {
            loadNonAddedAssets();
        } else {
            ActivityCompat.requestPermissions(this, contactPermissions, permissionRequestCode);
        }
    }

    /**
     * Load the list of non added {@link Asset}
     */
    private void loadNonAddedAssets() {
        // Loading only starts when showDialogForNoNetwork returns true; the spinner stays visible
        // until a callback hides it.
        if (showDialogForNoNetwork()) {
            loadingScreen.setVisibility(View.VISIBLE);
            AssetManager.getNonAddedPhones(nonAddedAssetsCallback);
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     *
     * @param requestCode  The request code passed in  {@link ActivityCompat#requestPermissions(android.app.Activity, String[], int)}
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions
     *                     which is either  {@link android.content.pm.PackageManager#PERMISSION_GRANTED}
     *                     or {@link android.content.pm.PackageManager#PERMISSION_DENIED}. Never null.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // The load runs whether or not the permission was granted; when denied, the contact name
        // and photo lookups are skipped.
        if(requestCode == permissionRequestCode) {
            PermissionsAnalytics.trackPermissionsResults(permissions, grantResults);
            loadNonAddedAssets();
        }
    }


    /**
     * The adapter starts without rows until stock images have loaded.
     */
    protected void init() {
        headerView.setText(getString(R.string.header_text).toUpperCase());
        listAdapter = new AddFamilyMemberListAdapter(null);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(mAddListClickListener);
    }

    /**
     * Shared failure path for both loading callbacks.
     */
    private void showLoadError(Exception e) {
        if (loadingScreen != null) {
            loadingScreen.setVisibility(View.GONE);
        }

        String upgradeMessage = getString(R.string.exception_please_upgrade);
        if(FinderUtils.needToShowUpgradeDialog(e, upgradeMessage)) {
            FinderUtils.showUpgradeDialog(upgradeMessage, this);
        } else if (showDialogForNoNetwork()) {
            // Falls back to the generic operation error when the exception has no message, so the
            // dialog is never blank.
            infoMessage = e.getMessage();
            if(TextUtils.isEmpty(infoMessage)) {
                infoMessage = getString(R.string.exception_operation);
            }
            showInfoDialog(infoMessage);
        } else {
            // Returns before setViewEnable, so the list is not re-enabled in this case.
            return;
        }
        setViewEnable(true);
    }

    /**
     * Shown when no phones remain to add; it cannot be cancelled and its OK button closes the
     * activity.
     */
    protected AppCompatDialog noMoreMemberDialog(){
        AlertDialog dialog = null;

        CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(this);
        builder.setMessage(getResources().getString(R.string.no_phones_message));
        builder.setTitle(R.string.no_phones_title);
        builder.setCancelable(false);
        builder.setNeutralButton(R.string.ok,new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                finish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

        dialog = builder.create();

        return dialog;
    }

    /**
     * Sends the add request for a named asset.
     */
    public void addAsset(Asset asset) {

        if (showDialogForNoNetwork()) {
            if (asset != null) {

                // Only one request at a time: while the spinner is visible, for example after a
                // second quick OK, the call does nothing.
                if (loadingScreen.getVisibility() == View.GONE) {
                    loadingScreen.setVisibility(View.VISIBLE);
                    AssetManager.addAsset(asset, addAssetCallback);
                    return;
                }
            }
        } else {
            setViewEnable(true);
        }
    }

    /**
     * Enabled, focusable and clickable are switched together so the list accepts no input of any
     * kind while disabled.
     */
    protected void setViewEnable(boolean enable) {
        listView.setEnabled(enable);
        listView.setFocusable(enable);
        listView.setClickable(enable);
    }

    /**
     * Hides the soft keyboard shown for the given text view's window.
     */
    public void hideKeyBoard(TextView tv) {
        mInputMethodManager.hideSoftInputFromWindow(tv.getWindowToken(), 0);
    }

    /**
     * The asset comes from the tag set by changeNameDialog or onPrepareDialog; the trimmed name is
     * written to it before it is sent.
     */
    protected void changeName(TextView nickNameTxt) {

        if (!TextUtils.isEmpty(nickNameTxt.getText().toString().trim())) {
            dismissDialog(CHANGE_NAME);
            Asset ast = (Asset) nickNameTxt.getTag();
            ast.setName(nickNameTxt.getText().toString().trim());
            addAsset(ast);
        } else {
            // Whitespace-only input, such as "   ", is cleared and the dialog stays open.
            nickNameTxt.setText("");
        }
    }

    /**
     * Handles Done, or IME_NULL from a hardware Enter, the same way as the dialog's OK button.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
            hideKeyBoard(v);
            changeName(v);
        }

        // Returns false so the editor's default handling of the action still runs.
        return false;
    }

    /**
     * Back is always consumed here, but only forwarded to super when no request is in progress;
     * other keys return false without reaching super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // clicking back button when loading is shown, we ignored this
            // action.
            if (loadingScreen.getVisibility() != View.VISIBLE) {
                super.onKeyDown(keyCode, event);
            }
            return true;
        }

        return false;
    }

    /**
     * Builds each managed dialog once from its id; unknown ids go to the base class and are cast
     * to AppCompatDialog.
     */
    @Override
    protected AppCompatDialog onCreateDialog(final int id) {
        AppCompatDialog dialog = null;
        switch (id) {

            case CHANGE_NAME:
                dialog = changeNameDialog();
                break;

            case NO_MORE_MEMBER:
                dialog = noMoreMemberDialog();
                break;

            default:
                dialog = (AppCompatDialog) super.onCreateDialog(id);
                break;
        }
        return dialog;

    }

    /**
     * Managed dialogs are built once and reused, so each showing re-seeds the name field with the
     * newly tapped asset; otherwise a second tap would show the first asset's name.
     */
    @Override
    protected void onPrepareDialog(int id, final Dialog dialog) {

        switch (id) {

            case CHANGE_NAME: {
                TrackedEditText changeName = ((TrackedEditText) dialog.findViewById(R.id.name_view));
                if (editingAsset != null) {
                    changeName.setText(editingAsset.getName());
                    changeName.setSelection(changeName.getText().length());
                    changeName.requestFocus();
                    changeName.setTag(editingAsset);
                }
            }
            break;
            default:
                break;
        }
        super.onPrepareDialog(id, dialog);
    }


    /**
     * Name field limited to the configured CHILD_NAME_MAX_LENGTH, confirmed by OK or the
     * keyboard's Done.
     */
    protected AppCompatDialog changeNameDialog() {

        CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(this);
        final ViewGroup view = (ViewGroup) getLayoutInflater().inflate(R.layout.change_name_dialog_layout, null);
        builder.setView(view);

        final TrackedEditText nickNameTxt = (TrackedEditText) view.findViewById(R.id.name_view);
        if (editingAsset != null) {
            nickNameTxt.setText(editingAsset.getName());
            nickNameTxt.setSelection(nickNameTxt.getText().length());
            nickNameTxt.requestFocus();
            nickNameTxt.setTag(editingAsset);
        }
        nickNameTxt.setImeOptions(EditorInfo.IME_ACTION_DONE);
        nickNameTxt.setOnEditorActionListener(this);
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(Conf.getInt("CHILD_NAME_MAX_LENGTH"));
        nickNameTxt.setFilters(FilterArray);
        builder.setTitle(R.string.label_name);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                hideKeyBoard(nickNameTxt);
                changeName(nickNameTxt);
            }
        });
        // A null listener means Cancel only dismisses the dialog.
        builder.setNegativeButton(R.string.cancel, null);

        final AlertDialog dialog = builder.create();
        nickNameTxt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The OK button is enabled only while the trimmed text is non-empty; typing only
                // spaces leaves it disabled.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(nickNameTxt.getText().toString().trim().length() != 0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return dialog;
    }

    /**
     * Filter the list of {@link Asset} to remove phone numbers of existing assets and duplicates.
     *
     * @param assets
     */
    private List<Asset> filterAssets(List<Asset> assets) {

        // Starts from the phone numbers of assets already added.
        List<String> existingPhones = new ArrayList<String>();
        for(Asset asset : AssetController.getAssets()) {
            existingPhones.add(asset.getPhoneNumber());
        }

        // Keeps only the first asset seen for each new number; with existing ["A"] and input [A,
        // B, B, C], the list becomes [B, C].
        Iterator<Asset> currentIterator = assets.iterator();
        while (currentIterator.hasNext()) {
            Asset asset = currentIterator.next();
            if(!existingPhones.contains(asset.getPhoneNumber())) {
                existingPhones.add(asset.getPhoneNumber());
            } else {
                currentIterator.remove();
            }
        }

        // Returns the same list it was given, now shortened.
        return assets;
    }

}
