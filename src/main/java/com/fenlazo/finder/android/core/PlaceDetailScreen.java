/*
 * Shows one saved place on a map and lets the user rename or delete it. Once the map is ready, the
 * landmark id in the launching intent is loaded through LandmarkManager. The loaded Landmark and
 * its name are kept in fields that the dialogs and callbacks share. The busy flag blocks all three
 * buttons until that first load succeeds. Rename changes the landmark in place before the request
 * and rolls it back if the request fails. Delete closes the screen once it succeeds, and failures
 * from both go through showError.
 */
package com.fenlazo.finder.android.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.common.base.BaseMapActivity;
import com.fenlazo.finder.android.core.fragment.NewClientAvailableFragment;
import com.fenlazo.finder.android.core.manager.LandmarkManager;
import com.fenlazo.finder.android.core.manager.ScheduleCheckManager;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.ui.LandmarkOverlay;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedEditText;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.util.android.api.NoNetworkConnection;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

/**
 * Also acts as the rename field's editor-action listener and as the listener for the new-client
 * fragment's upgrade-dialog callback.
 */
public class PlaceDetailScreen extends BaseMapActivity implements TextView.OnEditorActionListener, NewClientAvailableFragment.NewClientAvailableFragmentListener {

    @BindView(R.id.places_container)
    protected ViewGroup mPlacesContainer;

    @BindView(R.id.loading_places)
    protected RelativeLayout mLoadingProgress;

    @BindView(R.id.btn_delete)
    protected TrackedButton btnDelete;

    @BindView(R.id.btn_ok)
    protected TrackedButton btnOk;

    @BindView(R.id.btn_rename)
    protected TrackedButton btnRename;

    /**
     * Set only by a successful load or rename; it stays null until the load callback delivers a
     * landmark.
     */
    private Landmark landmark;

    private InputMethodManager inputMethodManager;
    private final int renameDialogId = 2050;
    private final int deleteDialogId = 2;
    /**
     * Holds the text of the last error shown in an info dialog, either a server message or the
     * empty-name message.
     */
    private String errorMessage;

    /**
     * True from the start of a load until the load callback succeeds, so onClick ignores every
     * button during that time.
     */
    private boolean busy = false;
    /**
     * Name before the last rename request was sent, restored if that request fails.
     */
    private String previousName;
    private String placeName;

