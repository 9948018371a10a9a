/*
 * Lets the user edit one family-member asset by renaming it, changing its photo or removing it.
 * onCreate binds the views, shows the spinner, starts a family-bar refresh and picks the temp
 * photo file. onAssetsUpdated then finds the asset from the launching intent's ASSET_ID extra and
 * fills in the title, name, phone number and photo. A photo change runs through a permission
 * check, a source dialog, the camera or gallery, a crop screen and onActivityResult, and then
 * setPhotoFromPath uploads a 300x300 bitmap. Each server call hands one of three LocatorCallback
 * fields to AssetManager, and dialogs are built by id in onCreateDialog from the shared static
 * dialogMessage.
 */
package com.fenlazo.finder.android.core;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AlignmentSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.common.base.BaseLocatorActivity;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.fragment.NewClientAvailableFragment;
import com.fenlazo.finder.android.core.manager.AssetManager;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.routing.routers.ManageFamilyMemberScreenRouter;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.ui.TrackedEditText;
import com.fenlazo.finder.android.core.ui.TrackedImageView;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.ui.WMEditTextView;
import com.fenlazo.finder.android.core.ui.WMTextView;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.finder.android.core.util.PermissionsAnalytics;
import com.fenlazo.util.android.DeviceUtils;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * A screen with actions for selected asset.
 */
public class ManageFamilyMemberActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, NewClientAvailableFragment.NewClientAvailableFragmentListener
{
    /**
     * Fraction of the photo's shorter side that is used as the corner radius of the rounded
     * drawable; for example, a 300x300 bitmap gets a radius of 300 * 0.25 = 75.
     */
    private final float PHOTO_CROP_RATIO = 0.25f;

    /**
     * Name of the file that camera and gallery images pass through before cropping; onCreate
     * places it in the external storage root when that is mounted and in the app's files directory
     * otherwise.
     */
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";

    /**
     * Checked in onChangePhotoButtonClick and requested there with code 4954, which
     * onRequestPermissionsResult handles.
     */
    private final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * These views are bound by ButterKnife.bind in onCreate, so they are not set before that call;
     * the name view is still null-checked before each use.
     */
    @BindView(R.id.child_name) protected WMEditTextView childNameTextView;
    @BindView(R.id.phone_number) protected WMTextView phoneNumberTextView;
    @BindView(R.id.updating_screen) protected View mUpdatingScreen;
    @BindView(R.id.remove_child) protected TrackedTextView removeChildTextView;
    @BindView(R.id.photo_image_view) protected TrackedImageView mPhotoImageView;

    /**
     * Set only in onAssetsUpdated from the intent's ASSET_ID extra, so it stays null until a
     * non-null asset list arrives or when no asset matches the id; this is why most actions check
     * it first.
     */
    protected Asset mAsset;

    /**
     * Shared target of the camera URI and the gallery copy; cropTempPhoto always crops this file,
     * and takePhoto may swap it for a cache-directory temp file when external storage is not
     * mounted.
     */
    private File tempPhotoFile;

    // Contains the message to be shown in dialogs.
    private static String dialogMessage = null;

