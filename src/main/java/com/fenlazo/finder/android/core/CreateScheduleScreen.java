/*
 * Lets the user create a new schedule check or edit an existing one, then saves it to the server
 * through the common APIs, or deletes it. The screen starts from a ScheduleCheck and an open mode
 * passed in the launching intent. It then loads the landmarks, then the account data, and only
 * after both are back does it set the time, days and place views. Dialogs for time, days, place,
 * when-to-notify, delete and errors are the Activity's managed dialogs, and each one edits the
 * shared scheduleCheck field in place. Saving or deleting runs an asynchronous Retrofit call, and
 * its callback closes the screen with a toast or shows an error.
 */
package com.fenlazo.finder.android.core;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.fenlazo.finder.android.core.ScheduleScreen.MODE;
import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.analytics.GoogleAnalyticsUtil;
import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.fragment.NewClientAvailableFragment;
import com.fenlazo.finder.android.core.injection.module.CreateScheduleModule;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule;
import com.fenlazo.finder.android.core.manager.AccountDataManager;
import com.fenlazo.finder.android.core.manager.LandmarkManager;
import com.fenlazo.finder.android.core.manager.ScheduleCheckManager;
import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.AlertDirection;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.model.Weekday;
import com.fenlazo.finder.android.core.routing.routers.CreateScheduleCheckScreenRouter;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.DateUtil;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.finder.android.core.util.LocatorTimePickerDialog;
import com.fenlazo.finder.android.core.util.OptimizelyWrapper;
import com.fenlazo.finder.android.core.util.ResourceUtil;
import com.fenlazo.finder.android.core.util.WeekdaysUtil;
import com.fenlazo.finder.android.finderapi.common.Util;
import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;
import com.fenlazo.finder.core.lv2.dto.alert.TAddScheduleCheckRequest;
import com.fenlazo.finder.core.lv2.dto.alert.TScheduleCheck;
import com.fenlazo.gavfour.android.FenlaZoGAApplication;
import com.fenlazo.util.android.api.NoNetworkConnection;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;
import com.fenlazo.util.java.StrUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This screen encapsulate the creation and editing of a schedule.
 * when creating a new schedule caller can specify a landmark by id.
 */

public class CreateScheduleScreen extends BaseActivity implements NewClientAvailableFragment.NewClientAvailableFragmentListener {

    /**
     * Keys for showDialog, onCreateDialog and onPrepareDialog. Each key must be distinct, because
     * the Activity caches one dialog per key until removeDialog is called for it.
     */
    private static final int DIALOG_DAYS = 0;
    private static final int DIALOG_PLACE = 1;
    private static final int DIALOG_WHEN_TO_NOTIFY = 2;
    private static final int DIALOG_TIME = 4;
    private static final int DIALOG_DELETE = 6;
    private static final int DIALOG_ERROR_TEXT = 5055;

    // Actions run after the error dialog is dismissed
    private static final int PENDING_ACTION_CREATE_PLACE = 2;
    /**
     * Read by the error dialog's OK handler: FINISH closes the screen, and CREATE_PLACE opens the
     * Create Place screen. These values are a separate set from the dialog keys, even where the
     * numbers are the same.
     */
    private static final int PENDING_ACTION_FINISH = 3;

    /**
     * Request codes that onActivityResult matches against results coming back from the
     * place-creation and notification-settings screens.
     */
    private static final int REQUEST_CREATE_PLACE = 2005;
    private static final int REQUEST_NOTIFICATION_SETTINGS = 2007;

    private Asset asset;
    /**
     * The working schedule. The dialogs and the activity results change it in place, and
     * saveScheduleCheck sends it to the server. onScheduleChecksUpdated can swap it for another
     * object with the same id.
     */
    private ScheduleCheck scheduleCheck = null;
    /**
     * A copy taken only in EDIT_MODE, before any edit. Saving compares the working schedule
     * against it.
     */
    private ScheduleCheck originalScheduleCheck = null;
    private Set<Weekday> selectedWeekdays;
    private ArrayList<Landmark> landmarks;
    /**
     * ADD_MODE or EDIT_MODE, taken from the intent. It decides the default values, the time zone,
     * whether the place can be changed, and whether saving adds or updates.
     */
    private MODE mode;
    /**
     * The message shown by DIALOG_ERROR_TEXT. onPrepareDialog writes it again each time that
     * dialog is shown.
     */
    private String errorMessage = null;
    private boolean hasPendingDialogAction = false;
    private int pendingDialogAction = 0;
    /**
     * One flag per day, in the order of R.array.days. WeekdaysUtil turns it into a Set of Weekday.
     */
    private boolean[] selectedDays;
    /**
     * Conf TIME_ZONE_PREFIX followed by the account's time zone name. It stays null until account
     * data carrying a time zone has arrived, and initSchedule does nothing while it is null.
     */
    protected String finderTimezone;
    /**
     * The last time confirmed for the schedule. The time picker resets to these values when it is
     * shown or cancelled.
     */
    private int selectedHour, selectedMinute;
    /**
     * Kept in the same order as R.array.when_to_notify_options: option i maps to
     * alertDirections[i]. Because of this, that resource must have no more than three entries.
     */
    private final AlertDirection[] alertDirections = {AlertDirection.INSIDE_OUTSIDE, AlertDirection.OUTSIDE, AlertDirection.INSIDE};
    /**
     * Maps each alert direction to its label. LinkedHashMap keeps the insertion order, which is
     * the order of the options.
     */
    private LinkedHashMap<AlertDirection, String> alertDirectionLabels;
    private String[] whenToNotifyOptions;

    private boolean fromRecommendation = false; // Flag to indicate that the ScheduleScreen was opened from a recommendation
    private boolean fromFeatureGuide = false; // Flag to indicate that the ScheduleScreen was opened from a feature guide carousel
    private boolean fromReengagementPush = false; // Flag to indicate that the ScheduleScreen was opened from a reengamenet push
    /**
     * Set by updatePlaceSelection. The place row reads it to open Create Place instead of the pick
     * list, and updateSaveButtonState reads it to block saving.
     */
    private boolean noPlacesAvailable = false; // Flag to indicate that there are no places to pick

    @Inject
    OptimizelyWrapper optimizelyWrapper;

    /**
     * Filled by refreshScheduleViews outside ADD_MODE. The delete confirmation dialog reads it
     * when that dialog is first built.
     */
    private String deleteMessage = "";

    @Inject
    protected FinderCommonApis finderCommonApis;

