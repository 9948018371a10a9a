/*
 * Shows the account's family members in a list and reloads them each time the screen resumes.
 * Loading takes two asynchronous steps: getAssetsCallback receives the asset list, stores it in
 * assetList through onAssetsUpdated and asks AssetManager for the members' photos; bitmapCallback
 * then copies each returned bitmap onto the asset with the same id and refreshes the adapter. Both
 * callbacks and the UI share assetList, which stays null until the first non-empty load. Tapping a
 * row opens that member's management screen, and the add button opens the add-member screen unless
 * the member limit is reached.
 */
package com.fenlazo.finder.android.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlazo.finder.android.core.adapter.FamilyListAdapter;
import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.manager.AssetManager;
import com.fenlazo.finder.android.core.manager.BitmapHolder;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.routing.routers.FamilyListScreenRouter;
import com.fenlazo.finder.android.core.ui.FamilyBar;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.util.android.Toaster;
import com.fenlazo.util.android.api.ManyToOneCallback;
import com.fenlazo.util.android.api.NoNetworkConnection;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * MyFamilyActivity
 * -Shows the Family List
 * -onItemClick() - opens the Manage Family Member screen
 * -getAssets -- Async call to retrieve assets, then their photos
 */

public class MyFamilyActivity extends BaseActivity implements FamilyBar.AssetClickListener {
    /**
     * Start of the loading flow begun by getAssetList: success goes to onAssetsLoaded, and failure
     * hides the progress bar.
     */
    protected LocatorCallback<List<Asset>> getAssetsCallback = new LocatorCallback<List<Asset>>(this) {

        @Override
        public void handleOnSuccess(final List<Asset> result) {
            onAssetsLoaded(result);
        }

        /**
         * Shows the loaded assets and requests their photos if any.
         *
         * @param assets
         */
        public void onAssetsLoaded(final List<Asset> assets) {
            MyFamilyActivity.this.onAssetsUpdated(assets);
            // Photos are requested only for a non-empty list while the activity is still live;
            // members with ids 4 and 7 produce the id list [4, 7]. The list is shown without
            // images until the photos arrive.
            if (assets != null && !assets.isEmpty() && !MyFamilyActivity.this.isFinishing()) {
                List<Long> assetIds = new ArrayList<Long>();
                for (Asset a : assets) {
                    assetIds.add(Long.valueOf(a.getId()));
                }

                AssetManager.getImagesForAssets(assetIds, bitmapCallback);
            }
        }

        @Override
        public void handleOnFailure(final Exception error) {

            setProgressBarState(false);
            // With no network connection the screen stays open and keeps what it already shows;
            // any other failure shows a generic message and closes the screen.
            if (!(error instanceof NoNetworkConnection)) {
                Toaster.makeText(getApplicationContext(), getResources().getString(R.string.exception_default), Toast.LENGTH_LONG);
                finish();
            }
        }
    };
    /** List of family members that will be displayed in the ListView. */
    protected List<Asset> assetList;
    protected FamilyListAdapter familyListAdapter;
    @BindView(R.id.family_member_list_view) protected ListView familyMemberListView;
    @BindView(R.id.no_asset_viewStub) protected View noAssetViewStub;
    /** Progress bar layout. */
    @BindView(R.id.asset_progress_bar) protected View loadingProgressBarLayout;
    /**
     * Rows match adapter items one to one, so the clicked position indexes the adapter's current
     * list.
     */
    protected AdapterView.OnItemClickListener mListItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