    /**
     * Receives the result of AssetManager.changeAssetName started by renameAsset; on success the
     * returned asset's name is copied into mAsset and shown in every view that displays it.
     */
    private LocatorCallback<Asset> assetCallback = new LocatorCallback<Asset>(this)
    {
        @Override
        public void handleOnSuccess(Asset asset)
        {
            onNameUpdated(asset);
        }

        private void onNameUpdated(Asset newAsset)
        {
            // Skips all view updates once the activity is closing, since the screen is going away.
            if (isFinishing()) return;

            // Recorded only on a successful edit, here and in the photo callback, never on
            // failure.
            DataStore.setEditFamilyScreenVisited(true);

            final String renameAssetName = newAsset.getName();
            mUpdatingScreen.setVisibility(View.GONE);

            // Without a loaded asset the spinner is still hidden, but no views or analytics are
            // updated.
            if (mAsset != null)
            {
                // Persist the new name.
                mAsset.setName(renameAssetName);
                if (childNameTextView != null)
                {
                    childNameTextView.setText(mAsset.getName());
                }

                // The title and the remove label use getConsistentName, so they reflect the name
                // just stored by setName.
                getFamilyBar().setScreenTitle(getString(R.string.manage_family_member_title, mAsset.getConsistentName()));

                removeChildTextView.setText(getString(R.string.remove_child_edit_family, mAsset.getConsistentName()));

                // Amplitude:
                AmplitudeTrackerFactory
                        .getInstance()
                        .getAccountLinesEditTrackerBuilder()
                        .action("name")
                        .source("settings")
                        .linesNamed(1)
                        .send();

                // Track statistics using Google analytics
                getAnalytics().trackEvent(
                        Conf.needStr("GA_CATEGORY_SETTINGS"),
                        Conf.needStr("GA_ACTION_FAMILY_LIST"),
                        Conf.needStr("GA_LABEL_RENAME"),
                        0);
            }
        }

        @Override
        public void handleOnFailure(Exception e)
        {
            // FinderUtils.needToShowUpgradeDialog decides from the exception and this message
            // whether the upgrade dialog replaces the normal error handling.
            String errMsg = getString(R.string.exception_please_upgrade);

            if (FinderUtils.needToShowUpgradeDialog(e, errMsg))
            {
                FinderUtils.showUpgradeDialog(errMsg, ManageFamilyMemberActivity.this);
            }
            else if (e instanceof FinderApiException && e.getMessage() != null && e.getMessage().equals(ErrorMessage.asset_not_found.toString()))
            {
                if (hasWindowFocus())
                {
                    showDialog(4);
                    AssetManager.touchDirty();
                }
            }
            else
            {
                // An authorization failure shows a toast and finishes, yet the info dialog below
                // may still be shown if the window has focus.
                if (e instanceof FinderAuthorizationException)
                {
                    performErrorCase();
                }
                if (hasWindowFocus())
                {
                    // Drops the cached rename dialog so that it is rebuilt with fresh text the
                    // next time it is opened.
                    removeDialog(3);
                    // The message is kept in the static dialogMessage, which the dialog code
                    // reads.
                    dialogMessage = e.getMessage();
                    showInfoDialog(dialogMessage);
                }
            }
            // Runs after every branch, so the spinner is hidden whatever the failure was.
            mUpdatingScreen.setVisibility(View.GONE);

            // Amplitude:
            AmplitudeTrackerFactory
                    .getInstance()
                    .getAccountLinesEditTrackerBuilder()
                    .action("name")
                    .source("settings")
                    .error(e)
                    .send();
        }
    };

    /**
     * Receives the result of AssetManager.setAssetImage started by setPhotoFromPath; on success
     * the bitmap is stored in mAsset and shown with rounded corners.
     */
    private LocatorCallback<Bitmap> photoCallback = new LocatorCallback<Bitmap>(this)
    {
        @Override
        public void handleOnSuccess(Bitmap bitmap)
        {
            onPhotoUpdated(bitmap);
        }

        private void onPhotoUpdated(Bitmap newBitmap)
        {
            // Amplitude:
            AmplitudeTrackerFactory
                    .getInstance()
                    .getAccountLinesEditTrackerBuilder()
                    .action("photo")
                    .source("settings")
                    .send();

            mUpdatingScreen.setVisibility(View.GONE);
            DataStore.setEditFamilyScreenVisited(true);

            // The drawable needs the callback's activity reference, so when that is cleared, or
            // when there is no view or bitmap, nothing is stored or drawn and only the spinner and
            // flag above change.
            if (mPhotoImageView != null && newBitmap != null && activity.get() != null)
            {
                mAsset.setPhoto(newBitmap);

                RoundedBitmapDrawable rbd = FinderUtils.getRoundedCornerDrawable(((BaseLocatorActivity)activity.get()).getResources(),
                        newBitmap, Math.min(newBitmap.getHeight(), newBitmap.getWidth()) * PHOTO_CROP_RATIO);

                mPhotoImageView.setImageDrawable(rbd);

                // Track statistics using Google analytics
                getAnalytics().trackEvent(
                        Conf.needStr("GA_CATEGORY_SETTINGS"),
                        Conf.needStr("GA_ACTION_FAMILY_LIST"),
                        Conf.needStr("GA_LABEL_EDIT_PHOTO"),
                        0);
            }
        }

        @Override
        public void handleOnFailure(Exception e)
        {
            // Amplitude:
            AmplitudeTrackerFactory
                    .getInstance()
                    .getAccountLinesEditTrackerBuilder()
                    .action("photo")
                    .source("settings")
                    .error(e)
                    .send();

            // Failure order here is the authorization toast and finish first, then the spinner,
            // then either the upgrade dialog or the info dialog.
            if (e instanceof FinderAuthorizationException)
            {
                performErrorCase();
            }
            mUpdatingScreen.setVisibility(View.GONE);
            String errMsg = getString(R.string.exception_please_upgrade);
            if (FinderUtils.needToShowUpgradeDialog(e, errMsg))
            {
                FinderUtils.showUpgradeDialog(errMsg, ManageFamilyMemberActivity.this);
            }
            else
            {
                if (hasWindowFocus())
                {
                    dialogMessage = e.getMessage();
                    showInfoDialog(dialogMessage);
                }
            }
        }
    };

