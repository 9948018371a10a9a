/*
 * Runs a dialog-driven flow for adding a saved place: the user types an address into an
 * autocomplete field and a name, then presses OK. If no landmark has been chosen yet, OK asks
 * LandmarkManager for address suggestions and shows them in a second dialog, and picking one
 * returns to the first dialog. Once a landmark is chosen, its coordinates are either fetched from
 * its place reference or taken from what it already holds. The landmark is then sent to the
 * server, and the new place is returned to the caller as the activity result. The dialogs and
 * async callbacks share selectedLandmark, suggestionSelected, locationResolved, placeName and
 * errorMessage.
 */
package com.fenlazo.finder.android.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlazo.finder.android.core.adapter.PlacesAutoCompleteAdapter;
import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.fragment.NewClientAvailableFragment;
import com.fenlazo.finder.android.core.injection.module.CreatePlaceModule;
import com.fenlazo.finder.android.core.manager.LandmarkManager;
import com.fenlazo.finder.android.core.manager.ScheduleCheckManager;
import com.fenlazo.finder.android.core.model.GoogleLandmark;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.ui.TrackedEditText;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.finder.android.core.util.OptimizelyWrapper;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.util.android.Toaster;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.NoNetworkConnection;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Listens for autocomplete item clicks and editor actions, and for the new-client fragment's
 * upgrade click, which simply closes the activity.
 */
public class CreatePlaceActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, TextView.OnEditorActionListener, NewClientAvailableFragment.NewClientAvailableFragmentListener {

    /**
     * Filled by the inject call in onCreate and null before it, so the callbacks that use it
     * depend on onCreate having run first.
     */
    @Inject
    OptimizelyWrapper optimizelyWrapper;

    /**
     * Null means no address has been chosen, so submitPlace searches for suggestions instead of
     * saving. A pick sets it, and autoCompleteWatcher clears it when the address text is edited
     * after a pick.
     */
    private GoogleLandmark selectedLandmark;
    private AutoCompleteTextView autoCompleteText;
    /**
     * Text for the message dialog (id 2) and the error dialog (id 5055), assigned just before one
     * of them is shown.
     */
    private String errorMessage;
    public static final int PROMPT_CREATE_PLACE_DIALOG = 1;
    public static final int DIALOG_SHOW_SUGGESTION = 345;
    /**
     * Trimmed name from the last OK press, loaded back into the name field each time the create
     * dialog is rebuilt.
     */
    private String placeName = "";
    /**
     * Only the first create dialog that is built forces the soft keyboard to show.
     */
    private Boolean firstShow = true;
    private ArrayList<GoogleLandmark> suggestions;
    private TrackedEditText nameEditText;
    /**
     * suggestionSelected true with locationResolved false means the landmark came from a
     * suggestion whose coordinates still have to be fetched. Both true means the landmark came in
     * with the intent and its stored location is used.
     */
    private boolean suggestionSelected;
    private boolean locationResolved;
    /**
     * Read from the intent extra, or 0 when that extra is absent; it is passed to analytics events
     * and mapped to a source name by sourceName.
     */
    private Long invokingScreen;
    public static final Long FROM_FINDER_MAP = 1L;
    public static final Long FROM_PLACE_SCREEN = 2L;
    public static final Long FROM_CREATE_SCHEDULE_SCREEN = 3L;
    @BindView(R.id.updating_screen) protected View mUpdatingScreen;
    private InputMethodManager inputMethodManager;

    /**
     * Receives the coordinates fetched for a suggestion. The isFinishing checks make a result that
     * arrives after the activity closes do nothing.
     */
    Callback<LongLat> locationCallback = new Callback<LongLat>() {

        @Override
        public void success(LongLat longLat) {
            if (!isFinishing()) {
                onReverseGeocodeAvailable(longLat);
            }

        }

        @Override
        public void failure(Exception ex) {
            if (!isFinishing()) {
                Log.e("couldn't get long lat " + ex.getMessage(), ex);
                if (mUpdatingScreen != null) {
                    mUpdatingScreen.setVisibility(View.GONE);
                }

                // With no network the activity is closed through the base class helper. Other
                // errors show message dialog 2, whose OK reopens the create dialog so the user can
                // retry.
                if (ex instanceof NoNetworkConnection) {
                    showNoNetworkFinishActivity();
                } else {
                    errorMessage = ex.getMessage();
                    showDialogSafely(2);
                }

            }

        }
    };