    /**
     * Each instance is reused for every add or update request the screen sends.
     */
    protected CreateScheduleScreen.AddScheduleCheckCallback commonApiAddScheduleCheckCallback = new CreateScheduleScreen.AddScheduleCheckCallback();
    protected UpdateScheduleCheckCallback commonApiUpdateScheduleCheckCallback = new UpdateScheduleCheckCallback();


    @BindView(R.id.schedule_done_button)
    protected TrackedButton mSaveButton;

    @BindView(R.id.btn_cancel_setting)
    protected TrackedButton mCancelButton;

    @BindView(R.id.btn_delete_setting)
    protected TrackedButton mDeleteButton;

    @BindView(R.id.places_loading)
    protected View mLoadingProgressBarLayout;

    /**
     * Null until initSchedule runs. In EDIT_MODE it is in the finder's time zone; otherwise it
     * uses the device default.
     */
    private Calendar calendar;

    @BindView(R.id.schedule_time)
    protected TrackedTextView mScheduleTime;

    @BindView(R.id.schedule_time_parent)
    protected View mScheduleTimeParent;

    @BindView(R.id.schedule_place_title)
    protected TrackedTextView schedulePlaceTitle;

    @BindView(R.id.schedule_place_parent)
    protected View mSchedulePlaceParent;

    @BindView(R.id.schedule_place_textview)
    protected TrackedTextView mSchedulePlace;

    @BindView(R.id.when_to_notify_parent)
    protected View whenToNotifyParent;

    @BindView(R.id.tv_when_to_notify)
    protected TrackedTextView whenToNotify;

    @BindView(R.id.schedule_days)
    protected TrackedTextView mScheduleDays;

    @BindView(R.id.schedule_days_parent)
    protected View mScheduleDaysParent;

    @BindView(R.id.notification_settings_parent)
    protected View notificationSettingsParent;

    @BindView(R.id.tv_notification_settings)
    protected TrackedTextView notificationSettingsText;

    /**
     * A single listener for all clickable rows and buttons, which dispatches on the view id.
     * setupViews attaches it to each view.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int id = v.getId();
            if (id == R.id.schedule_time_parent) {
                showDialog(DIALOG_TIME);
            } else if (id == R.id.schedule_days_parent) {
                showDialog(DIALOG_DAYS);
            } else if (id == R.id.schedule_place_parent) {
                // With no landmarks there is nothing to pick, so tapping the place row goes
                // straight to creating a place.
                if (noPlacesAvailable) {
                    // Launch the Create Place screen
                    CreateScheduleCheckScreenRouter.getInstance().navigateToCreaetPlaceScreen(CreateScheduleScreen.this);
                } else {
                    showDialog(DIALOG_PLACE);
                }
            } else if (id == R.id.when_to_notify_parent) {
                showDialog(DIALOG_WHEN_TO_NOTIFY);
            } else if (id == R.id.notification_settings_parent) {
                CreateScheduleCheckScreenRouter.getInstance().navigateToScheduleCheckNotificationSettingScreen(CreateScheduleScreen.this, scheduleCheck);
            } else if (id == R.id.btn_cancel_setting) {
                finish();
            } else if (id == R.id.schedule_done_button) {
                saveChanges();
            } else if (id == R.id.btn_delete_setting) {
                showDialog(DIALOG_DELETE);
            }
        }

        // The loading overlay appears before the asynchronous request starts. The callbacks hide
        // it on failure or close the screen on success.
        private void saveChanges() {
            if (mLoadingProgressBarLayout != null) {
                mLoadingProgressBarLayout.setVisibility(View.VISIBLE);
            }
            saveScheduleCheck(scheduleCheck);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Injection fills optimizelyWrapper and finderCommonApis, which must exist before any save
        // or delete request.
        AndroidLocatorApplication.get().getApplicationComponent()
                .plus(new CreateScheduleModule(this), new FinderCommonApiModule(this)).inject(this);
        addChildView(R.layout.create_schedule_screen);
        // Binding must come after the layout is added, because the @BindView fields are looked up
        // in the inflated views.
        ButterKnife.bind(this);

        landmarks = new ArrayList<Landmark>();

        Intent intent = getIntent();
        // The schedule extra is required: the code below calls it without a null check.
        scheduleCheck = (ScheduleCheck) intent.getSerializableExtra("com.fenlazo.finder.android.core.SCHEDULE_CHECK");
        mode = (MODE) intent.getSerializableExtra("com.fenlazo.finder.android.core.SCHEDULE_CHECK_OPEN_MODE");
        fromRecommendation = intent.getBooleanExtra("com.fenlazo.finder.android.core.action.SCHEDULE_CHECK_RECOMMENDATION", false);
        fromFeatureGuide = intent.getBooleanExtra("com.fenlazo.finder.android.core.action.EXTRA_KEY_SCHEDULE_CHECK_FEATURE_GUIDE", false);
        fromReengagementPush = intent.getBooleanExtra("com.fenlazo.finder.android.core.action.EXTRA_KEY_SCHEDULE_CHECK_REENGAGEMENT_PUSH", false);

        // A schedule without a direction defaults to INSIDE_OUTSIDE, which is the first entry of
        // alertDirections and so matches the first option label.
        if (scheduleCheck.getAlertDirection() == null) {
            scheduleCheck.setAlertDirection(AlertDirection.INSIDE_OUTSIDE);
        }
        // Push is switched on before setupViews, so the notification settings text built there
        // already includes the push label for a new schedule.
        if (MODE.ADD_MODE.equals(mode)) {
            enablePushByDefault();
        }
        asset = AssetController.getAsset(scheduleCheck.getAssetId());
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (scheduleCheck == null) {
            finish();
        }

        // The asset is read again on each resume, and the screen closes if the asset is no longer
        // found. Its name feeds the screen title and the place label.
        asset = AssetController.getAsset(scheduleCheck.getAssetId());
        if (asset == null) {
            finish();
        } else {
            String assetName = asset.getConsistentName();
            getFamilyBar().setScreenTitle(getResources().getQuantityString(R.plurals.childs_schedule, 1, assetName));
            schedulePlaceTitle.setText(getString(R.string.schedule_place, assetName));
        }
    }

    /**
     * Keeps the screen in step with schedule list updates. The update whose id matches the current
     * schedule replaces the working object, and the time and day views are redrawn from it.
     */
    @Override
    public void onScheduleChecksUpdated(List<ScheduleCheck> scheduleChecks) {


        if (scheduleChecks != null) {
            for (ScheduleCheck eachScheduleCheck : scheduleChecks) {
                if (scheduleCheck.getId() == eachScheduleCheck.getId()) {
                    this.scheduleCheck = eachScheduleCheck;
                    refreshScheduleViews(); // This will update the time and days

                }
            }
        }
    }

