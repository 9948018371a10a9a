/*
 * Loads the phones that have not been added yet, shows them in a selectable list and sends the
 * chosen ones to be added. onCreate binds the views and calls getChildren, which asks AssetManager
 * for the phones; nonAddedPhonesCallback fills assetList, resets listSelected, auto-selects
 * everything when the count fits the asset limit, then requests stock images for phones without a
 * photo. Each tap toggles an entry through doChildSelectionRelatedOperation, which also slides the
 * done bar in or out. Pressing done passes a copy of listSelected to AssetManager.addAssets, and
 * addAssetsCallback closes the screen on success or routes the failure to the matching message.
 */
package com.fenlazo.finder.android.core;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlazo.finder.android.core.adapter.AssetListAdapter;
import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.fragment.NewClientAvailableFragment;
import com.fenlazo.finder.android.core.manager.AssetManager;
import com.fenlazo.finder.android.core.manager.SignupManager;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.util.android.api.NoNetworkConnection;
import com.fenlazo.util.java.Conf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This screen lists the phones that are not added yet, lets the user select them and adds the selected ones.
 */
public class AddFamilyMembersActivity extends BaseActivity implements NewClientAvailableFragment.NewClientAvailableFragmentListener {

    @BindView(R.id.list_assets) protected ListView assetListView;
    @BindView(R.id.sending_request) protected View progressView;
    @BindView(R.id.no_phones_view) protected View noPhonesView;
    @BindView(R.id.locate_button_parent) protected LinearLayout doneParent;
    @BindView(R.id.done_button) protected TrackedButton doneButton;

