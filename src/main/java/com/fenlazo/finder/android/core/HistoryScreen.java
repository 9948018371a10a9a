/*
 * Shows one family member's location history as a single list. A family-bar selection, made by the
 * user or by selectMember on resume or after a member update, reaches onAssetPhotoClicked, which
 * fetches that member's history. historyCallback then hands the history to showHistory, which
 * rebuilds the items list that HistoryAdapter reads directly. selectedAsset and items are the
 * shared state. Both are rewritten for each member, and a tap on an enabled location row opens the
 * detail screen for selectedAsset.
 */
package com.fenlazo.finder.android.core;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule;
import com.fenlazo.finder.android.core.injection.module.HistoryModule;
import com.fenlazo.finder.android.core.manager.HistoryManager;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.HistoryAssetName;
import com.fenlazo.finder.android.core.model.HistoryHeader;
import com.fenlazo.finder.android.core.model.HistoryObjectTypeIdentifier;
import com.fenlazo.finder.android.core.model.LocateAddressData;
import com.fenlazo.finder.android.core.model.LocationHistory;
import com.fenlazo.finder.android.core.ui.FamilyBar;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.finder.android.core.util.OptimizelyWrapper;
import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;
import com.fenlazo.util.android.Toaster;
import com.fenlazo.util.android.api.NoNetworkConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

/**
 * The past locations of the member picked in the family bar, newest first under one header per
 * day; a location opens in HistoryDetailScreen.
 */
public class HistoryScreen extends BaseActivity implements FamilyBar.AssetClickListener {

    /**
     * Both are filled by the component injection in onCreate.
     */
    @Inject OptimizelyWrapper optimizelyWrapper;
    @Inject FinderCommonApis finderCommonApis;

    private ListView historyList;
    private View loadingView;
    private TextView emptyText;
    private FamilyBar familyBar;
    /**
     * Null until a member is chosen, and set back to null when there are no members; showHistory
     * and the row click read it.
     */
    private Asset selectedAsset;
    /**
     * The member's name row, then a HistoryHeader for each day followed by that day's locations.
     */
    private final List<HistoryObjectTypeIdentifier<?>> items = new ArrayList<>();
    /**
     * Reads items directly, so every change to items must be followed by notifyDataSetChanged.
     */
    private final HistoryAdapter adapter = new HistoryAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is added before the views below are looked up.
        addChildView(R.layout.history_screen);
        AndroidLocatorApplication.get()
                .getApplicationComponent()
                .plus(new HistoryModule(this), new FinderCommonApiModule(this))
                .inject(this);

        historyList = (ListView) findViewById(R.id.history_list);
        loadingView = findViewById(R.id.history_loading);
        emptyText = (TextView) findViewById(R.id.history_empty);
        historyList.setAdapter(adapter);
        historyList.setOnItemClickListener(itemClickListener);

        familyBar = getFamilyBar();
        // Lets family bar selections reach onAssetPhotoClicked.
        familyBar.registerAssetClickListener(this);
        forceUpdateFamilyBarSpinnerData();
        optimizelyWrapper.trackEvent(OptimizelyWrapper.EVENT_VIEWED_HISTORY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen fetches the history again.
        selectMember();
        getFamilyBarData();
    }

    @Override
    public void onAssetsUpdated(List<Asset> assets) {
        super.onAssetsUpdated(assets);
        // the members may arrive after onResume found none
        if (selectedAsset == null) {
            selectMember();
        }
    }