    /**
     * Wires every row to the shared listener and prepares the when-to-notify labels before
     * anything reads them. Then it starts the landmarks, account data and schedule loading chain
     * through loadLandmarks.
     */
    private void setupViews() {

        mScheduleTimeParent.setOnClickListener(clickListener);

        mScheduleDaysParent.setOnClickListener(clickListener);

        mSchedulePlaceParent.setOnClickListener(clickListener);

        notificationSettingsParent.setOnClickListener(clickListener);

        initWhenToNotifyOptions();
        whenToNotifyParent.setOnClickListener(clickListener);

        updateNotificationSettingsText();

        mSaveButton.setOnClickListener(clickListener);

        mDeleteButton.setOnClickListener(clickListener);
        mCancelButton.setOnClickListener(clickListener);

        if (mode == MODE.EDIT_MODE) {
            // The snapshot is taken before any dialog can change the schedule, so saving can tell
            // whether anything was edited.
            originalScheduleCheck = scheduleCheck.copy();
            applyEditModeStyle();
        }

        // The buttons take the colour of the asset that owns the schedule.
        setButtonColor(ResourceUtil.getAssetResource(scheduleCheck.getAssetId()).getAssetColor());

        loadLandmarks();
    }

    /**
     * In EDIT_MODE the place cannot be changed, so the row is dimmed, italic and not clickable.
     * This runs after setOnClickListener, which makes a view clickable; in the other order the row
     * would stay tappable.
     */
    private void applyEditModeStyle() {

        mSchedulePlaceParent.setAlpha(.25f);
        mSchedulePlaceParent.setClickable(false);
        schedulePlaceTitle.setTypeface(null, Typeface.ITALIC);
        mSchedulePlace.setTypeface(null, Typeface.ITALIC);
    }

    /**
     * Sets up the calendar and the starting time once the time zone is known. For edits it uses
     * the finder's zone, for new schedules the device zone. It takes the current hour and minute,
     * rounds them up to the interval, shows them, and then lets refreshScheduleViews apply the
     * mode's defaults or the stored values.
     */
    private void initSchedule() {

        if (finderTimezone != null) {
            if (mode == MODE.EDIT_MODE) {
                calendar = Calendar.getInstance(TimeZone.getTimeZone(finderTimezone), Locale.US);
            } else {
                calendar = Calendar.getInstance(Locale.US);
            }
            selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
            selectedMinute = calendar.get(Calendar.MINUTE);
            selectedWeekdays = WeekdaysUtil.getSetOfWeekdays(selectedDays);
            roundTimeToInterval();
            mScheduleTime.setText(FinderUtils.getCurrentTimeInString(calendar, selectedHour, selectedMinute));
            refreshScheduleViews(); // This will update the time and days
        }
    }
    /**
     * Set the color of the buttons.
     * @param color
     */
    private void setButtonColor(int color) {

        mDeleteButton.setTextColor(color);
        mCancelButton.setTextColor(color);
        mSaveButton.setTextColor(color);
    }

    /**
     * In ADD_MODE it writes the rounded default time, the default days and the first notify option
     * into the schedule, and hides Delete. In other modes it shows the stored direction and days
     * and prepares the delete message. In both modes a stored time other than zero then sets the
     * calendar and the time label.
     */
    private void refreshScheduleViews() {

        if (mode == MODE.ADD_MODE) {
            mDeleteButton.setVisibility(View.GONE);
            calendar.setTimeInMillis(System.currentTimeMillis());
            // The calendar was just reset to now, but selectedHour and selectedMinute still hold
            // the rounded values, so those are what get stored.
            scheduleCheck.setTimeToFireInDisplayTimezone((int) FinderUtils.getTimeInSeconds(selectedHour, selectedMinute));
            initSelectedDays(fromRecommendation); // Only use the schedule's own days if this is a recommended schedule
            selectedWeekdays = WeekdaysUtil.getSetOfWeekdays(selectedDays);
            scheduleCheck.setWeekdaysToFireInDisplayTimezone(selectedWeekdays);
            whenToNotify.setText(whenToNotifyOptions[0]); // default value for when to notify
            if (fromRecommendation) {
                mScheduleDays.setText(FinderUtils.getDaysString(scheduleCheck.getWeekdaysToFireInDisplayTimezone(), getResources()));
            } else {
                mScheduleDays.setText(R.string.weekdays);
            }
        } else {
            whenToNotify.setText(alertDirectionLabels.get(scheduleCheck.getAlertDirection()));
            initSelectedDays(mode == MODE.EDIT_MODE);
            mScheduleDays.setText(FinderUtils.getDaysString(scheduleCheck.getWeekdaysToFireInDisplayTimezone(), getResources()));
            String assetName = asset != null ? asset.getConsistentName() : "";
            // The asset name goes in with a plain text replace of the %%a marker in the string
            // resource, not through format arguments.
            deleteMessage = getString(R.string.delete_schedule).replace("%%a", assetName);
        }
        // A stored value of zero counts as no time, so a schedule at exactly 00:00 keeps the time
        // already shown.
        if (scheduleCheck.getTimeToFireInDisplayTimezone() != 0) {
            long time = scheduleCheck.getTimeToFireInDisplayTimezone();
            calendar.set(Calendar.HOUR_OF_DAY, DateUtil.getHours(time));
            calendar.set(Calendar.MINUTE, DateUtil.getMinutesAfterTakingHours(time));
            selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
            selectedMinute = calendar.get(Calendar.MINUTE);
            mScheduleTime.setText(FinderUtils.getCurrentTimeInString(calendar, selectedHour, selectedMinute));
        }
    }

    /**
     * Fills {@code selectedDays}; the schedule's own weekdays are passed on only when
     * {@code useScheduleDays} is set.
     */
    private void initSelectedDays(boolean useScheduleDays) {
        selectedDays = WeekdaysUtil.selectDaysInList(useScheduleDays, (useScheduleDays && null != scheduleCheck) ? scheduleCheck.getWeekdaysToFireInDisplayTimezone() : null);
    }