    protected List<Asset> assetList;
    protected String errorMessage;
    protected List<Asset> listSelected;
    protected AssetListAdapter assetListAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.add_family_members);
        ButterKnife.bind(this);
        init();
        getFamilyBar().setScreenTitle(getString(R.string.add_family_members_title));
        getChildren();
    }

    protected void init() {
        // assetList is still null here because nothing assigns it before onCreate; the loaded list
        // reaches the adapter later through setList in onAssetsLoaded.
        assetListAdapter = new AssetListAdapter(assetList);
        assetListView.setAdapter(assetListAdapter);
        assetListView.setOnItemClickListener(itemClickListener);
        doneButton.setOnClickListener(mDoneButtonListener);
        doneButton.setVisibility(View.VISIBLE);
    }

    protected View.OnClickListener mDoneButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            addAssets();
        }
    };

    /**
     * listSelected stays null until the phone list has loaded, so pressing done before that shows
     * the "no phone selected" error through dialog 5055 instead of sending a request.
     */
    protected void addAssets() {
        if (listSelected != null) {
            // Copies the selection so that taps made while the request is running do not change
            // the list being sent.
            ArrayList<Asset> selectedAsset = new ArrayList<Asset>();
            for (Asset a : listSelected) {
                selectedAsset.add(a);
            }
            // Disables the button and list while the request runs, which blocks a second submit;
            // both callbacks of addAssetsCallback turn them back on.
            setViewsEnabled(false);
            progressView.setVisibility(View.VISIBLE);
            AssetManager.addAssets(selectedAsset, addAssetsCallback);
        }
        else {
            errorMessage = getString(R.string.sign_up_no_phone_selected);
            showDialog(5055);
        }
    }

    /**
     * Starts the load that every later step depends on; views stay disabled with the progress view
     * shown until nonAddedPhonesCallback answers.
     */
    protected void getChildren() {
        setViewsEnabled(false);
        progressView.setVisibility(View.VISIBLE);
        AssetManager.getNonAddedPhones(nonAddedPhonesCallback);
    }

    protected void setNameAndPhotoAvailableFromPhonebook(final List<Asset> phonesList) {
        if (phonesList != null) {
            // Locks the list while each entry's name and photo are filled in, and skips null
            // entries.
            synchronized (phonesList) {
                for (Asset phone : phonesList) {
                    if (phone == null) {
                        continue;
                    }
                    AssetManager.setName(phone);
                    AssetManager.setPhoto(phone);
                }
            }
        }
    }

    protected void handleTimeout() {
        Toast.makeText(getApplicationContext(), getString(R.string.exception_login_time_out), Toast.LENGTH_LONG).show();
    }

    protected void setViewsEnabled(boolean enabled) {
        if (doneButton != null) {
            doneButton.setEnabled(enabled);
        }
        if (assetListView != null) {
            assetListView.setEnabled(enabled);
        }
    }

    /**
     * Toggles the asset at position which: a selected asset is removed, and an unselected one is
     * added unless the selection already holds MAX_ASSET_LIMIT items, in which case the limit
     * error dialog appears. After the adapter refreshes, a selection that becomes empty slides the
     * done bar down, while a non-empty selection slides it up only if it was hidden, so the
     * animation runs on the change and not on every tap.
     */
    protected void doChildSelectionRelatedOperation(int which) {
        if (listSelected.contains(assetList.get(which))) {
            listSelected.remove(assetList.get(which));
        }
        else {
            if (listSelected.size() == Conf.getInt("MAX_ASSET_LIMIT")) {
                errorMessage = getString(R.string.limit_reached_message);
                showDialog(5055);
            }
            else if (which >= 0 && which < assetList.size()) {
                listSelected.add(assetList.get(which));
            }
        }
        assetListAdapter.notifyDataSetChanged();
        int listSize = listSelected.size();
        if (listSize == 0) {
            setAnimation(true);
            doneBarHidden = true;
        }
        else if (listSize > 0 && doneBarHidden) {
            doneParent.setVisibility(View.VISIBLE);
            doneBarHidden = false;
            setAnimation(false);
        }
    }

    @Override
    protected AppCompatDialog onCreateDialog(int id) {
        AppCompatDialog dialog;
        // Id 5050 shows the network error and id 5055 shows the dialog that carries errorMessage;
        // any other id is left to the base class.
        switch (id) {
            case 5050:
                dialog = getErrorDialog(R.string.network_error_details);
                break;
            case 5055:
                dialog = getDialog();
                break;
            default:
                dialog = (AppCompatDialog)super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    public AppCompatDialog getErrorDialog(int message) {
        AlertDialog.Builder builder = FinderUtils.getDialogBuilder(this);
        builder.setMessage(message);
        builder.setNeutralButton(R.string.ok, null);
        return FinderUtils.getDialog(builder);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            // Managed dialogs are created once and then reused, so the message captured by
            // getDialog would go stale; resetting it here shows the current errorMessage on every
            // showDialog(5055).
            case 5055:
                FinderUtils.setAlertDialogFont(dialog);
                ((AlertDialog)dialog).setMessage(errorMessage);
                break;
            default:
                break;
        }
        super.onPrepareDialog(id, dialog);
    }

    /**
     * getDialog gets a dialog with the current error message string and a single
     * button that dismisses it.
     *
     * @return AppCompatDialog showing the current error string.
     */
    protected AppCompatDialog getDialog() {
        AlertDialog.Builder builder = FinderUtils.getDialogBuilder(this);
        builder.setMessage(errorMessage);
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        return builder.create();
    }

    /**
     * This is the Callback when the assets have been added. Finishes the activity
     */
    com.fenlazo.util.android.api.Callback<List<Asset>> addAssetsCallback = new com.fenlazo.util.android.api.Callback<List<Asset>>() {

        @Override
        public void success(List<Asset> result) {
            onAssetsAdded(result);
        }

        public void onAssetsAdded(List<Asset> result) {
            // Once the activity is finishing, the result is dropped so no views are touched.
            if (isFinishing()) {
                return;
            }
            setViewsEnabled(true);
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }
            finish();
        }

        @Override
        public void failure(Exception e) {
            if (isFinishing()) {
                return;
            }
            setViewsEnabled(true);
            errorMessage = e.getMessage();
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }
            // Failures are checked in order: no network, then an authorization failure shown as a
            // timeout toast, then an upgrade dialog; only other errors use the generic dialog, and
            // only while the window has focus.
            final String upgradeMessage = getString(R.string.exception_please_upgrade);
            if (e instanceof NoNetworkConnection) {
                showNoNetwork();
            } else if (e instanceof FinderAuthorizationException) {
                handleTimeout();
            } else if (FinderUtils.needToShowUpgradeDialog(e, upgradeMessage)) {
                FinderUtils.showUpgradeDialog(upgradeMessage, AddFamilyMembersActivity.this);
            } else if (hasWindowFocus()) {
                showDialog(5055);
            }
        }

    };

    @Override
    public void onUpgradeDialogClick() {
        // do nothing
    }

    // Handles item selections
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            doChildSelectionRelatedOperation(position);
        }
    };

    /**
     * This is the callback that is fired when asset list is loaded.  This will deactivate the progress view, set the asset list adapter and
     * notify it so it will populate listview with data
     */
    private com.fenlazo.util.android.api.Callback<List<Asset>> nonAddedPhonesCallback = new com.fenlazo.util.android.api.Callback<List<Asset>>() {

        @Override
        public void success(List<Asset> result) {
            onAssetsLoaded(result);
        }

        public void onAssetsLoaded(List<Asset> result) {
            if (isFinishing()) {
                return;
            }
            setViewsEnabled(true);
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }
            // Clears the list in place when it already exists, so a reload replaces its contents
            // instead of appending to them.
            if (assetList == null) {
                assetList = new ArrayList<Asset>();
            } else {
                assetList.clear();
            }
            if (result != null) {
                assetList.addAll(result);
            }
            // The list is filled when it has entries, or when there is no empty-state view to show
            // instead; otherwise noPhonesView is made visible.
            if (assetList != null && (assetList.size() > 0 || noPhonesView == null)) {
                Collections.sort(assetList);
                List<Asset> helperList = new ArrayList<Asset>(assetList);
                // A fresh empty selection is created before the auto-select loop below, because
                // doChildSelectionRelatedOperation reads and changes listSelected; selections from
                // an earlier load are dropped.
                listSelected = new ArrayList<Asset>();
                assetListAdapter.setList(helperList, listSelected);
                assetListAdapter.notifyDataSetChanged();
                int length = assetList.size();
                //auto select all children if they are within the asset limit
                if (length <= Conf.getInt("MAX_ASSET_LIMIT")) {
                    for (int i = 0; i < length; i++) {
                        doChildSelectionRelatedOperation(i);
                    }
                }
                else {
                    setAnimation(true);
                    doneBarHidden = true;
                }
                // Phonebook names and photos are set before stock images are requested, so
                // onStockImagesLoaded only fills phones that are still missing a photo.
                setNameAndPhotoAvailableFromPhonebook(assetList);
                SignupManager.GetSignupStockImage(getStockImageCallback);
            } else {
                noPhonesView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void failure(Exception e) {
            if (isFinishing()) {
                return;
            }
            setViewsEnabled(true);
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }
            if (hasWindowFocus()) {
                setViewsEnabled(true);
            }
            final String upgradeMessage = getString(R.string.exception_please_upgrade);
            if (FinderUtils.needToShowUpgradeDialog(e, upgradeMessage)) {
                FinderUtils.showUpgradeDialog(upgradeMessage, AddFamilyMembersActivity.this);
            } else {
                if (hasWindowFocus()) {
                    errorMessage = e.getMessage();
                    showDialog(5055);
                }
            }
        }
    };

    /**
     * stock image callback that assigns the images to the screen.
     * only set the images if the asset object does not already have a photo assigned
     */
    protected com.fenlazo.util.android.api.Callback<List<Bitmap>> getStockImageCallback = new com.fenlazo.util.android.api.Callback<List<Bitmap>>() {
        @Override
        public void success(List<Bitmap> result) {
            onStockImagesLoaded(result);
        }
        public void onStockImagesLoaded(List<Bitmap> result) {
            if (isFinishing()) {
                return;
            }
            // Stock images are assigned round robin by list position: with 3 images, the asset at
            // index 5 gets image 5 % 3 = 2.
            for (Asset a : assetList) {
                if (a.getPhoto() == null) {
                    a.setPhoto(result.get(assetList.indexOf(a) % result.size()));
                }
            }
            assetListAdapter.notifyDataSetChanged();
        }

    };

    /**
     * Records whether the done bar was last slid down, so doChildSelectionRelatedOperation can
     * tell when it needs to slide back up.
     */
    boolean doneBarHidden = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Slides doneParent down when hide is true and up otherwise. When hiding, the bar becomes
     * INVISIBLE only after the animation ends, so it keeps its layout space. When showing, the
     * caller has already made it VISIBLE.
     */
    protected void setAnimation(boolean hide) {
        Animation animation;
        if (hide) {
            animation = AnimationUtils.loadAnimation(this, R.anim.translate_down);
        } else {
            animation = AnimationUtils.loadAnimation(this, R.anim.translate_up);
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                doneParent.clearAnimation();
                if (hide) {
                    doneParent.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        doneParent.startAnimation(animation);
    }
}