    /**
     * Selects the last selected member (or the first), which loads its history through
     * onAssetPhotoClicked; with no members the screen says so.
     */
    private void selectMember() {
        if (familyBar.haveAssets()) {
            // Null when no child id has been stored yet, and then the first member is selected.
            Long childId = DataStore.getLastSelectedChildId();
            if (childId != null) {
                familyBar.setSelection(childId, true);
            } else {
                familyBar.setSelection(0, true);
            }
        } else {
            // The list is cleared so a previous member's history does not stay on screen.
            selectedAsset = null;
            items.clear();
            adapter.notifyDataSetChanged();
            emptyText.setText(R.string.history_no_members);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAssetPhotoClicked(Asset asset, boolean onlyShowMap) {
        selectedAsset = asset;
        // Stored so the next visit to this screen selects the same member.
        DataStore.storeLastSelectedChildId(asset.getId());
        // Stays visible until historyCallback hides it, on success or failure.
        loadingView.setVisibility(View.VISIBLE);
        HistoryManager.getHistory(asset.getId(), historyCallback);
    }

    @Override
    public void onRefreshUI() {
    }

    private LocatorCallback<List<LocationHistory>> historyCallback = new LocatorCallback<List<LocationHistory>>(this) {
        @Override
        public void handleOnSuccess(List<LocationHistory> history) {
            loadingView.setVisibility(View.GONE);
            showHistory(history);
        }

        @Override
        public void handleOnFailure(Exception e) {
            loadingView.setVisibility(View.GONE);
            // the network dialog was already shown by LocatorCallback
            if (!(e instanceof NoNetworkConnection)) {
                // Other failures show a generic message and leave the previous list in place.
                Toaster.makeText(HistoryScreen.this, R.string.exception_default);
            }
        }
    };

    /**
     * Builds the rows for selectedAsset: first its name row, then a day header before each new day
     * in newest-first order, each followed by that day's locations. For example, entries at Monday
     * 09:00, Sunday 20:00 and Monday 08:00 sort to 09:00, 08:00, 20:00. They give six rows: name,
     * Monday header, 09:00, 08:00, Sunday header, 20:00.
     */
    private void showHistory(List<LocationHistory> history) {
        items.clear();
        HistoryAssetName assetName = new HistoryAssetName();
        assetName.setAssetName(selectedAsset.getConsistentName());
        items.add(assetName);

        // Sorts a copy, leaving the list from the callback in its own order.
        List<LocationHistory> newestFirst = new ArrayList<>(history);
        Collections.sort(newestFirst, new Comparator<LocationHistory>() {
            @Override
            public int compare(LocationHistory a, LocationHistory b) {
                // Comparing b before a gives descending order, newest first.
                return b.getRecordedDate().compareTo(a.getRecordedDate());
            }
        });
        // Starts as null so the first entry always gets a header.
        String day = null;
        for (LocationHistory locationHistory : newestFirst) {
            // Days are compared as formatted text, so two entries share a header only when their
            // weekday and date text match.
            String itemDay = DateUtils.formatDateTime(this, locationHistory.getRecordedDate().getTime(),
                    DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE);
            if (!itemDay.equals(day)) {
                HistoryHeader header = new HistoryHeader();
                header.setHeaderName(itemDay);
                items.add(header);
                day = itemDay;
            }
            items.add(locationHistory);
        }
        adapter.notifyDataSetChanged();
        emptyText.setText(R.string.history_empty);
        // An empty history still leaves the name row in the list while the empty message is shown.
        emptyText.setVisibility(history.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // only locations with a position are enabled rows (see HistoryAdapter.isEnabled)
            Bundle locationData = new Bundle();
            locationData.putSerializable("com.fenlazo.finder.android.core.HISTORY_LOCATION_DATA", (LocationHistory) items.get(position));
            // The detail screen gets the member's id and the tapped location wrapped in its own
            // bundle.
            Intent intent = FinderUtils.mappedIntent(HistoryScreen.this, HistoryDetailScreen.class);
            intent.putExtra("com.fenlazo.finder.android.core.ASSET_ID", selectedAsset.getId());
            intent.putExtra("com.fenlazo.finder.android.core.LOCATION_DATA", locationData);
            startActivity(intent);
        }
    };

    /**
     * Rows: the name row and the day headers (history_header_row), and the locations
     * (history_item_row: time and address).
     */
    private class HistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // There are two row types, 0 for the name and day headers and 1 for locations, so a
            // recycled view passed to getView always has the layout its row needs.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position) instanceof LocationHistory ? 1 : 0;
        }

        @Override
        public boolean isEnabled(int position) {
            Object item = items.get(position);
            // Locations without locate data are still shown, with failed text, but cannot be
            // tapped.
            return item instanceof LocationHistory && ((LocationHistory) item).getLocateData() != null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object item = items.get(position);
            if (item instanceof LocationHistory) {
                View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.history_item_row, parent, false);
                LocationHistory locationHistory = (LocationHistory) item;
                ((TextView) row.findViewById(R.id.history_item_time)).setText(DateUtils.formatDateTime(HistoryScreen.this,
                        locationHistory.getRecordedDate().getTime(), DateUtils.FORMAT_SHOW_TIME));
                ((TextView) row.findViewById(R.id.history_item_address)).setText(getAddressText(locationHistory));
                return row;
            }
            // The root of the header layout is cast to TextView, and the name row shares this
            // layout.
            TextView header = (TextView) (convertView != null ? convertView : getLayoutInflater().inflate(R.layout.history_header_row, parent, false));
            if (item instanceof HistoryHeader) {
                header.setText(((HistoryHeader) item).getHeaderName());
            } else {
                // Anything that is neither a location nor a day header is the name row.
                header.setText(getString(R.string.children_history, ((HistoryAssetName) item).getAssetName()));
            }
            return header;
        }

        /**
         * Returns the failed-locate text when there is no locate data, the address from the model
         * when one is built, or the unknown-address text otherwise.
         */
        private String getAddressText(LocationHistory locationHistory) {
            if (locationHistory.getLocateData() == null) {
                return getString(R.string.history_locate_failed);
            }
            LocateAddressData address = FinderUtils.getAddressModel(locationHistory.getLocateData(), HistoryScreen.this);
            return address == null ? getString(R.string.unknown_address) : address.address;
        }
    }
}