    /**
     * Rename and delete open managed dialogs by id, and OK just closes the screen.
     */
    @OnClick({R.id.btn_delete, R.id.btn_rename, R.id.btn_ok})
    public void onClick(View v) {
        if (busy) {
            return;
        }
        if (v == btnRename) {
            showDialog(renameDialogId);
        } else if (v == btnDelete) {
            showDialog(deleteDialogId);
        } else if (v == btnOk) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.place_detail_layout);
        ButterKnife.bind(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The MapView needs its lifecycle call before getMapAsync, and the landmark is loaded only
        // inside onMapReady so the overlay is never added before the map exists.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(new OnMapReadyCallback() {
               @Override
               public void onMapReady(GoogleMap googleMap) {
                   handleIntentIfPresent();
               }
        });

    }

    private void handleIntentIfPresent() {
        if (getIntent() != null) {
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showDialogForNoNetwork();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // If the first dispatch throws, the error is logged and the event is dispatched once more.
        // A second throw propagates to the caller.
        boolean result;
        try {
            result = super.dispatchTouchEvent(event);
        } catch (Throwable secondAttempt) {
            Log.e("dispatchTouchEvent Error :: " + secondAttempt);
            result = super.dispatchTouchEvent(event);
        }
        return result;
    }

    @Override
    public void onUpgradeDialogClick() {

    }

    private void loadLandmark(long markId) {
        mLoadingProgress.setVisibility(RelativeLayout.VISIBLE);
        busy = true;
        LandmarkManager.getLandmark(markId, loadCallback);
    }

    private void handleIntent(Intent intent) {

        Bundle viewPlacesBundle = intent.getBundleExtra("com.fenlazo.finder.android.core.EXTRA_KEY_VIEW_PLACES_DATA");
        if (viewPlacesBundle != null) {
            // Bundle.getLong returns 0 when the key is missing, so a bundle without the id still
            // starts a load, for id 0.
            long viewPlaceID = viewPlacesBundle.getLong(Conf.needStr("VIEW_PLACES"));
            loadLandmark(viewPlaceID);
        }
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case deleteDialogId:
                dialog.setTitle(getString(R.string.delete_place, placeName));
                break;
        }
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected AppCompatDialog onCreateDialog(final int dialogId) {
        switch (dialogId) {
            case renameDialogId:
                return createRenameDialog();
            case deleteDialogId:
                CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(PlaceDetailScreen.this);
                builder.setTitle(getString(R.string.delete_place, placeName));
                builder.setMessage(getString(R.string.delete_place_message));
                builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The delete request is sent only when showDialogForNoNetwork returns
                        // true.
                        if (PlaceDetailScreen.this.showDialogForNoNetwork()) {
                            deleteLandmark(landmark);
                        }
                    }
                });

                builder.setNegativeButton(R.string.cancel, null);
                return builder.create();

        }
        return (AppCompatDialog)super.onCreateDialog(dialogId);
    }

    private AppCompatDialog createRenameDialog() {
        CustomPopupBuilder builder1 = FinderUtils.getCustomPopupBuilder(PlaceDetailScreen.this);
        ViewGroup layout = (ViewGroup) getLayoutInflater().inflate(R.layout.change_name_dialog_layout, null);
        builder1.setView(layout);
        // The field starts with the current name and the cursor after its last character; with
        // IME_ACTION_DONE, onEditorAction answers false, so the keyboard's default Done handling
        // runs.
        final TrackedEditText editText = (TrackedEditText) layout.findViewById(R.id.name_view);
        editText.setText(placeName);
        editText.setSelection(editText.getText().length());
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setOnEditorActionListener(PlaceDetailScreen.this);
        builder1.setTitle(R.string.name_place_msg);
        builder1.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Hides the keyboard before renameLandmark and removeDialog so the soft input is
                // not left open after the dialog goes.
                hideKeyBoard(editText);
                renameLandmark(editText);
                removeDialog(renameDialogId);
            }
        });
        builder1.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeDialog(renameDialogId);
            }
        });

        final AlertDialog alertDialog = builder1.create();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                removeDialog(renameDialogId);
            }
        } );

        // Added after setText, so filling in the initial name does not run it before the dialog is
        // shown. Input such as "   " trims to length 0 and disables OK.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean enableName = (editText.getText().toString().trim().length() != 0);
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(enableName);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return alertDialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the action to the default handling.
        return false;
    }

    private void deleteLandmark(Landmark mark) {
        // With no loaded landmark there is nothing to delete, so the screen just closes.
        if (mark == null) {
            finish();
        } else {
            mLoadingProgress.setVisibility(RelativeLayout.VISIBLE);
            LandmarkManager.deleteLandmark(mark, deleteCallback);
        }
    }

    LocatorCallback<Void> deleteCallback = new LocatorCallback<Void>(this) {
        public void handleDeleted(Void voyen) {

            ScheduleCheckManager.broadcastScheduleUpdate();
            if (!isFinishing()) {
                mLoadingProgress.setVisibility(RelativeLayout.INVISIBLE);
            }

            // The toast uses the application context and the placeName captured at load or rename,
            // so it still shows after finish().
            finish();
            Toast.makeText(getApplicationContext(),
                    getString(R.string.place_removed, placeName),
                    Toast.LENGTH_SHORT).show();

            AmplitudeTrackerFactory.getInstance().getPlacesDeleteTrackerBuilder().send();

        }

        @Override
        public void handleOnSuccess(Void data) {
            handleDeleted(data);
        }

        @Override
        public void handleOnFailure(Exception e) {
            AmplitudeTrackerFactory.getInstance().getPlacesDeleteTrackerBuilder().error(e).send();
            PlaceDetailScreen.this.showError(e);
        }

    };

    /**
     * Checks run in this order: the upgrade check first, then the persistence error, which clears
     * the cached schedule checks and landmarks and closes the screen. Any other error except
     * NoNetworkConnection gets an info dialog. A NoNetworkConnection only hides the spinner.
     */
    private void showError(Exception e) {
        mLoadingProgress.setVisibility(RelativeLayout.INVISIBLE);

        String msg = getString(R.string.exception_please_upgrade);
        if (FinderUtils.needToShowUpgradeDialog(e, msg)) {
            FinderUtils.showUpgradeDialog(msg, PlaceDetailScreen.this);
        } else {
            if (e.getMessage() != null && e.getMessage().equals(ErrorMessage.exception_persist.toString())) {
                ScheduleCheckManager.resetScheduleChecks();
                LandmarkManager.resetLandmarks();
                finish();
            } else if (!(e instanceof NoNetworkConnection)) {
                errorMessage = e.getMessage();
                showInfoDialog(errorMessage);
            }
        }
        
    }

    @Override
    protected void onPause() {
        // The spinner is hidden on pause so it does not show again on return if the callback never
        // clears it.
        mLoadingProgress.setVisibility(RelativeLayout.GONE);
        super.onPause();
    }

    private LocatorCallback<Landmark> loadCallback = new LocatorCallback<Landmark>(this) {
        public void handleLoadedLandmark(Landmark retreivedLandmark) {
            // A null result shows a generic error toast and closes the screen. busy stays true in
            // that case.
            if (retreivedLandmark == null) {
                Toast.makeText(getApplicationContext(), getString(R.string.exception_operation), Toast.LENGTH_LONG).show();

                finish();
            } else {
                landmark = retreivedLandmark;
                placeName = landmark.getName();
                getFamilyBar().setScreenTitle(placeName);
                busy = false;
                // The overlay's info window opens at once so the place is labelled without a tap.
                LandmarkOverlay mOverlay = new LandmarkOverlay(landmark);
                mapView.addLandmarkOverlay(mOverlay, landmark.getLocation());
                mOverlay.showInfoWindow();
                mLoadingProgress.setVisibility(RelativeLayout.INVISIBLE);
            }
        }
        @Override
        public void handleOnSuccess(Landmark data) {
            handleLoadedLandmark(data);
        }
    };

    private LocatorCallback<Landmark> renameCallback = new LocatorCallback<Landmark>(this) {
        public void handleRenamed(Landmark mark) {
            mLoadingProgress.setVisibility(RelativeLayout.INVISIBLE);
            // When the server returns no landmark, the copy already renamed in renameLandmark is
            // kept.
            if (mark != null) {
                landmark = mark;
            }
            // An empty name after the update is reported and tracked as a rename error. The title
            // and map are left unchanged.
            if (landmark.getName() == null || landmark.getName().equals("")) {
                errorMessage = getString(R.string.plz_enter_name);
                AmplitudeTrackerFactory.getInstance().getPlacesEditTrackerBuilder().action("rename").error(new Exception(errorMessage)).send();
                showInfoDialog(errorMessage);
            } else {
                placeName = landmark.getName();
                getFamilyBar().setScreenTitle(placeName);
                mapView.updateLandmarkTitle(landmark.getId(), landmark.getName());
                AmplitudeTrackerFactory.getInstance().getPlacesEditTrackerBuilder().action("rename").send();
                ScheduleCheckManager.broadcastScheduleUpdate();
            }
        }

        @Override
        public void handleOnSuccess(Landmark data) {
            handleRenamed(data);
        }

        @Override
        public void handleOnFailure(Exception e) {
            AmplitudeTrackerFactory.getInstance().getPlacesEditTrackerBuilder().action("rename").error(e).send();
            // Undoes the optimistic change from renameLandmark, so the title and the next dialog
            // show the old name again.
            placeName = previousName;
            landmark.setName(previousName);
            PlaceDetailScreen.this.showError(e);
        }
    };

    private void renameLandmark(EditText editText) {
        if (landmark == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.exception_operation), Toast.LENGTH_LONG).show();
            finish();
        } else {
            String name = editText.getText().toString().trim();

            // An unchanged name sends no request. For example, " Home " trims to "Home", which
            // equals "Home", so nothing happens and no spinner shows.
            if (!landmark.getName().equals(name)) {
                mLoadingProgress.setVisibility(RelativeLayout.VISIBLE);
                // Saved before setName so renameCallback can roll back on failure.
                previousName = landmark.getName();
                landmark.setName(name);

                LandmarkManager.updateLandmark(landmark, renameCallback);
            }
        }
    }

    /*hide the key board*/
    public void hideKeyBoard(TextView view) {
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
