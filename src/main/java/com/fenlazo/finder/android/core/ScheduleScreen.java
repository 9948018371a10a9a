/*
 * Shows the schedule checks of the asset selected in the family bar, grouped into Everyday,
 * Weekdays, Weekends and Other sections under a header that names the asset. Selecting an asset
 * calls fetchScheduleChecks. Its callback passes the checks to onScheduleChecksChanged, which
 * loads landmarks. onLandmarksUpdated then deletes checks whose landmark is gone, refetching once
 * after such deletes, before refreshSchedules rebuilds scheduleItems and updateViewState picks the
 * no-asset, empty or list display. selectedAsset, scheduleChecksById, landmarksById and
 * scheduleItems are shared by these steps and are filled in that order. Tapping a check opens its
 * edit screen, and the add button opens creation for the selected asset.
 */
package com.fenlazo.finder.android.core;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlazo.finder.android.core.adapter.ScheduleScreenAdapter;
import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule;
import com.fenlazo.finder.android.core.manager.LandmarkManager;
import com.fenlazo.finder.android.core.manager.ScheduleCheckManager;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.ObjectTypeIdentifier;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.model.ScheduleHeader;
import com.fenlazo.finder.android.core.routing.routers.ScheduleListScreenRouter;
import com.fenlazo.finder.android.core.ui.FamilyBar;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedImageView;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.CustomDialogs;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.finder.android.core.util.ResourceUtil;
import com.fenlazo.finder.android.finderapi.common.Util;
import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;
import com.fenlazo.finder.core.lv2.dto.alert.TScheduleCheckList;
import com.fenlazo.util.android.Toaster;
import com.fenlazo.util.android.api.NoNetworkConnection;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.net.HttpURLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScheduleScreen extends BaseActivity implements FamilyBar.AssetClickListener {

    /**
     * Injected in onCreate and used both to load all schedule checks and to delete checks whose
     * landmark no longer exists.
     */
    @Inject protected FinderCommonApis finderCommonApis;

    /**
     * The no_schedule view bound below is later repointed by inflateNoScheduleView to the child
     * layout it inflates.
     */
    @BindView(R.id.container) protected View container;
    @BindView(R.id.list_schedule) protected ListView mLstSchedule;
    @BindView(R.id.schedule_loading) protected View mLoadingLayout;
    @BindView(R.id.add_schedule_check_button) protected TrackedButton mAddScheduleCheckButton;
    @BindView(R.id.footer) protected View mFooterSchedule;
    @BindView(R.id.no_schedule) protected View noSchedule;
    @BindView(R.id.no_asset_viewStub) protected View noAssetViewStub;
    @BindView(R.id.add_family_members_button) protected TrackedButton mAddMembersButton;
    @BindView(R.id.footer_add_family_member) protected View addFamilyMemberFooter;

    /**
     * Null when the family has no assets; updateViewState then shows the add-family-member state
     * instead of any schedule view.
     */
    private Asset selectedAsset;
    /**
     * Flat list that mixes ScheduleHeader rows with ScheduleCheck rows; the adapter is built on
     * this same instance, so refreshSchedules clears and refills it rather than replacing it.
     */
    private ArrayList<ObjectTypeIdentifier> scheduleItems;
    private ScheduleScreenAdapter scheduleAdapter;

    private TrackedTextView noScheduleTextView;
    private TrackedTextView noDataAssetNameView;
    private TrackedImageView noScheduleImageView;
    /**
     * Null until the first landmark load; while null, no check is filtered out or deleted for a
     * missing landmark.
     */
    private HashMap<Long, Landmark> landmarksById;
    /**
     * Null until the first load; refreshSchedules treats null and empty the same way, producing no
     * sections.
     */
    private HashMap<Long, ScheduleCheck> scheduleChecksById = null;
    /**
     * Lets onLandmarksUpdated refetch at most once per asset selection; onAssetPhotoClicked resets
     * it before each load.
     */
    private boolean refetchedAfterDelete = false;
    private TrackedTextView assetNameHeader;
    /**
     * Both flags come from the launching intent and are forwarded unchanged to the create and edit
     * screens.
     */
    boolean scheduleFeatureGuide = false;
    boolean reengagementPush = false;
    private FamilyBar familyBar;

    public enum MODE {
        ADD_MODE, EDIT_MODE
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The layout must be added before ButterKnife.bind so that every bound id resolves.
        addChildView(R.layout.schedule_layout);

        // Dependency injection
        AndroidLocatorApplication.get()
                .getApplicationComponent()
                .plus(new FinderCommonApiModule(this))
                .inject(this);

        // Binding must come before setupViews, which uses the bound list, buttons and footers.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if(intent != null) {
            scheduleFeatureGuide = intent.getBooleanExtra("com.fenlazo.finder.android.core.action.EXTRA_KEY_SCHEDULE_CHECK_FEATURE_GUIDE", false);
            reengagementPush = intent.getBooleanExtra("com.fenlazo.finder.android.core.action.EXTRA_KEY_SCHEDULE_CHECK_REENGAGEMENT_PUSH", false);
        }
        setupViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        final Bundle extras = intent.getExtras();
        if(extras != null) {
            // Sets the asset to show. onResume then selects this asset's id in the family bar
            // instead of restoring the stored child; getLong yields 0 when the key is absent.
            selectedAsset = AssetController.getAsset(extras.getLong("com.fenlazo.finder.android.core.ASSET_ID"));
        }
        super.onNewIntent(intent);
    }

    private void setupViews() {
        scheduleItems = new ArrayList<>();
        // The inflated header shows the asset's name and schedule heading.
        assetNameHeader = (TrackedTextView) getLayoutInflater().inflate(R.layout.asset_name_header, null);
        // The header occupies list position 0 and is not selectable. It is added before
        // setAdapter, which older ListView versions require, and itemClickListener subtracts one
        // to account for it.
        mLstSchedule.addHeaderView(assetNameHeader, null, false);
        scheduleAdapter = new ScheduleScreenAdapter(this, scheduleItems);
        mLstSchedule.setAdapter(scheduleAdapter);
        mLstSchedule.setOnItemClickListener(itemClickListener);

        mAddScheduleCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Two analytics events are sent before creation starts for whichever asset is
                // currently selected.
                getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_CLICKED"),
                                          Conf.needStr("GA_ACTION_BUTTON_CLICK"),
                                          Conf.needStr("GA_LABEL_CREATE_SCHEDULE_BUTTON") , 0L);
                getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_SCHEDULES"),
                                          Conf.needStr("GA_ACTION_TAP"),
                                          Conf.needStr("GA_LABEL_CREATE_SCHEDULE_START"), 0L);
                startCreateSchedule(selectedAsset.getId());
            }
        });
        mAddMembersButton.setOnClickListener(addMembersClickListener);

        // scheduleItems was just created empty, so the empty-state layout is always inflated at
        // startup.
        inflateNoScheduleView();
        familyBar = super.getFamilyBar();
        familyBar.registerAssetClickListener(this);
        delegate.forceUpdateFamilyBarSpinnerData();
    }

    View.OnClickListener addMembersClickListener = new View.OnClickListener() {
        @Override public void onClick(View view) {
            showAddMembersView();
        }
    };

    public void showAddMembersView() {
        ScheduleListScreenRouter.getInstance().navigateToAddFamilyMembersScreen(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With assets, the add-member views are hidden and the list area is shown;
        // setListVisible(false) makes the list and footer VISIBLE, because that method maps true
        // to GONE.
        if (familyBar.haveAssets()) {
            addFamilyMemberFooter.setVisibility(View.GONE);
            noAssetViewStub.setVisibility(View.GONE);
            mAddScheduleCheckButton.setGravity(Gravity.START);
            mAddScheduleCheckButton.setGravity(Gravity.CENTER);
            mAddScheduleCheckButton.setVisibility(View.VISIBLE);
            setListVisible(false);
            Long selectedIndex = DataStore.getLastSelectedChildId();
            // Without a selection, restore the last stored child, or fall back to index 0;
            // otherwise keep the current selection.
            if (selectedAsset == null) {
                if (selectedIndex != null) {
                    familyBar.setSelection(selectedIndex, true);
                } else {
                    familyBar.setSelection(0, true);
                }
            } else {
                familyBar.setSelection(selectedAsset.getId(), true);
            }
        } else {
            // Without assets the selection is cleared and the list is hidden, so updateViewState
            // shows the no-asset views.
            selectedAsset = null;
            setListVisible(true);
            updateViewState();
        }
        delegate.initFamilyBarSpinnerData();
    }

    private void setListVisible(boolean visible){
        // Inverted mapping: true hides the list and the footer, and false shows them.
        int visibility = visible ? View.GONE : View.VISIBLE;
        mLstSchedule.setVisibility(visibility);
        setFooterVisibility(visibility);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            try {
                //headerview item starts here
                position = position - 1;
                // Only SCHEDULE_CHECK rows open the editor, and only when showDialogForNoNetwork
                // returns true; section header rows do nothing.
                if (showDialogForNoNetwork() && scheduleItems != null && scheduleItems.size() > position &&
                        scheduleItems.get(position).getType() == ObjectTypeIdentifier.Type.SCHEDULE_CHECK) {
                    ScheduleCheck sc = (ScheduleCheck) scheduleItems.get(position);

                    ScheduleListScreenRouter.getInstance().navigateToEditScheduleCheckScreen(ScheduleScreen.this, sc, scheduleFeatureGuide, reengagementPush);
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                Log.e("got ArrayIndexOutOfBoundsException " + e);
            }
        }
    };

    private void startCreateSchedule(long assetId) {
        // The new check is preset with the asset id and with push notification to the parent
        // turned on, then handed to the creation screen.
        ScheduleCheck sc = new ScheduleCheck();
        sc.setAssetId(assetId);
        sc.setNotifyParentViaPush(true);

        ScheduleListScreenRouter.getInstance().navigateToCreateScheduleCheckScreen(ScheduleScreen.this, sc, scheduleFeatureGuide, reengagementPush);
    }

    private void refreshSchedules() {
        // The list is cleared in place because the adapter holds this same instance.
        if (scheduleItems == null) {
            scheduleItems = new ArrayList<>();
        } else {
            scheduleItems.clear();
        }
        mLstSchedule.setHeaderDividersEnabled(false);
        if (scheduleChecksById != null && scheduleChecksById.size() != 0) {
            List<ScheduleCheck> everydaySection = new ArrayList<>();
            List<ScheduleCheck> weekendsSection = new ArrayList<>();
            List<ScheduleCheck> weekdaysSection = new ArrayList<>();
            List<ScheduleCheck> otherSection = new ArrayList<>();

            for (Long id : scheduleChecksById.keySet()) {
                ScheduleCheck sc = scheduleChecksById.get(id);
                if(sc != null){
                    // Keeps only checks of the selected asset whose landmark is known; if
                    // landmarks are not loaded yet, every check of the asset is kept.
                    if (sc != null && sc.getAssetId() == selectedAsset.getId()
                            && (landmarksById == null || landmarksById.get(sc.getLandmarkId()) != null)) {
                        // The section is chosen by comparing the localized day summary with the
                        // everyday, weekdays and weekends strings, and any other pattern, such as
                        // a single weekday, goes to Other.
                        String scheduleString = FinderUtils.getDaysString(sc.getWeekdaysToFireInDisplayTimezone(), getResources());
                        if (scheduleString.equals(getString(R.string.everyday))) {
                            everydaySection.add(sc);
                        } else if (scheduleString.equals(getString(R.string.weekdays))) {
                            weekdaysSection.add(sc);
                        } else if (scheduleString.equals(getString(R.string.weekends))) {
                            weekendsSection.add(sc);
                        } else {
                            otherSection.add(sc);
                        }
                    }
                }
            }
            // Sections are appended in a fixed order and empty ones are skipped. For example, two
            // everyday checks and one Monday-only check give [Everyday header, check, check, Other
            // header, check].
            addScheduleSection(R.string.schedule_everyday, everydaySection);
            addScheduleSection(R.string.schedule_weekdays, weekdaysSection);
            addScheduleSection(R.string.schedule_weekends, weekendsSection);
            addScheduleSection(R.string.schedule_other, otherSection);
        }
        // Rebuilds the empty-state layout, which happens only when no items were added, before
        // updateViewState chooses what to show.
        inflateNoScheduleView();
        updateViewState();
    }

    private void updateViewState() {
        // Three states: no asset selected, an asset with no matching checks, or an asset with
        // checks.
        if(selectedAsset == null) {
            noSchedule.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
            noAssetViewStub.setVisibility(View.VISIBLE);
            addFamilyMemberFooter.setVisibility(View.VISIBLE);
        } else {
            // The empty state shows the no-schedule view with its texts and hides the list
            // container.
            if (scheduleItems.isEmpty()) {
                if(noSchedule != null){
                    noSchedule.setVisibility(View.VISIBLE);
                }
                container.setVisibility(View.GONE);

                if(noScheduleTextView != null) {
                    showNoScheduleText(noScheduleTextView);
                }
                updateNoScheduleText();
            } else {
                if(noSchedule != null){
                    noSchedule.setVisibility(View.GONE);
                }
                // The adapter gets the rebuilt list together with the landmark map it uses for the
                // rows.
                scheduleAdapter.setList(scheduleItems, landmarksById);
                int scheduleItemCount = 0;
                // The header is first set with quantity 0 and the full name; it is overwritten
                // below whenever noDataAssetNameView exists.
                assetNameHeader.setText(getResources().getQuantityString(R.plurals.childs_schedule, scheduleItemCount, selectedAsset.getConsistentName()));
                if(noDataAssetNameView!=null) {
                    // The quantity is the item count minus one. For example, [Everyday header,
                    // check, check] gives 2.
                    scheduleItemCount = (scheduleItems == null) ? 0 : (scheduleItems.size() == 0) ? 0 : scheduleItems.size() - 1;
                    String assetName = selectedAsset.getConsistentName();
                    // The name is shortened by numberOfChars, measured against
                    // noDataAssetNameView, before the header is rebuilt with it.
                    String truncatedAssetName = FinderUtils.numberOfChars(this, noDataAssetNameView, assetName);
                    assetNameHeader.setText(getResources().getQuantityString(R.plurals.childs_schedule, scheduleItemCount, truncatedAssetName));

                    if (Conf.getBool("IS_SCHEDULE_NULL_STATE_COLOR_MATCH_TEXT_ENABLED")) {
                        // The button text takes the asset's colour only when this config flag is
                        // on.
                        mAddScheduleCheckButton.setTextColor(ResourceUtil.getAssetResource(selectedAsset.getId()).getAssetColor());
                    }
                }
                container.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     *  Deletes schedule checks at the service whose landmark no longer exists.
     * @return whether all schedule checks were valid
     */

    private boolean removeChecksWithoutLandmarks(){
        // When landmarksById is null nothing is deleted and true is returned. Deletes are enqueued
        // without waiting, so false only means at least one delete was sent.
        boolean allChecksValid = true;
        if(scheduleChecksById != null){
            for(ScheduleCheck check : scheduleChecksById.values()){
                if(check != null){
                    Long landmarkId = check.getLandmarkId();
                    if(landmarksById != null && landmarksById.get(landmarkId) == null) {
                        allChecksValid = false;
                        Call<Void> deleteScheduleCheckCall =
                                finderCommonApis.deleteScheduleCheck(check.getId());

                        deleteScheduleCheckCall.enqueue(new DeleteScheduleCheckCallback());
                    }
                }
            }
        }
        return allChecksValid;
    }

    private void updateNoScheduleText() {
        if(selectedAsset != null) {
            String assetName = selectedAsset.getConsistentName();
            int scheduleItemCount = 0;
            String scheduleHeading = getResources().getQuantityString(R.plurals.childs_schedule, scheduleItemCount, assetName);
            if(noDataAssetNameView != null) {
                // The full heading is set first, numberOfChars then receives the view holding it,
                // and the heading rebuilt from the returned name becomes the final text.
                noDataAssetNameView.setText(scheduleHeading);
                String truncatedAssetName = FinderUtils.numberOfChars(this, noDataAssetNameView, assetName);
                scheduleHeading = getResources().getQuantityString(R.plurals.childs_schedule, scheduleItemCount, truncatedAssetName);
                noDataAssetNameView.setText(scheduleHeading);
            }
        }
    }

    private void addScheduleSection(int strResId, List<ScheduleCheck> scheduleSection) {
        // A header row is added only for a non-empty section, and the section's checks follow it,
        // sorted by ScheduleCheck's own ordering.
        if (scheduleSection.size() > 0) {
            String name = getString(strResId);
            ScheduleHeader sh = new ScheduleHeader();
            sh.setHeaderName(name);
            scheduleItems.add(sh);

            Collections.sort(scheduleSection);
            scheduleItems.addAll(scheduleSection);
        }
    }

    private void fetchScheduleChecks() {
        if (scheduleChecksById != null) {
            // The map is emptied in place. The spinner shown next stays visible until
            // onLandmarksUpdated or an error path hides it.
            scheduleChecksById.clear();
        }
        enableProgressbarView(true);
        Call<TScheduleCheckList> getScheduleChecksCall = finderCommonApis.getScheduleChecks();

        getScheduleChecksCall.enqueue(new ScheduleChecksCallback());
    }


    @Override
    public void onScheduleChecksUpdated(List<ScheduleCheck> scheduleChecks) {
        //do nothing here
    }

    public void onScheduleChecksChanged(List<ScheduleCheck> scheduleChecks) {
        // Ignored once the activity is finishing; otherwise the map is rebuilt from the list and
        // the landmark load is chained.
        if (!isFinishing()) {
            scheduleChecksById = ScheduleCheckManager.convert(scheduleChecks);
            LandmarkManager.getLandmarks(landmarksCallback);
        }
    }

    @Override
    public void onAssetPhotoClicked(Asset asset, boolean refreshUI) {
        // The stored id makes onResume, onAssetsUpdated and inflateNoScheduleView use this child.
        // The one-time refetch guard is reset before loading starts.
        this.selectedAsset = asset;
        DataStore.storeLastSelectedChildId(asset.getId());
        refetchedAfterDelete = false;
        fetchScheduleChecks();
    }

    @Override
    public void onRefreshUI() {
        //do nothing here
    }

    @Override
    public void onAssetsUpdated(List<Asset> assets) {
        // After the bar's asset list changes, the stored child is reselected and read back; the
        // footer is shown only when a selection exists.
        if(DataStore.getLastSelectedChildId() != null){
            familyBar.selectChild(DataStore.getLastSelectedChildId());
        }
        selectedAsset = familyBar.getSelectedAsset();
        if(selectedAsset != null)
            mFooterSchedule.setVisibility(View.VISIBLE);
    }

    /**
     *  Receives the loaded landmarks.
     */
    private LocatorCallback<List<Landmark>> landmarksCallback = new LocatorCallback<List<Landmark>>(this) {
        @Override
        public void handleOnSuccess(List<Landmark> result) {
            onLandmarksSuccess(result);
        }

        public void onLandmarksSuccess(List<Landmark> searchLandmarks) {
            onLandmarksUpdated(searchLandmarks);
        }

        @Override
        public void handleOnFailure(Exception ex) {
            handleError(ex);
        }
    };

    private LocatorCallback<List<ScheduleCheck>> scheduleChecksLocatorCallback = new LocatorCallback<List<ScheduleCheck>>(this) {
        @Override
        public void handleOnSuccess(List<ScheduleCheck> result) {
            onScheduleChecksSuccess(result);
        }

        public void onScheduleChecksSuccess(List<ScheduleCheck> scheduleChecks) {
            onScheduleChecksChanged(scheduleChecks);
        }

        @Override
        public void handleOnFailure(Exception ex) {
            handleError(ex);
        }
    };

    @Override
    public void onLandmarksUpdated(List<Landmark> searchLandmarks) {
        if (!isFinishing()) {
            // The landmark map is replaced before checking, so removeChecksWithoutLandmarks
            // compares the checks against the latest landmarks.
            landmarksById = LandmarkManager.convert(searchLandmarks);
            boolean allChecksValid = removeChecksWithoutLandmarks();
            // After any delete, caches are reset and everything is refetched. The refetch runs
            // once per load, so a delete that keeps failing does not repeat it.
            if (!allChecksValid && !refetchedAfterDelete) {
                refetchedAfterDelete = true;
                ScheduleCheckManager.resetScheduleChecks();
                LandmarkManager.resetLandmarks();
                fetchScheduleChecks();
            }else{
                // The list is rebuilt before the spinner is hidden.
                refreshSchedules();
                enableProgressbarView(false);
            }
        }
    }

    public void enableProgressbarView(boolean enabled) {
        if (enabled) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        } else {
            mLoadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the getScheduleChecks response and continues the chain into onScheduleChecksChanged.
     */
    class ScheduleChecksCallback implements Callback<TScheduleCheckList> {
        private ScheduleChecksCallback() {}

        @Override
        public void onResponse(Call<TScheduleCheckList> call, Response<TScheduleCheckList> response) {
            // Only HTTP 200 continues. Any other code hides the spinner and shows a toast without
            // rebuilding the displayed list.
            if (response.code() == HttpURLConnection.HTTP_OK) {
                List<ScheduleCheck> scheduleChecks =
                        Util.toScheduleCheckList(response.body());
                onScheduleChecksChanged(scheduleChecks);
            } else {
                enableProgressbarView(false);
                Toaster.makeText(ScheduleScreen.this,
                        getResources().getString(R.string.exception_default),
                        Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onFailure(Call<TScheduleCheckList> call, Throwable t) {
            handleError(t);
        }
    }

    private void handleError(Throwable t) {
        enableProgressbarView(false);
        // Network-type failures show a dialog and other failures show a toast; both paths hide the
        // spinner first.
        if (t instanceof NoNetworkConnection || t instanceof UnknownHostException) {
            CustomDialogs.showNetworkErrorDialog(this);
        } else {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.exception_default),
                    Toast.LENGTH_SHORT).show();
        }
    }

    class DeleteScheduleCheckCallback implements Callback<Void> {
        private DeleteScheduleCheckCallback() {}

        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            // HTTP 204 counts as success. For other codes an upgrade dialog appears only when
            // needToShowUpgradeDialog says so, and network failures are ignored.
            if (response.code() != HttpURLConnection.HTTP_NO_CONTENT) {
                if(FinderUtils.needToShowUpgradeDialog(response)) {
                    FinderUtils.showUpgradeDialog(getString(R.string.exception_please_upgrade), ScheduleScreen.this);
                }
            }
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            // Do nothing for delete
        }
    }

    private void showNoScheduleText(TextView view){
        if(selectedAsset != null) {
            // The asset name is inserted into an HTML string resource and rendered through
            // Html.fromHtml.
            view.setText(Html.fromHtml(getString(R.string.no_schedule_text, selectedAsset.getConsistentName())));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Runs when the activity is kept across a configuration change, so the empty-state layout
        // is re-inflated and the view state is reapplied.
        super.onConfigurationChanged(newConfig);
        inflateNoScheduleView();
        updateViewState();
    }

    private void inflateNoScheduleView(){
        ViewGroup noScheduleContainer = (ViewGroup) findViewById(R.id.no_schedule);
        // Old children are removed first so that repeated calls do not stack copies of the
        // empty-state layout.
        noScheduleContainer.removeAllViews();
        if(scheduleItems.isEmpty()) {
            // The noSchedule field, bound to the container, now points to the inflated child, so
            // updateViewState's visibility changes act on that child.
            noSchedule = LayoutInflater.from(this).inflate(R.layout.no_schedule_layout, null, true);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            noScheduleContainer.addView(noSchedule, params);
            noScheduleTextView = (TrackedTextView) noSchedule.findViewById(R.id.tv_no_schedule_text);
            noDataAssetNameView = (TrackedTextView) noSchedule.findViewById(R.id.tv_asset_name_no_data);
            noScheduleImageView = (TrackedImageView) noSchedule.findViewById(R.id.iv_content_no_schedule);
            // The drawable and button colour come from the last stored child id, each behind its
            // own config flag; both are skipped when no id is stored or it has no resource.
            Long childId = DataStore.getLastSelectedChildId();
            if(childId != null) {
                if(ResourceUtil.getAssetResource(childId) != null) {
                    if (Conf.getBool("IS_SCHEDULE_NULL_STATE_COLOR_MATCH_VIEW_ENABLED")) {
                        noScheduleImageView.setImageDrawable(ResourceUtil.getAssetResource(childId).getNoScheduleStateDrawble());
                    }
                    if (Conf.getBool("IS_SCHEDULE_NULL_STATE_COLOR_MATCH_TEXT_ENABLED")) {
                        mAddScheduleCheckButton.setTextColor(ResourceUtil.getAssetResource(childId).getAssetColor());
                    }
                }
            }

            // The asset name view is hidden in the empty state, although updateNoScheduleText
            // still sets its text.
            noDataAssetNameView.setVisibility(View.GONE);
            if (noScheduleTextView != null) {
                showNoScheduleText(noScheduleTextView);
            }
            updateNoScheduleText();
        }
    }
}