    /**
     * Receives the result of AssetManager.deleteAsset; success forces a refetch of all assets and
     * closes this screen.
     */
    private LocatorCallback<Void> removeCallback = new LocatorCallback<Void>(this)
    {
        @Override
        public void handleOnSuccess(Void aVoid)
        {
            onAssetRemoved(aVoid);
        }

        private void onAssetRemoved(Void voidValue)
        {
            AmplitudeTrackerFactory
                    .getInstance()
                    .getAccountLineRemoveTrackerBuilder()
                    .send();

            // Force a refresh of the assets.
            AssetController.fetchAssets(true);

            // Track statistics using Google analytics
            getAnalytics().trackEvent(
                    Conf.needStr("GA_CATEGORY_SETTINGS"),
                    Conf.needStr("GA_ACTION_FAMILY_LIST"),
                    Conf.needStr("GA_LABEL_REMOVE_LINE"),
                    0);

            // The asset no longer exists, so the screen has nothing left to edit.
            ManageFamilyMemberActivity.this.finish();
        }

        @Override
        public void handleOnFailure(Exception e)
        {
            AmplitudeTrackerFactory
                    .getInstance()
                    .getAccountLineRemoveTrackerBuilder()
                    .error(e)
                    .send();

            // Authorization failures close the screen directly, without the toast from
            // performErrorCase; the dialogs below can still follow.
            if (e instanceof FinderAuthorizationException)
            {
                ManageFamilyMemberActivity.this.finish();
            }
            mUpdatingScreen.setVisibility(View.GONE);
            String errMsg = getString(R.string.exception_please_upgrade);
            if (FinderUtils.needToShowUpgradeDialog(e, errMsg))
            {
                FinderUtils.showUpgradeDialog(errMsg, ManageFamilyMemberActivity.this);
            }
            else
            {
                if (hasWindowFocus())
                {
                    dialogMessage = e.getMessage();
                    showInfoDialog(dialogMessage);
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The spinner made visible by refreshFamilyBar stays up until onAssetsUpdated receives a
        // non-null list.
        super.onCreate(savedInstanceState);
        addChildView(R.layout.manage_member_screen);

        ButterKnife.bind(this);

        refreshFamilyBar();

        // The temp file location is chosen once here; takePhoto may replace it later.
        final String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state))
        {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        }
        else
        {
            // No external storage: use the application's internal storage.
            tempPhotoFile = new File(super.getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        switch (requestCode)
        {
            // Matches the code used by onChangePhotoButtonClick; on a grant, the click handler
            // runs again so the photo source dialog opens without a second tap.
            case 4954:
            {
                // Track permission status
                PermissionsAnalytics.trackPermissionsResults(permissions, grantResults);

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 &&  grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    onChangePhotoButtonClick();
                }
                else
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED)
                {
                    // Utils for "Never ask again" feature
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {
                        // After a denial, a false rationale result means the system will not ask
                        // again, so a long, centered toast explains the situation instead.
                        if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        {
                            // Show message with Long duration
                            CharSequence charSequence = getString(R.string.storage_permission_dont_ask_again);
                            SpannableString spannableString = new SpannableString(charSequence);
                            spannableString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER),
                                    0, spannableString.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            Toast.makeText(this, spannableString, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                return;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled or failed results are ignored and leave the screen unchanged.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case 203:
                {
                    // Result of the crop screen
                    Uri uri = CropImage.getActivityResult(data).getUri();
                    // The spinner stays up through the upload and is hidden by photoCallback on
                    // success or failure.
                    mUpdatingScreen.setVisibility(View.VISIBLE);
                    setPhotoFromPath(uri.getPath());
                    break;
                }
                case 2008:
                    // This branch crops tempPhotoFile without copying anything, so it expects the
                    // image to be in that file already, as the URI given to the camera in
                    // takePhoto arranges.
                    cropTempPhoto();
                    break;
                case 2009:
                {
                    // Copy the picked image into the temp file, then crop it
                    InputStream inputStream = null;
                    FileOutputStream outputStream = null;
                    try
                    {
                        // The picked content URI is copied into tempPhotoFile because the crop
                        // screen is given a file path. Any exception is logged and no crop starts,
                        // and the two streams are closed separately so a failing close does not
                        // skip the other.
                        inputStream = getContentResolver().openInputStream(data.getData());
                        outputStream = new FileOutputStream(tempPhotoFile);
                        copyStream(inputStream, outputStream);
                        cropTempPhoto();
                    }
                    catch (Exception e)
                    {
                        Log.e("Error while creating temp file", e);
                    }
                    finally
                    {
                        if (outputStream != null)
                        {
                            try
                            {
                                outputStream.close();
                            }
                            catch (IOException ignored)
                            {
                            }
                        }
                        if (inputStream != null)
                        {
                            try
                            {
                                inputStream.close();
                            }
                            catch (IOException ignored)
                            {
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }


    /**
     * Asks the user to confirm removing the current child;
     * also sets the current dialog message.
     */
    @OnClick(R.id.remove_child)
    public void removeChild()
    {

        // Does nothing before the asset is loaded; dialogMessage is set before showDialog(1)
        // because both dialog creation and preparation read it.
        if (mAsset != null)
        {
            dialogMessage = getString(R.string.family_member_remove_message, mAsset.getName());
            showDialog(1);
        }
    }

    /**
     * Shows the spinner and forces a reload of the family bar data.
     */
    private void refreshFamilyBar()
    {
        // Show Spinner
        mUpdatingScreen.setVisibility(View.VISIBLE);
        // The spinner shown above is hidden in onAssetsUpdated once a non-null asset list arrives.
        delegate.forceUpdateFamilyBarSpinnerData();
    }

    @Override
    public void onAssetsUpdated(List<Asset> newAssets)
    {
        // A null list means the assets are not ready, so they are requested and this method waits
        // to be called again; the extra defaults to -1 when missing, and a lookup with no match
        // leaves mAsset null and the screen empty.
        if (isFinishing()) return;

        if (newAssets == null)
        {
            // onAssetsUpdated will be called when the assets have been updated.
            AssetController.getAssets();
        }
        else
        {
            mUpdatingScreen.setVisibility(View.GONE);
            mAsset = AssetController.getAsset(getIntent().getLongExtra("com.fenlazo.finder.android.core.ASSET_ID", -1));

            if (mAsset != null)
            {
                getFamilyBar().setScreenTitle(getString(R.string.manage_family_member_title, mAsset.getConsistentName()));
                removeChildTextView.setText(getString(R.string.remove_child_edit_family, mAsset.getConsistentName()));

                // The photo view becomes clickable only once an asset is known.
                mPhotoImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mPhotoImageView.setEnabled(true);

                if (mAsset.getPhoto() != null)
                {
                    // Show the asset's photo with rounded corners.
                    Bitmap pic = mAsset.getPhoto();
                    RoundedBitmapDrawable rbd = FinderUtils.getRoundedCornerDrawable(getResources(), pic,
                            Math.min(pic.getHeight(), pic.getWidth()) * PHOTO_CROP_RATIO);
                    mPhotoImageView.setImageDrawable(rbd);
                }
                if (childNameTextView != null)
                {
                    // The name field is filled only when FinderUtils.isAssetNamePresent accepts
                    // the asset; otherwise its current text stays.
                    if (FinderUtils.isAssetNamePresent(mAsset))
                    {
                        childNameTextView.setText(mAsset.getName());
                    }
                }
                phoneNumberTextView.setText(mAsset.getPhoneNumber());
            }
        }
    }

    /**
     * Required by NewClientAvailableFragment's listener; this screen takes no action.
     */
    @Override
    public void onUpgradeDialogClick()
    {
    }

    /**
     * Called by the name and photo failure handlers on authorization errors; it shows a generic
     * toast and closes the screen.
     */
    protected void performErrorCase()
    {
        Toast.makeText(getApplicationContext(), getString(R.string.exception_default), Toast.LENGTH_LONG).show();
        finish();
    }

    // Opens the dialog where the user can type in the child's name.
    @OnClick(R.id.edit_name_button)
    void onChangeNameButtonClick()
    {
        // Opens dialog 3 only when showDialogForNoNetwork returns true and an asset is loaded.
        if (showDialogForNoNetwork() && mAsset != null)
        {
            showDialog(3);
        }
    }

    // Opens the dialog where the user can choose the new image for their family member.
    @OnClick(R.id.photo_image_view)
    void onChangePhotoButtonClick()
    {
        // Without the storage permission, the request result comes back to
        // onRequestPermissionsResult with code 4954, which calls this method again on a grant.
        if (DeviceUtils.hasPermissions(this, STORAGE_PERMISSIONS))
        {
            createPhotoSourceDialog().show();
        }
        else
        {
            ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, 4954);
        }
    }

    // Takes newName and sends to server (if it has changed)
    private void renameAsset(String newName)
    {
        // Skips empty or unchanged names; for example, renaming "Ana" to "Ana" sends nothing.
        // mAsset is used without a null check, relying on dialog 3 opening only when an asset is
        // loaded.
        if (showDialogForNoNetwork() && !TextUtils.isEmpty(newName) && !newName.equals(mAsset.getName()))
        {
            // Start the spinner
            mUpdatingScreen.setVisibility(View.VISIBLE);
            AssetManager.changeAssetName(newName, mAsset, assetCallback);
        }
    }

    /**
     * Scales the image at the given path and uploads it as the asset's photo.
     */
    private void setPhotoFromPath(String path)
    {
        // Scale to 300x300 for the thumbnail
        Bitmap selectedImage = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path), 300, 300, true);

        // The decoded image is scaled to exactly 300x300, so a 1200x900 image loses its aspect
        // ratio. Without an asset, the family bar reloads and this photo is not uploaded.
        if (mAsset == null)
        {
            // Reload the assets if none is selected.
            refreshFamilyBar();
        }

        if (selectedImage != null && mAsset != null)
        {
            AssetManager.setAssetImage(mAsset, selectedImage, photoCallback);
        }
    }

    /**
     * Called from dialogs 1 and 4; the outcome arrives in removeCallback.
     */
    public void deleteAsset(Asset asset)
    {
        AssetManager.deleteAsset(asset, removeCallback);
    }

    /**
     * Creates the dialogs of this screen: remove confirmation, change name,
     * asset not found and USB storage mode.
     */
    @Override
    protected AppCompatDialog onCreateDialog(int id)
    {
        // Dialogs are cached per id after creation, so this runs once per id until removeDialog;
        // dialog 3 is removed whenever it is dismissed, so it is rebuilt each time with the
        // current name.
        AppCompatDialog dialog;
        switch (id)
        {
            case 1:
                CustomPopupBuilder builder1 = FinderUtils.getCustomPopupBuilder(this);

                builder1.setMessage(dialogMessage);
                builder1.setCancelable(true);
                builder1.setPositiveButton(R.string.remove, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                // The delete starts only when the network check passes; the
                                // spinner is hidden by removeCallback's failure handler, and on
                                // success the screen closes.
                                if (showDialogForNoNetwork())
                                {
                                    // start spinner
                                    mUpdatingScreen.setVisibility(View.VISIBLE);
                                    deleteAsset(mAsset);
                                }
                            }
                        });
                builder1.setNegativeButton(R.string.cancel, null);
                builder1.setIcon(android.R.drawable.ic_dialog_alert);
                dialog = builder1.create();
                break;
            case 3:
                return createChangeNameDialog();
            case 4:
                CustomPopupBuilder dlgBuilder2 = FinderUtils.getCustomPopupBuilder(this);
                dlgBuilder2.setMessage(ErrorMessage.asset_not_found.toString());
                dlgBuilder2.setCancelable(false);
                // Dialog 4 cannot be cancelled, so OK is the only way out; it closes the screen
                // and sends a delete for the missing asset.
                dlgBuilder2.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                           {
                               public void onClick(DialogInterface dialog, int id)
                               {
                                   finish();
                                   // start spinner
                                   mUpdatingScreen.setVisibility(View.VISIBLE);
                                   deleteAsset(mAsset);
                               }
                           });

                dialog = dlgBuilder2.create();
                break;
            case 5:
                CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(this);
                builder.setMessage(R.string.turn_off_usb_mode);
                builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        ManageFamilyMemberActivity.this.finish();
                    }
                });
                dialog = FinderUtils.getDialog(builder);
                break;
            default:
                // Other ids go to the base class, and the result is cast to AppCompatDialog.
                dialog = (AppCompatDialog) super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog)
    {
        AlertDialog message;
        switch (id)
        {
            case 1:
                // Dialog 1 is cached after its first creation, so its title and message are set
                // again here to show the current name and the latest dialogMessage.
                dialog.setTitle(getResources().getString(R.string.remove) + " " + mAsset.getName());
                message = (AlertDialog) dialog;
                message.setMessage(dialogMessage);
                break;
            default:
                break;
        }
        super.onPrepareDialog(id, dialog);
    }

    /**
     * Creates a dialog with options for uploading an image from camera or the photo gallery
     */
    private AppCompatDialog createPhotoSourceDialog()
    {
        // Item order matters: index 0 opens the gallery and index 1 the camera, matching the
        // switch in the listener.
        final CharSequence[] items = {
                getResources().getString(R.string.button_albums),
                getResources().getString(R.string.button_camera)
        };
        CustomPopupBuilder popupBuilder = FinderUtils.getCustomPopupBuilder(this);
        popupBuilder.setTitle(R.string.select_new_photo);
        popupBuilder.setItems(items, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int item)
                        {
                            switch (item)
                            {
                                case 0:
                                    openPhotoGallery();
                                    break;
                                case 1:
                                    takePhoto();
                                    break;
                            }
                        }
                    });

        // create an alert dialog from the builder
        return FinderUtils.getDialog(popupBuilder);
    }