            Asset clickedAsset = (Asset) familyListAdapter.getItem(position);
            FamilyListScreenRouter.getInstance().navigateToManageFamilyMemberScreen(MyFamilyActivity.this, clickedAsset.getId());
        }
    };
    private ManyToOneCallback<BitmapHolder> bitmapCallback = new ManyToOneCallback<BitmapHolder>() {
        @Override
        public void allSucceeded(List<BitmapHolder> bitmapHolders) {
            // A null or empty photo result leaves the list unchanged.
            if (bitmapHolders != null && bitmapHolders.size() != 0) {
                if (assetList == null) {
                    //This will happen when asset images are retrieved before the asset list.
                    //In that case, don't set images and go to the asset list flow.
                    AssetManager.getAssets(getAssetsCallback);
                } else {
                    // Each asset takes the photo of the first holder whose assetId equals its id;
                    // an asset with no matching holder keeps its current photo.
                    for (Asset a : assetList) {
                        for (BitmapHolder bh : bitmapHolders) {
                            if (a.getId() == bh.assetId) {
                                a.setPhoto(bh.bitmap);
                                break;
                            }
                        }
                    }
                    familyListAdapter.setList(assetList);
                }
            }
        }

        @Override
        public void failure(Exception e) {
            Log.e("failed to get asset images: " + e.getMessage(), e);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.my_family_screen);
        ButterKnife.bind(this);
        getFamilyBar().setScreenTitle(getString(R.string.my_family));
        getFamilyBar().registerAssetClickListener(this);
        // assetList is still null here; the adapter receives real data later through setList.
        familyListAdapter = new FamilyListAdapter(this, assetList);
        familyMemberListView.setOnItemClickListener(mListItemClickListener);
        familyMemberListView.setAdapter(familyListAdapter);
        // The list starts out visible; onAssetsUpdated switches to the empty-state view if the
        // load returns nothing.
        setAssetListViewState(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so each return to the screen triggers a new asset load and a
        // new photo request.
        getAssetList();
    }

    @OnClick(R.id.btnAddMember)
    public void onClickAddFamilyMemberButton() {
        // The limit applies only when the count exactly equals MAX_ASSET_LIMIT from Conf; any
        // other count opens the add screen.
        if ((assetList != null) && (assetList.size() == Conf.getInt("MAX_ASSET_LIMIT"))) {
            showInfoDialog(getResources().getString(R.string.limit_reached_title),
                    getResources().getString(R.string.limit_reached_message), android.R.drawable.ic_dialog_alert);

        } else {
            // The add-member screen starts only when showDialogForNoNetwork returns true.
            // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance of it in
            // the task.
            if (showDialogForNoNetwork()) {
                Intent goToAddFamilyMemberActivity = FinderUtils.mappedIntent(this, AddFamilyMemberActivity.class);
                goToAddFamilyMemberActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(goToAddFamilyMemberActivity);
            }
        }
    }

    protected void getAssetList() {
        setProgressBarState(true);
        AssetManager.getAssets(getAssetsCallback);
    }

    @Override
    public void onAssetsUpdated(List<Asset> result) {
        // Results are ignored once the activity is finishing, because the callback can arrive
        // after the screen closes.
        if (!isFinishing()) {
            setProgressBarState(false);
            if (result != null && !result.isEmpty()) {
                setAssetListViewState(true);
                // Both the asset callback and the photo callback use this list, and the wrapper
                // synchronizes single list operations. A null or empty result keeps the previous
                // assetList and shows the empty-state view instead.
                assetList = Collections.synchronizedList(result);
                familyListAdapter.setList(assetList);
                checkEditFamilyVisited();
            } else {
                setAssetListViewState(false);
            }
        }
    }

    @Override
    public void onAssetPhotoClicked(Asset clickedAsset, boolean isFamilyIcon) {

    }

    /**
     * Refresh the list.
     */
    @Override
    public void onRefreshUI() {
        familyListAdapter.setList(assetList);
    }

    /**
     * Marks the edit family screen as visited once every family member has a name.
     */
    private void checkEditFamilyVisited() {
        // Counts non-null members with a positive id and marks the screen visited only if every
        // counted member has a name. With 3 counted and 2 named the flag stays unset; with 3 of 3
        // it is set; with 0 counted it is never set.
        if (!DataStore.isEditFamilyVisited()) {
            int totalFamilyMembers = 0;
            int familyMembersWithUpdatedNames = 0;
            for (Asset myAsset : assetList) {
                if (myAsset != null && myAsset.getId() > 0) {
                    totalFamilyMembers++;
                    if (FinderUtils.isAssetNamePresent(myAsset)) {
                        familyMembersWithUpdatedNames++;
                    }
                }
            }
            if (totalFamilyMembers != 0) {
                if (totalFamilyMembers == familyMembersWithUpdatedNames) {
                    DataStore.setEditFamilyScreenVisited(true);
                }
            }
        }
    }

    /**
     * Switches between VISIBLE and GONE, so a hidden progress bar takes no layout space.
     */
    protected void setProgressBarState(boolean show) {
        if (loadingProgressBarLayout != null) {
            loadingProgressBarLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows exactly one of the list and the empty-state stub: true shows the list and hides the
     * stub, false does the reverse.
     */
    protected void setAssetListViewState(boolean isMembersListVisible) {
        if (familyMemberListView != null) {
            familyMemberListView.setVisibility(isMembersListVisible ? View.VISIBLE : View.GONE);
        }
        if (noAssetViewStub != null) {
            noAssetViewStub.setVisibility(!isMembersListVisible ? View.VISIBLE : View.GONE);
        }
    }
}