    /**
     * Handles results from the screens this one launches. A new place is added to the sorted list
     * and selected. Returned notification settings are copied onto the working schedule field by
     * field.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Landmark newLandmark;

        switch (requestCode) {
            case REQUEST_CREATE_PLACE:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    newLandmark = (Landmark) bundle.getSerializable(Conf.getStr("NEW_PLACE_ADDED"));
                    // contains uses Landmark.equals, so a place that is already listed is not
                    // added twice. It is still selected.
                    if (!landmarks.contains(newLandmark)) {
                        if (fromRecommendation) {
                            HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                                    .setCategory(Conf.needStr("GA_CATEGORY_SCHEDULES"))
                                    .setAction(Conf.needStr("GA_ACTION_CHANGE"))
                                    .setLabel(Conf.needStr("GA_LABEL_DEFAULT_SCHEDULE_PROMPT_PLACE"));
                            FenlaZoGAApplication.getTracker().send(eventBuilder.build());
                        }
                        landmarks.add(newLandmark);
                    }
                    Collections.sort(landmarks);
                    if (newLandmark != null) {
                        scheduleCheck.setLandmarkId(newLandmark.getId());
                    }
                    updatePlaceSelection();
                }
                // Removing the cached place dialog makes the next open rebuild its list with the
                // new place included.
                removeDialog(DIALOG_PLACE);
                break;

            case REQUEST_NOTIFICATION_SETTINGS:
                if (resultCode == RESULT_OK) {
                    // Only the notification fields are copied, so the time, days and place edited
                    // on this screen are kept.
                    copyNotificationSettings((ScheduleCheck) data.getSerializableExtra("com.fenlazo.finder.android.core.SCHEDULE_CHECK"));
                }
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Linear search of the current landmark list. It returns the first landmark whose id matches,
     * or null if none does.
     */
    private Landmark findLandmarkById(long id){

        Landmark landmark = null;
        synchronized (landmarks) {
            for (Landmark eachLadmark : landmarks) {
                if (eachLadmark.getId() == id) {
                    landmark = eachLadmark;
                    break;
                }
            }
        }
        return landmark;
    }

    /**
     * Enables the dialog's OK button only while at least one day is checked. For example, all
     * seven false leaves it disabled, so a schedule with no days cannot be confirmed.
     */
    private static void updateOkButtonState(final boolean[] selectedDays, DialogInterface dialog) {

        boolean atLeastOneDaySelected = false;
        for (boolean isSelected : selectedDays) {
            if (isSelected) {
                atLeastOneDaySelected = true;
                break;
            }
        }
        ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(atLeastOneDaySelected);
    }