    /**
     * Receives the server's answer to addLandmark; it is built with this activity as its context.
     */
    private LocatorCallback<Landmark> addLandmarkCallback =
            new LocatorCallback<Landmark>(this) {

        @Override
        public void handleOnSuccess(Landmark landmark) {
            if (landmark != null) {
                optimizelyWrapper.trackEvent("placeCreated");

                AmplitudeTrackerFactory.getInstance().getPlacesAddTrackerBuilder()
                        .source(sourceName(invokingScreen))
                        .method("manual")
                        .send();

                // The result is only set when the updating screen is bound. The landmark travels
                // in a Bundle under the NEW_PLACE_ADDED config key, so the caller can read it when
                // it gets RESULT_OK.
                ScheduleCheckManager.broadcastScheduleUpdate();
                if (mUpdatingScreen != null) {
                    mUpdatingScreen.setVisibility(View.GONE);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(Conf.needStr("NEW_PLACE_ADDED"), landmark.getSerializable());
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    Toaster.makeText(CreatePlaceActivity.this, String.format(getResources().
                            getString(R.string.map_home_create_message), landmark.getName()), 0);
                    finish();
                }
            }
        }

        @Override
        public void handleOnFailure(Exception ex) {

            // The failure is tracked even when the activity is already finishing, before the
            // isFinishing check.
            AmplitudeTrackerFactory.getInstance().getPlacesAddTrackerBuilder()
                    .source(sourceName(invokingScreen))
                    .method("manual")
                    .error(ex)
                    .send();

            if (!isFinishing()) {
                Log.e("couldn't get landmarks " + ex.getMessage(), ex);
                if (mUpdatingScreen != null) {
                    mUpdatingScreen.setVisibility(View.GONE);
                }
                // The field keeps the exception message for dialog 5055, while the local variable
                // of the same name holds the upgrade text that is passed only to the upgrade check
                // and dialog.
                errorMessage = ex.getMessage();
                String errorMessage = getString(R.string.exception_please_upgrade);

                // The upgrade check comes first. API errors and any other errors both show dialog
                // 5055. With no network, dialog 5050 is removed and 5058 is shown, and both of
                // those ids go to the base class in onCreateDialog.
                if (FinderUtils.needToShowUpgradeDialog(ex, errorMessage)) {
                    FinderUtils.showUpgradeDialog(errorMessage, CreatePlaceActivity.this);
                } else if (ex instanceof FinderApiException) {
                    showDialogSafely(5055);
                } else if (ex instanceof NoNetworkConnection) {
                    removeDialog(5050);
                    showDialog(5058);
                } else {
                    showDialogSafely(5055);
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidLocatorApplication.get().getApplicationComponent()
                .plus(new CreatePlaceModule(this))
                .inject(this);
        setContentView(R.layout.create_place_screen);

        ButterKnife.bind(this);

        inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // Showing this dialog makes onCreateDialog call getCreatePlaceDialog, which assigns
        // autoCompleteText and nameEditText. The intent handling below uses both views, so this
        // call has to come first.
        showDialogSafely(PROMPT_CREATE_PLACE_DIALOG);

        if (getIntent() != null) {
            invokingScreen = getIntent().getLongExtra("com.fenlazo.finder.android.core.INVOKING_SCREEN", 0L);
            Landmark landmark = (Landmark) getIntent().getSerializableExtra("com.fenlazo.finder.android.core.LANDMARK");
            // A passed landmark with an address pre-fills the address and marks it as both
            // selected and resolved, so OK saves it with its stored location. suggestionSelected
            // is set only after setText, so the watcher sees false and keeps selectedLandmark.
            // Without an address, only the location is copied and both flags stay false.
            if (landmark != null) {
                selectedLandmark = new GoogleLandmark();
                if (landmark.getAddress() != null) {
                    selectedLandmark.setAddress(landmark.getAddress());
                    autoCompleteText.setText(selectedLandmark.getAddress().getFullAddress());
                    nameEditText.requestFocus();
                    suggestionSelected = true;
                    locationResolved = true;
                }
                selectedLandmark.setLocation(landmark.getLocation());
            }
        }
    }

    /**
     * Any edit to the address after a pick drops that pick. The changed text is then searched
     * again instead of being saved with the old landmark.
     */
    TextWatcher autoCompleteWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(suggestionSelected == true) {
                selectedLandmark = null;
                suggestionSelected = false;
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };

    /**
     * Maps the invoking-screen code to an analytics source name; for example 3 gives "schedule",
     * and 0 (no extra) gives null.
     */
    private static final String sourceName(long location) {
        if (location == FROM_FINDER_MAP) {
            return "map";
        } else if (location == FROM_CREATE_SCHEDULE_SCREEN) {
            return "schedule";
        } else if (location == FROM_PLACE_SCREEN) {
            return "sidenav";
        } else {
            return null;
        }
    }

    /**
     * An autocomplete pick carries only a place reference, so locationResolved is reset and the
     * coordinates are fetched when OK is pressed.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {

        getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_PLACES"),
                Conf.needStr("GA_ACTION_CREATE_PLACE_AUTO_LOCATE_ITEM_SELECTED"),
                Conf.needStr("GA_LABEL_CREATE_PLACE_AUTO_COMPLETE"),
                invokingScreen);

        selectedLandmark = (GoogleLandmark)adapterView.getItemAtPosition(pos);
        autoCompleteText.setText(selectedLandmark.getName());
        autoCompleteText.setSelection(selectedLandmark.getName().length());
        suggestionSelected = true;
        locationResolved = false;
        nameEditText.requestFocus();
    }


    /**
     * Builds the create dialog and reassigns nameEditText and autoCompleteText each time it runs,
     * so the fields always point at the views of the dialog built last. The adapter, the item
     * listener and the watcher are attached to the new address field.
     */
    public AppCompatDialog getCreatePlaceDialog() {
        final CustomPopupBuilder customBuilder = FinderUtils.getCustomPopupBuilder(this);
        customBuilder.setTitle(R.string.create_place);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.add_place_dialog_layout,
                new LinearLayout(this), false);
        customBuilder.setView(layout);

        nameEditText = (TrackedEditText) layout.findViewById(R.id.name_edit_text);
        autoCompleteText = (AutoCompleteTextView) layout.findViewById(R.id.autocomplete);

        PlacesAutoCompleteAdapter adapter = new PlacesAutoCompleteAdapter(this, R.layout.autocomplete_list_item);
        autoCompleteText.setAdapter(adapter);
        autoCompleteText.setOnItemClickListener(this);
        autoCompleteText.addTextChangedListener(autoCompleteWatcher);

        nameEditText.setText(placeName);

        customBuilder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener(){

            public void onClick(DialogInterface dialog, int which) {
                // When offline, OK closes the activity without saving anything.
                if(!Utils.isInternetConnected()) {
                    finish();
                }else {

                    getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_PLACES"),
                            Conf.needStr("GA_ACTION_BUTTON_CLICK"),
                            Conf.needStr("GA_LABEL_CREATE_PLACE_OK_BUTTON"),
                            invokingScreen);

                    placeName = nameEditText.getEditableText().toString();
                    //trim input to get rid of white spaces.
                    placeName = placeName.trim();

                    // Close the keyboard
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    submitPlace();
                }
            }
        });

        customBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_PLACES"),
                        Conf.needStr("GA_ACTION_BUTTON_CLICK"),
                        Conf.needStr("GA_LABEL_CREATE_PLACE_CANCEL_BUTTON"),
                        invokingScreen);
                finish();
            }
        });

        // Dismissing the dialog with back or a tap outside closes the activity, the same as
        // Cancel.
        customBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        AlertDialog alertdialog = customBuilder.create();
        if(firstShow == true) {
            alertdialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            firstShow = false;
        }
        return alertdialog;
    }

    /**
     * Checks the address text first and the name second once a landmark is chosen. Each failed
     * check shows dialog 2 with its own message and puts focus on the field at fault.
     */
    private void submitPlace() {
        // no landmark selected yet: look up suggestions for the typed address
        if(selectedLandmark == null) {
            mUpdatingScreen.setVisibility(View.VISIBLE);
            // The result comes back in suggestionsCallback, which hides the updating screen again.
            LandmarkManager.getSuggestions(autoCompleteText.getText().toString(),
                    suggestionsCallback);
        }
        else {
            // need to check if selected landmark is there and address is empty
            if (TextUtils.isEmpty(autoCompleteText.getText())) {
                errorMessage = getResources().getString(R.string.invalid_address);
                showDialogSafely(2);
                autoCompleteText.requestFocus();
                return;
            }

            // need to check if name is empty
            if(TextUtils.isEmpty(placeName)) {
                errorMessage = getResources().getString(R.string.please_enter_name);
                showDialogSafely(2);
                nameEditText.requestFocus();
                return;
            }

            // otherwise resolve the location and put the landmark onto the server
            resolvePlaceLocation();
        }
    }

    // adds the selected place as a landmark at the given long/lat
    public void onReverseGeocodeAvailable(@NonNull final LongLat longlat) {
        // Only the address comes from the selected landmark; the name is the user's trimmed input,
        // not the landmark's own name.
        final Landmark landmark = new Landmark();
        landmark.setAddress(selectedLandmark.getAddress());
        landmark.setName(placeName);
        landmark.setLocation(longlat);

        LandmarkManager.addLandmark(landmark, addLandmarkCallback);
    }

    /**
     * Gets the selected place's long/lat from Google when it was picked from a suggestion
     * and not yet resolved, otherwise uses the stored location.
     */
    private void resolvePlaceLocation() {
        if (mUpdatingScreen != null) {
            mUpdatingScreen.setVisibility(View.VISIBLE);
        }

        // For example, a pick from autocomplete or from the suggestion list (selected, not
        // resolved) fetches coordinates by its reference, while a landmark passed in with the
        // intent uses getLocation directly.
        if (suggestionSelected && !locationResolved) {
            LandmarkManager.getGooglePlaceLongLat(selectedLandmark.getPlaceDetailReference(), locationCallback);
        } else {
            onReverseGeocodeAvailable(selectedLandmark.getLocation());
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if(i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_NULL) {
            inputMethodManager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
        }
        return false;
    }

    @Override
    protected AppCompatDialog onCreateDialog(int id) {
        AppCompatDialog dialog = null;
        switch (id) {
            case PROMPT_CREATE_PLACE_DIALOG: {
                dialog = getCreatePlaceDialog();
                break;
            }
            case 2: {
                final CustomPopupBuilder customBuilder = FinderUtils.getCustomPopupBuilder(this);
                customBuilder.setMessage(errorMessage);
                customBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        showDialogSafely(PROMPT_CREATE_PLACE_DIALOG);
                        dialog.dismiss();
                    }
                });

                customBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    public void onCancel(DialogInterface dialog) {
                        showDialogSafely(PROMPT_CREATE_PLACE_DIALOG);
                    }
                });
                dialog = customBuilder.create();
                break;
            }
            case DIALOG_SHOW_SUGGESTION: {
                dialog = getSuggestionDialog();
                break;
            }
            case 5055: {
                dialog = createErrorDialog();
                break;
            }
            default: {
                dialog = (AppCompatDialog) super.onCreateDialog(id);
            }
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case 2: {
                AlertDialog alertDialog = (AlertDialog) dialog;
                alertDialog.setMessage(errorMessage);
                break;
            }
        }
        super.onPrepareDialog(id, dialog);
    }

    /**
     * Shows nothing while the activity is finishing, so callbacks that arrive late open no dialog.
     */
    private void showDialogSafely(int id) {
        if (!isFinishing()) {
            showDialog(id);
        }
    }

    /**
     * An empty result and a failure lead to the same outcome: an invalid-address message in dialog
     * 2, whatever caused the failure.
     */
    private Callback<ArrayList<GoogleLandmark>> suggestionsCallback = new Callback<ArrayList<GoogleLandmark>>() {

        @Override
        public void success(ArrayList<GoogleLandmark> fetchedSuggestions) {
            onSuggestionsReceived(fetchedSuggestions);
        }

        public void onSuggestionsReceived(ArrayList<GoogleLandmark> fetchedSuggestions) {
            mUpdatingScreen.setVisibility(View.GONE);
            suggestions = fetchedSuggestions;
            // For example, a search that returns 0 matches shows dialog 2 instead of an empty
            // list.
            if(suggestions.size() > 0) {
                showDialogSafely(DIALOG_SHOW_SUGGESTION);
            }
            else {
                errorMessage = getResources().getString(R.string.invalid_address);
                showDialogSafely(2);
            }
        }

        @Override
        public void failure(Exception ex) {
            mUpdatingScreen.setVisibility(View.GONE);
            errorMessage = getResources().getString(R.string.invalid_address);
            showDialogSafely(2);
        }
    };

    /**
     * The list is taken from suggestions when the dialog is built. A pick, the Cancel button or
     * cancelling removes the dialog, so the next search rebuilds it with the new list.
     */
    public AppCompatDialog getSuggestionDialog() {
        final CustomPopupBuilder customBuilder = FinderUtils.getCustomPopupBuilder(this);
        customBuilder.setTitle(R.string.place_suggestion_dialog_title);
        LayoutInflater inflater = getLayoutInflater();

        View layout = inflater.inflate(R.layout.place_suggestion_view,
                new LinearLayout(this), false);
        ListView listView = (ListView) layout.findViewById(R.id.listview);
        // The adapter gets whatever list suggestions holds when the dialog is built.
        PlaceSuggestionAdapter adapter = new PlaceSuggestionAdapter(this, suggestions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(suggestionClickListener);
        customBuilder.setView(layout);

        customBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                removeDialog(DIALOG_SHOW_SUGGESTION);
                showDialogSafely(PROMPT_CREATE_PLACE_DIALOG);
            }
        });

        customBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface dialog) {
                removeDialog(DIALOG_SHOW_SUGGESTION);
                showDialogSafely(PROMPT_CREATE_PLACE_DIALOG);
            }
        });
        AlertDialog alertdialog = customBuilder.create();
        // A tap outside cancels the dialog, which runs the cancel listener above and reopens the
        // create dialog.
        alertdialog.setCanceledOnTouchOutside(true);
        return alertdialog;
    }

    /**
     * Works like the autocomplete pick, but also removes the suggestion dialog so the next search
     * rebuilds it. dismissDropDown closes the autocomplete list that setText can open.
     */
    private AdapterView.OnItemClickListener suggestionClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {

            selectedLandmark = (GoogleLandmark)adapterView.getItemAtPosition(pos);
            autoCompleteText.setText(selectedLandmark.getName());
            autoCompleteText.setSelection(selectedLandmark.getName().length());
            suggestionSelected = true;
            locationResolved = false;
            removeDialog(DIALOG_SHOW_SUGGESTION);
            showDialogSafely(PROMPT_CREATE_PLACE_DIALOG);
            autoCompleteText.dismissDropDown();
        }
    };

    /**
     * Dialog for id 5055: it shows errorMessage, and both OK and cancel reopen the create dialog.
     */
    private AppCompatDialog createErrorDialog() {

        final CustomPopupBuilder customBuilder = FinderUtils.getCustomPopupBuilder(this);
        customBuilder.setMessage(errorMessage);
        customBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                showDialogSafely(PROMPT_CREATE_PLACE_DIALOG);
                dialog.dismiss();
            }
        });

        customBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface dialog) {
                showDialogSafely(PROMPT_CREATE_PLACE_DIALOG);
            }
        });

        return customBuilder.create();
    }

    @Override
    public void onUpgradeDialogClick() {
        finish();
    }
}