    /**
     * Opens the camera screen, which saves the photo into the temp file.
     */
    private void takePhoto()
    {
        try
        {
            // When storage is not mounted, a cache-directory temp file replaces tempPhotoFile.
            // MEDIA_SHARED is also not MEDIA_MOUNTED, so the file is replaced before dialog 5
            // shows and closes the screen.
            final String state = Environment.getExternalStorageState();
            if (!Environment.MEDIA_MOUNTED.equals(state))
            {
                tempPhotoFile = createTempPhotoFile();
            }
            if (Environment.MEDIA_SHARED.equals(state))
            {
                // Storage is in USB mass storage mode so some system external storage
                // information is unavailable.
                showDialog(5);
            }
            else
            {
                // create URI from tempPhotoFile
                Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", tempPhotoFile);
                ManageFamilyMemberScreenRouter.getInstance().navigateToCameraScreen(this, uri);
            }
        }
        catch (ActivityNotFoundException e)
        {
            // A missing camera activity or a NullPointerException both end in the same generic
            // toast plus a log entry, and the screen stays open.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.exception_default), Toast.LENGTH_LONG).show();
            Log.e("cannot take picture ActivityNotFoundException", e);
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.exception_default), Toast.LENGTH_LONG).show();
            Log.e("cannot take picture NullPointerException", e);
        }
    }

    /**
     * Opens the photo gallery so the user can select a photo.
     */
    private void openPhotoGallery()
    {
        ManageFamilyMemberScreenRouter.getInstance().navigateToPhotoGalleryScreen(this);
    }

    /**
     * Opens the crop screen for the temp photo.
     */
    private void cropTempPhoto()
    {
        // The cropped result is read back in onActivityResult's CropImage branch, which uploads
        // it.
        ManageFamilyMemberScreenRouter.getInstance().navigateToPhotoCropScreen(this, tempPhotoFile.getPath());
    }

    private File createTempPhotoFile()
    {
        File file = null;
        try
        {
            // Creates a uniquely named file in the download cache directory from the given prefix
            // and suffix; on IOException the trace is printed and null is returned.
            file = File.createTempFile(TEMP_PHOTO_FILE_NAME, "jpg", Environment.getDownloadCacheDirectory());
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Creates a dialog where a user can type a new name for their family member.
     */
    private AppCompatDialog createChangeNameDialog()
    {
        // Builds, shows and returns the rename dialog; it is reached through onCreateDialog for id
        // 3.
        CustomPopupBuilder popupBuilder = FinderUtils.getCustomPopupBuilder(this);

        LayoutInflater inflater = getLayoutInflater();
        // A typed null local is passed as the parent, so the inflated view is not attached to any
        // parent; the builder places it in the dialog.
        final ViewGroup nullParent = null;
        ViewGroup renameView = (ViewGroup) inflater.inflate(R.layout.change_name_dialog_layout, nullParent);
        popupBuilder.setView(renameView);

        final TrackedEditText nameEditText = (TrackedEditText) renameView.findViewById(R.id.name_view);
        InputFilter[] filters = new InputFilter[1];
        // The name length is capped by the CHILD_NAME_MAX_LENGTH setting, and the filter drops
        // characters typed past it.
        filters[0] = new InputFilter.LengthFilter(Conf.getInt("CHILD_NAME_MAX_LENGTH"));
        nameEditText.setFilters(filters);

        if (mAsset != null)
        {
            if (FinderUtils.isAssetNamePresent(mAsset))
            {
                nameEditText.setText(mAsset.getName());
            }
            else
            {
                nameEditText.setText("");
            }
            // Places the cursor at the end of the prefilled text.
            nameEditText.setSelection(nameEditText.getText().length());
        }

        popupBuilder.setTitle(R.string.label_name);
        popupBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                // If new name is the same as old one it won't change
                String renameAssetName = nameEditText.getText().toString().trim();
                // The text is trimmed first, so "  Ana " becomes "Ana"; renameAsset then drops
                // empty or unchanged names.
                renameAsset(renameAssetName);

            }
        });
        popupBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                // Removing dialog 3 on cancel and on every dismiss discards the cached instance,
                // so the next showDialog(3) builds a fresh one with the current name.
                ManageFamilyMemberActivity.this.removeDialog(3);
            }
        });

        final AlertDialog alert = popupBuilder.create();

        alert.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialogInterface)
            {
                ManageFamilyMemberActivity.this.removeDialog(3);
            }
        });
        nameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    // Forces the soft keyboard open whenever the name field gains focus.
                    alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        nameEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // OK is enabled only when the trimmed text is not empty; for example, "   "
                // disables it.
                boolean enabled = nameEditText.getText().toString().trim().length() != 0;
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(enabled);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });

        // The dialog is shown before the check below because AlertDialog creates its buttons on
        // show, and getButton returns null before that. A name equal to the phone number starts
        // with OK disabled until the text changes.
        alert.show();

        /* since phone number can be set as name, there should be another check if user object's name field is the same
         *  as phone number. Set disable "ok" button in such cases
         */
        if (mAsset != null && mAsset.getName().equals(mAsset.getPhoneNumber()))
        {
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        }
        return alert;
    }

    /**
     * Only the back key is handled; other keys are not consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // For this key, super.onKeyDown still runs but its result is ignored and true is returned;
        // for all other keys, false is returned and super is never called.
        boolean handled = false;
        if (keyCode == 4)
        {
            handled = true;
            super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, so empty input writes nothing; it neither
     * flushes nor closes either stream, leaving that to the caller.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException
    {

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1)
        {
            output.write(buffer, 0, bytesRead);
        }
    }
}