    /**
     * Called each time a managed dialog is about to be shown, even when the cached instance is
     * reused. It updates any state that may have changed since the dialog was first built.
     */
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case DIALOG_DAYS:
                // The cached days dialog may show checks the user left unconfirmed, so the
                // committed selectedDays are applied again.
                for (int i = 0; i < selectedDays.length; i++) {
                    ((AlertDialog) dialog).getListView().setItemChecked(i, selectedDays[i]);
                }
                break;
            case DIALOG_DELETE:
                FinderUtils.setAlertDialogFont(dialog);
                break;
            case DIALOG_TIME:
                // Cancelling the picker puts it back to the last confirmed time, so an abandoned
                // change is not shown the next time it opens.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        ((LocatorTimePickerDialog) dialog).updateTime(selectedHour, selectedMinute);
                        ((LocatorTimePickerDialog) dialog).clearFocus();
                    }
                });
                ((LocatorTimePickerDialog) dialog).updateTime(selectedHour, selectedMinute);
                ((LocatorTimePickerDialog) dialog).clearFocus();
                break;
            // If there is an error entering a schedule, display an alert dialog
            case DIALOG_ERROR_TEXT:
                ((AlertDialog) dialog).setMessage(errorMessage);
                FinderUtils.setAlertDialogFont(dialog);
                break;
            default:
                break;
        }
        super.onPrepareDialog(id, dialog);
    }

    @Override
    /**
     * Creates the dialogs shown by this screen.
     */
    protected AppCompatDialog onCreateDialog(int id) {
        AppCompatDialog dialog;
        switch (id) {
            case DIALOG_DAYS:
                dialog = getPromptDayDialog();
                break;

            case DIALOG_PLACE:
                dialog = getPickPlaceDialog();
                break;

            case DIALOG_WHEN_TO_NOTIFY:
                dialog = createWhenToNotifyDialog();
                break;

            // Schedule check Time picker: set the initial time to the current time.
            case DIALOG_TIME:
                if (mode == MODE.ADD_MODE) {
                    // For a new schedule the picker starts from the calendar's time rounded up to
                    // the interval.
                    roundTimeToInterval();
                }
                dialog = new LocatorTimePickerDialog(this, R.style.LLDialog, timeSetListener, selectedHour, selectedMinute);
                break;

            case DIALOG_DELETE:
                dialog = getGetDeleteScheduleConfirmDialog();
                break;

            case DIALOG_ERROR_TEXT:
                CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(this);
                dialog = builder.setMessage(errorMessage).setCancelable(true)
                        .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // Runs the action queued by handleError or by the delete
                                // confirmation. The flag is cleared after CREATE_PLACE; FINISH
                                // closes the screen.
                                if (hasPendingDialogAction) {
                                    switch (pendingDialogAction) {
                                        case PENDING_ACTION_CREATE_PLACE:
                                            // Launch the Create Place screen
                                            CreateScheduleCheckScreenRouter.getInstance().navigateToCreaetPlaceScreen(CreateScheduleScreen.this);
                                            hasPendingDialogAction = false;
                                            break;
                                        case PENDING_ACTION_FINISH:
                                            finish();
                                            break;
                                    }
                                }
                            }
                        })
                        .create();
                break;
            default:
                dialog = (AppCompatDialog) super.onCreateDialog(id);
        }
        return dialog;
    }

    /**
     * Builds a multi-choice list of the seven days over a private copy of selectedDays. Toggles
     * change only that copy, and the copy becomes the screen's state only when OK is pressed.
     * Every way of leaving removes the cached dialog, so the next open starts from the committed
     * days.
     */
    public AppCompatDialog getPromptDayDialog() {

        String[] days = getResources().getStringArray(R.array.days);
        final boolean[] selectedDays = {false, false, false, false, false, false, false};
        // The copy length comes from selectedDays, which must therefore have no more than the
        // seven entries of the local array.
        System.arraycopy(this.selectedDays, 0, selectedDays, 0, this.selectedDays.length);

        final AlertDialog.Builder alertDialogBuilder = FinderUtils.getDialogBuilder(CreateScheduleScreen.this);
        alertDialogBuilder.setTitle(R.string.pick_days);

        alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeDialog(DIALOG_DAYS);
            }
        });

        alertDialogBuilder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                removeDialog(DIALOG_DAYS);
                // The dialog's own array, which AlertDialog updates in place on each toggle,
                // becomes the committed selection. The dialog has already been removed, so nothing
                // changes it after this point.
                CreateScheduleScreen.this.selectedDays = selectedDays;
                Set<Weekday> days = WeekdaysUtil.getSetOfWeekdays(CreateScheduleScreen.this.selectedDays);
                mScheduleDays.setText(FinderUtils.getDaysString(days, getResources()));
                if (scheduleCheck != null) {
                    scheduleCheck.setWeekdaysToFireInDisplayTimezone(days);
                }
            }
        });

        alertDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    removeDialog(DIALOG_DAYS);
                }
                // Returning false lets the Back key go on to its normal handling, which cancels
                // the dialog.
                return false;
            }
        });

        alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                removeDialog(DIALOG_DAYS);
            }
        });

        // The same array the OK handler commits. AlertDialog writes each toggle into it before
        // calling this listener.
        alertDialogBuilder.setMultiChoiceItems(days, selectedDays,
                new DialogInterface.OnMultiChoiceClickListener() {
                    public void onClick(DialogInterface dialog, int item, boolean isChecked) {
                        // Will disable the okButton if there are no days selected, in such case we cannot create the schedule check
                        updateOkButtonState(selectedDays, dialog);
                    }
                });
        return alertDialogBuilder.create();
    }

    /**
     * Creates the dialog to display the {@code AlertDirection}'s options.
     * @return a {@code Dialog} instance with a list of options to select for the {@code com.fenlazo.finder.android.core.model.AlertDirection}.
     */
    private AppCompatDialog createWhenToNotifyDialog() {
        final AlertDialog.Builder alertDialogBuilder = FinderUtils.getDialogBuilder(CreateScheduleScreen.this);

        alertDialogBuilder.setTitle(String.format("%s", getResources().getString(R.string.when_to_notify)));
        // Preselects the option whose label matches the schedule's current direction, and falls
        // back to the first option if none matches.
        String selectedString = alertDirectionLabels.get(scheduleCheck.getAlertDirection());
        int selectedPosition = 0; // preselect the first option
        for (int i = 0; i < whenToNotifyOptions.length; i++) {
            if (whenToNotifyOptions[i].equals(selectedString)) {
                selectedPosition = i;
                break;
            }
        }
        alertDialogBuilder.setSingleChoiceItems(whenToNotifyOptions, selectedPosition, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (alertDirectionLabels.containsValue(whenToNotifyOptions[which])) {
                    // The chosen position indexes both the labels and alertDirections, which are
                    // kept in the same order.
                    scheduleCheck.setAlertDirection(alertDirections[which]);
                    whenToNotify.setText(whenToNotifyOptions[which]);
                } else {
                    Toast.makeText(getApplicationContext(), R.string.exception_operation, Toast.LENGTH_SHORT).show();
                }
                dialog.cancel();
            }
        });
        alertDialogBuilder.setNegativeButton(R.string.cancel, null);

        return alertDialogBuilder.create();
    }

    /**
     * Rounds the calendar's time up to the next step of Conf MINIMUM_REMAINDER_VALUE minutes. The
     * result goes into selectedHour and selectedMinute; the calendar is not changed.
     */
    private void roundTimeToInterval() {
        selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
        selectedMinute = calendar.get(Calendar.MINUTE);
        int remiander = selectedMinute % Conf.getInt("MINIMUM_REMAINDER_VALUE");
        // Minutes past MAXIMUM_MINUTE_VALUE roll over to minute 0 of the next hour. The hour
        // wraps past 23 back to 0.
        if (selectedMinute > Conf.getInt("MAXIMUM_MINUTE_VALUE")) {
            // For example, 23:59 with a minute above the maximum becomes 00:00.
            selectedHour = (selectedHour + 1) % 24;
            selectedMinute = 0;
        } else if (remiander < Conf.getInt("MINIMUM_REMAINDER_VALUE")) {
            // A remainder is always smaller than its divisor, so this branch moves the minute up
            // to the next multiple of the step. For a step s, minute 2s+1 becomes 3s, and a minute
            // already on a multiple moves up by a full step.
            selectedMinute = Conf.getInt("MINIMUM_REMAINDER_VALUE") - remiander + selectedMinute;
        } else if (remiander < Conf.getInt("MAXIMUM_REMAINDER_VALUE")) {
            selectedMinute = Conf.getInt("MAXIMUM_REMAINDER_VALUE") - remiander + selectedMinute;
        }
        // Rounding can reach 60. That becomes minute 0 of the next hour, with the hour wrapping
        // past 23 to 0.
        if (selectedMinute == 60) {
            selectedHour = (selectedHour + 1) % 24;
            selectedMinute = 0;
        }
    }


    /**
     * Lists the sorted landmark names plus a final "add a place" entry. For example, three
     * landmarks give four items, and index 3 opens the Create Place screen. Any other index
     * selects landmarks.get(index), which works because both lists come from the same order.
     */
    public AppCompatDialog getPickPlaceDialog() {

        CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(CreateScheduleScreen.this);
        builder.setTitle(R.string.pick_place);

        String[] places = new String[landmarks.size() + 1];

        synchronized (landmarks) {
            int index = 0;
            for (Landmark eachLandmark : landmarks) {
                places[index] = eachLandmark.getName();
                ++index;
            }
        }

        places[places.length - 1] = getString(R.string.add_a_place);
        // Preselects the current schedule's landmark, or the first row if it is not in the list.
        builder.setSingleChoiceItems(places, findSelectedLandmarkIndex(), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (which == landmarks.size()) {

                    removeDialog(DIALOG_PLACE);
                    CreateScheduleCheckScreenRouter.getInstance().navigateToCreaetPlaceScreen(CreateScheduleScreen.this);
                } else {
                    Landmark selectedLandmark = landmarks.get(which);
                    selectLandmark(selectedLandmark);
                    // The dialog is removed after a pick, so it is rebuilt from the current list
                    // next time. Cancel only dismisses it and keeps the cached instance.
                    removeDialog(DIALOG_PLACE);
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int position) {

                dismissDialog(DIALOG_PLACE);
            }
        });

        return FinderUtils.getDialog(builder);
    }

    /**
     * Confirmation dialog that pops up when deleting the ScheduleCheck.
     */
    public AppCompatDialog getGetDeleteScheduleConfirmDialog() {

        CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(CreateScheduleScreen.this);
        builder.setTitle(getString(R.string.schedule_remove_string));
        builder.setMessage(deleteMessage);
        builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When showDialogForNoNetwork returns true, other screens are told of the change
                // and the delete request is sent. Otherwise a FINISH action is queued for the
                // error dialog's OK button.
                if (showDialogForNoNetwork()) {
                    ScheduleCheckManager.broadcastScheduleUpdate();
                    deleteScheduleCheck(scheduleCheck);
                } else {
                    hasPendingDialogAction = true;
                    pendingDialogAction = PENDING_ACTION_FINISH;
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, null);

        return builder.create();
    }
    /**
     * First step of the loading chain: landmarks, then account data, then initSchedule and the
     * place selection. The overlay stays visible until onAccountDataUpdated hides it.
     */
    private void loadLandmarks() {

        mLoadingProgressBarLayout.setVisibility(View.VISIBLE);
        LandmarkManager.getLandmarks(landmarksCallback);
    }

    @Override
    public void onLandmarksUpdated(List<Landmark> landmarks) {

        // Results that arrive after the screen started finishing are ignored.
        if (!isFinishing()) {

            if (landmarks != null) {
                // The list is copied and then sorted, so both the place dialog and the default
                // choice use sorted order. A null result gives an empty list.
                this.landmarks = new ArrayList<Landmark>(landmarks);
                Collections.sort(this.landmarks);
            } else {
                this.landmarks = new ArrayList<Landmark>();
            }
            // Account data is requested only after the landmarks are in.
            AccountDataManager.getAccountData(accountDataCallback);
        }
    }

    @Override
    public void onAccountDataUpdated(AccountData data) {

        if (!isFinishing()) {

            if (data != null) {
                String timeZone = data.getTimeZoneString();
                if (timeZone != null) {
                    // A time zone missing from the account leaves finderTimezone unchanged, and
                    // initSchedule then does nothing.
                    this.finderTimezone = Conf.getStr("TIME_ZONE_PREFIX") + timeZone;
                }
            }

            initSchedule();
            mLoadingProgressBarLayout.setVisibility(View.INVISIBLE);
            updatePlaceSelection();
        }
    }

    /**
     * With no landmarks the place label shows the "required" text and saving is blocked. Otherwise
     * it selects the schedule's landmark by id, falling back to the first in sorted order, so a
     * new schedule always starts with a place.
     */
    private void updatePlaceSelection() {

        if (landmarks == null || landmarks.isEmpty()) {
            mSchedulePlace.setText(Html.fromHtml(getString(R.string.required)));
            noPlacesAvailable = true;
        } else {
            noPlacesAvailable = false;
            Landmark landmark = findLandmarkById(scheduleCheck.getLandmarkId());
            if (landmark == null) {
                landmark = landmarks.get(0);
            }
            selectLandmark(landmark);
        }
        updateSaveButtonState();
    }

    /**
     * EDIT_MODE sends an update built from the working schedule. Other modes send an add request.
     * Both are asynchronous, and their results arrive in the callbacks below.
     */
    private void saveScheduleCheck(ScheduleCheck scheduleCheck) {

        if (mode == MODE.EDIT_MODE) {
            // Equality with the snapshot taken in setupViews means nothing was edited.
            if (scheduleCheck.equals(originalScheduleCheck)) {
                finish();
            }
            trackScheduleEvent("edit");
            TScheduleCheck tScheduleCheck = Util.toTScheduleCheck(scheduleCheck);
            Call<Void> call = finderCommonApis.updateScheduleCheck(tScheduleCheck);
            call.enqueue(commonApiUpdateScheduleCheckCallback);
        } else {
            trackScheduleEvent(null);
            TAddScheduleCheckRequest request = Util.toTAddScheduleCheckRequest(scheduleCheck);
            Call<TScheduleCheck> call = finderCommonApis.addScheduleCheck(request);
            call.enqueue(commonApiAddScheduleCheckCallback);
        }
    }

    /**
     * Sends an analytics event describing the schedule. A null action means a new schedule and
     * goes to the add tracker with its source; any other action, such as "edit" or "remove", goes
     * to the edit tracker.
     */
    private void trackScheduleEvent(String optionalScheduleAction) {

        String days = "";
        // The days category comes from the label text: everyday, weekdays or weekends when it
        // matches those strings, "day" when exactly one day fires, and "custom" for anything else.
        if (getString(R.string.everyday).equals(mScheduleDays.getText())) {
            days = "everyday";
        } else if (getString(R.string.weekdays).equals(mScheduleDays.getText())) {
            days = "week";
        } else if (getString(R.string.weekends).equals(mScheduleDays.getText())) {
            days = "weekend";
        } else if (scheduleCheck.getWeekDaysToFire().size() == 1) {
            days = "day";
        } else {
            days = "custom";
        }
        String time = mScheduleTime.getText().toString();
        String email = scheduleCheck.isNotifyParentViaEmail() ? "on" : "off";
        String sms = scheduleCheck.isNotifyParentViaSMS() ? "on" : "off";
        String push = scheduleCheck.isNotifyParentViaPush() ? "on" : "off";
        // The CC toggle reports "on" whenever a third-party email address is present, whatever
        // that flag is set to.
        String emailCC = StrUtil.isEmpty(scheduleCheck.getThirdPartyEmail()) ? "off" : "on";
        if (optionalScheduleAction == null) {
            String source = null;
            // Feature guide takes precedence over the re-engagement push when both flags are set.
            // With neither set, the source stays null.
            if (fromFeatureGuide) {
                source = "featureGuide";
            } else if (fromReengagementPush) {
                source = "reengagementPush";
            }
            AmplitudeTrackerFactory.getInstance().getSchedulesAddTrackerBuilder()
                    .days(days)
                    .time(time)
                    .emailToggle(email)
                    .smsToggle(sms)
                    .pushToggle(push)
                    .emailCC(emailCC)
                    .placeExists(scheduleCheck.getLandmarkId() > 0)
                    .source(source)
                    .send();
        } else {
            AmplitudeTrackerFactory.getInstance().getSchedulesEditTrackerBuilder()
                    .action(optionalScheduleAction)
                    .days(days)
                    .time(time)
                    .emailToggle(email)
                    .smsToggle(sms)
                    .pushToggle(push)
                    .emailCC(emailCC)
                    .send();
        }
    }


    /**
     * Shared success path for add, update and delete. It hides the overlay, marks the schedule
     * checks dirty through ScheduleCheckManager, shows the toast and closes the screen. The toast
     * uses the application context so it stays after the activity finishes.
     */
    private void finishWithMessage(int message) {

        if (mLoadingProgressBarLayout != null) {
            mLoadingProgressBarLayout.setVisibility(View.INVISIBLE);
        }
        ScheduleCheckManager.touchDirty();
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * No network queues FINISH, so the screen closes from the error dialog's OK. An error whose
     * message equals exception_persist resets the schedule checks and closes the screen. Any other
     * error shows its message in DIALOG_ERROR_TEXT.
     */
    private void handleError(Throwable t) {

        mLoadingProgressBarLayout.setVisibility(View.INVISIBLE);

        if (t instanceof NoNetworkConnection) {
            showNoNetwork();
            hasPendingDialogAction = true;
            pendingDialogAction = PENDING_ACTION_FINISH;
        } else if (ErrorMessage.exception_persist.toString().equals(t.getMessage())) {
            ScheduleCheckManager.resetScheduleChecks();
            finish();
        } else {
            errorMessage = t.getMessage();
            showDialog(DIALOG_ERROR_TEXT);
        }
    }

    /**
     * Records the removal for analytics, then sends the delete request by schedule id.
     * DeleteScheduleCheckCallback handles the result.
     */
    private void deleteScheduleCheck(ScheduleCheck sc) {

        mLoadingProgressBarLayout.setVisibility(View.VISIBLE);
        trackScheduleEvent("remove");
        Call<Void> call = finderCommonApis.deleteScheduleCheck(sc.getId());
        call.enqueue(new DeleteScheduleCheckCallback());
    }

    /**
     * Pairs each option label with the alert direction at the same index. The resource array must
     * not be longer than alertDirections.
     */
    private void initWhenToNotifyOptions() {
        alertDirectionLabels = new LinkedHashMap<>();
        whenToNotifyOptions = getResources().getStringArray(R.array.when_to_notify_options);
        for (int i=0; i<whenToNotifyOptions.length; i++) {
            alertDirectionLabels.put(alertDirections[i], whenToNotifyOptions[i]);
        }
    }

    /**
     * Builds the summary line joined by ", ": first the push or SMS label, then the email label,
     * then the third-party address. For example, push on with a third-party address gives the push
     * label, a comma and space, then that address. The email label is added only when the cached
     * account has an email that is non-empty and not the text "null".
     */
    private void updateNotificationSettingsText() {
        String text = getNotificationLabel();
        List<String> options = new ArrayList<>();
        if (text != null) {
            options.add(text);
        }
        if (scheduleCheck.isNotifyParentViaEmail()) {
            AccountData accountData = AccountDataManager.cachedAccountData();
            if (accountData != null && accountData.getEmail() != null && !accountData.getEmail().isEmpty() && !"null".equals(accountData.getEmail())) {
                options.add(getString(R.string.notification_settings_email));
            }
        }
        if (scheduleCheck.isNotifyThirdPartyViaEmail() && !scheduleCheck.getThirdPartyEmail().trim().isEmpty()) {
            options.add(scheduleCheck.getThirdPartyEmail());
        }

        // build the string
        StringBuilder notificationSettings = new StringBuilder();
        for (int i=0,n=options.size(); i<n; i++) {
            if (i != 0) {
                notificationSettings.append(", ");
            }
            notificationSettings.append(options.get(i));
        }

        notificationSettingsText.setText(notificationSettings.toString());
    }

    private void enablePushByDefault() {
        scheduleCheck.setNotifyParentViaPush(true);
    }

    /**
     * Returns the position of the schedule's landmark in the sorted list, matching its row in the
     * place dialog, or 0 when no landmark matches.
     */
    private int findSelectedLandmarkIndex() {

        int result = 0;

        if (new Long(-1).equals(scheduleCheck.getLandmarkId())) {
        }
        synchronized (landmarks) {
            int index = 0;
            for (Landmark eachLandmark : landmarks) {
                if (eachLandmark.getId() == scheduleCheck.getLandmarkId()) {
                    result = index;
                    break;
                }
                ++index;
            }
        }

        return result;
    }

    /**
     * Without places the save button looks pressed and ignores taps.
     */
    private void updateSaveButtonState() {
        mSaveButton.setPressed(noPlacesAvailable);
        mSaveButton.setClickable(!noPlacesAvailable);
    }

    /**
     * Stores the landmark id on the schedule, shows its name, and makes the when-to-notify row
     * visible.
     */
    private void selectLandmark(Landmark selectedLandmark) {
        scheduleCheck.setLandmarkId(selectedLandmark.getId());
        mSchedulePlace.setText(selectedLandmark.getName());
        whenToNotifyParent.setVisibility(View.VISIBLE);
    }

    // Listener for the time picker dialog.
    private LocatorTimePickerDialog.OnTimeSetListener timeSetListener;

    {
        // Created in an instance initializer, so it exists before onCreateDialog passes it to the
        // time picker.
        timeSetListener = new LocatorTimePickerDialog.OnTimeSetListener() {

            // called when the user sets a time in the dialog
            public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {

                // The parameters shadow the fields of the same names, so the fields are written
                // through the outer instance.
                CreateScheduleScreen.this.selectedHour = selectedHour;
                CreateScheduleScreen.this.selectedMinute = selectedMinute;

                calendar.set(Calendar.HOUR_OF_DAY, CreateScheduleScreen.this.selectedHour);
                calendar.set(Calendar.MINUTE, CreateScheduleScreen.this.selectedMinute);
                String currentTimeInStr = FinderUtils.getCurrentTimeInString(calendar, CreateScheduleScreen.this.selectedHour, CreateScheduleScreen.this.selectedMinute);

                if (scheduleCheck != null) {
                    // The chosen time is stored as seconds through FinderUtils, the same form
                    // refreshScheduleViews reads back.
                    scheduleCheck.setTimeToFireInDisplayTimezone((int) FinderUtils.getTimeInSeconds(CreateScheduleScreen.this.selectedHour, CreateScheduleScreen.this.selectedMinute));
                }
                mScheduleTime.setText(currentTimeInStr);
            }
        };
    }

    /**
     * The save button state is applied again each time the window gets focus back, for example
     * after a dialog or another screen closes.
     */
    @Override
    public void onWindowFocusChanged(boolean isActive) {
        super.onWindowFocusChanged(isActive);
        if (!isFinishing()) {
            if (isActive) {
                updateSaveButtonState();
            }
        }
    }

    /**
     * Push takes precedence over SMS. It returns null when neither is on, and the summary then
     * leaves this part out.
     */
    @Nullable
    private String getNotificationLabel() {
        if (scheduleCheck.isNotifyParentViaPush()) {
            return getString(R.string.mobile_notification_push);
        } else if (scheduleCheck.isNotifyParentViaSMS()) {
            return getString(R.string.mobile_notification_text);
        }
        return null;
    }

    /**
     * Copies only the five notification fields from the returned schedule onto the working one,
     * then rebuilds the summary text.
     */
    private void copyNotificationSettings(ScheduleCheck oldScheduleCheck) {
        scheduleCheck.setNotifyParentViaSMS(oldScheduleCheck.isNotifyParentViaSMS());
        scheduleCheck.setNotifyParentViaPush(oldScheduleCheck.isNotifyParentViaPush());
        scheduleCheck.setNotifyParentViaEmail(oldScheduleCheck.isNotifyParentViaEmail());
        scheduleCheck.setNotifyThirdPartyViaEmail(oldScheduleCheck.isNotifyThirdPartyViaEmail());
        scheduleCheck.setThirdPartyEmail(oldScheduleCheck.getThirdPartyEmail());
        updateNotificationSettingsText();
    }

    /**
     * Only HTTP 204 counts as a successful delete, which logs the tap event and closes the screen.
     * Other codes show the upgrade dialog when FinderUtils asks for it, or else hide the overlay
     * and show a default error. Retrofit on Android delivers these callbacks on the main thread,
     * so the views can be changed directly.
     */
    class DeleteScheduleCheckCallback implements Callback<Void> {
        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            if (response.code() == 204) {
                getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_SCHEDULES"),
                        Conf.needStr("GA_ACTION_BUTTON_TAP"),
                        Conf.needStr("GA_LABEL_DELETE_SCHEDULE"), 0);
                finishWithMessage(R.string.schedule_delete_massage);
            } else {
                if(FinderUtils.needToShowUpgradeDialog(response)) {
                    FinderUtils.showUpgradeDialog(getString(R.string.exception_please_upgrade), CreateScheduleScreen.this);
                } else {
                    mLoadingProgressBarLayout.setVisibility(View.INVISIBLE);
                    Toast.makeText(getApplicationContext(), R.string.exception_default, Toast.LENGTH_SHORT).show();
                }
            }

        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            // Transport failures such as no network go through handleError, the same as for the
            // other requests.
            handleError(t);
        }

    }

    /**
     * Handles the result of updating a schedule; only HTTP 204 counts as success, and other codes
     * either show the upgrade dialog or hide the loading overlay and show an error.
     */
    class UpdateScheduleCheckCallback implements Callback<Void> {
        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            if (response.code() == 204) {
                finishWithMessage(R.string.schedule_update_message);

            } else if (FinderUtils.needToShowUpgradeDialog(response)) {
                FinderUtils.showUpgradeDialog(getString(R.string.exception_please_upgrade), CreateScheduleScreen.this);
            } else {
                mLoadingProgressBarLayout.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), R.string.exception_default, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            handleError(t);
        }

    }

    /**
     * Handles the result of adding a schedule; only HTTP 200 counts as success, and any other code
     * that does not call for the upgrade dialog hides the loading overlay and shows an error.
     */
    class AddScheduleCheckCallback implements Callback<TScheduleCheck> {
        @Override
        public void onResponse(Call<TScheduleCheck> call, Response<TScheduleCheck> response) {
            int responseCode = response.code();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // The body is parsed as TScheduleCheck and may be null. Analytics is then skipped,
                // but the save still counts as successful.
                TScheduleCheck scheduleCheck = response.body();
                if (scheduleCheck != null) {
                    // The first argument tells whether the saved schedule has no landmark, which
                    // the server marks with landmark id -1. Email counts as on if either the
                    // parent or the third party gets email.
                    GoogleAnalyticsUtil.scheduleCheckCreated(scheduleCheck.getLandmarkId() == -1,
                            scheduleCheck.getNotifyParentViaPush(),
                            scheduleCheck.getNotifyParentViaEmail() || scheduleCheck.getNotifyThirdPartyViaEmail(),
                            scheduleCheck.getNotifyParentViaSMS());
                }
                finishWithMessage(R.string.schedule_save_massage );
            } else if (FinderUtils.needToShowUpgradeDialog(response)) {
                FinderUtils.showUpgradeDialog(getString(R.string.exception_please_upgrade), CreateScheduleScreen.this);
            } else {
                mLoadingProgressBarLayout.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), R.string.exception_default, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<TScheduleCheck> call, Throwable t) {
            handleError(t);
        }

    }


    /**
     * The screen cannot work without the landmark list, so any failure closes it. The default
     * error toast is skipped for NoNetworkConnection.
     */
    private LocatorCallback<List<Landmark>> landmarksCallback = new LocatorCallback<List<Landmark>>(this) {

        @Override
        public void handleOnSuccess(List<Landmark> data) {
            updateLandmarks(data);
        }

        @Override
        public void handleOnFailure(Exception caught) {
            Log.e("couldn't get landmarks " + caught.getMessage(), caught);
            if (!(caught instanceof NoNetworkConnection)) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.exception_default), Toast.LENGTH_SHORT).show();
            }
            finish();
        }

        public void updateLandmarks(List<Landmark> landmarks) {
            onLandmarksUpdated(landmarks);
        }
    };


    /**
     * Second step of the loading chain. Success goes on to initSchedule through
     * onAccountDataUpdated. Failure closes the screen, with a toast unless the cause is no
     * network.
     */
    private LocatorCallback<AccountData> accountDataCallback = new LocatorCallback<AccountData>(this) {
        @Override
        public void handleOnSuccess(AccountData data) {
            updateAccountData(data);

        }

        @Override
        public void handleOnFailure(Exception caught) {
            if (!(caught instanceof NoNetworkConnection)) {
                Toast.makeText(getApplicationContext(), getString(R.string.exception_default), Toast.LENGTH_SHORT).show();
            }

            finish();
        }

        public void updateAccountData(AccountData data) {
            onAccountDataUpdated(data);
        }
    };


    /**
     * The upgrade dialog replaces the normal success or error path, so only the loading overlay
     * needs clearing here.
     */
    @Override
    public void onUpgradeDialogClick() {

        mLoadingProgressBarLayout.setVisibility(View.GONE);

    }


}
