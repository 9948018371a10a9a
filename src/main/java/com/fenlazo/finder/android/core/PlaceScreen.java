/*
 * Lists the user's saved places and opens a place's detail screen when a row is tapped, or the
 * create screen from the add button. The list is reloaded on every resume and whenever a local
 * REFRESH_SCHEDULE-keyed broadcast arrives while the screen is in the foreground. The receiver is
 * registered in onResume and removed in onPause. While a load runs, the list is disabled and the
 * add button is not clickable. Results are sorted before they reach the adapter, and an inflated
 * empty view is shown when there are none.
 */
package com.fenlazo.finder.android.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlazo.finder.android.core.adapter.PlaceScreenAdapter;
import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.manager.LandmarkManager;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.routing.routers.PlaceListScreenRouter;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.util.android.api.NoNetworkConnection;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.util.Collections;
import java.util.List;

public class PlaceScreen extends BaseActivity {

    @BindView(R.id.container)
    protected View container;

    @BindView(R.id.place_list_view)
    protected ListView mLandmarksListView;

    @BindView(R.id.add_place_button)
    protected TrackedButton mAddPlaceBtn;

    @BindView(R.id.no_place)
    protected ViewGroup no_place_group;

    @BindView(R.id.places_loading_bar)
    protected View mLoadingProgressBarLayout;

    private List<Landmark> landmarks;

    private PlaceScreenAdapter adapter;

    private View emptyView;
    private TrackedTextView noPlaceText;
    /**
     * Not read or changed by any code here.
     */
    static int instanceCount = 0;

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshLandmarks();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addChildView(R.layout.place_layout);
        ButterKnife.bind(this);
        getFamilyBar().setScreenTitle(getString(R.string.menu_places));
        setFooterVisibility(View.VISIBLE);
        setupListeners();
    }

    private void setupListeners() {
        mAddPlaceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_CLICKED"),
                        Conf.needStr("GA_ACTION_BUTTON_CLICK"),
                        Conf.needStr("GA_LABEL_CREATE_PLACE_BUTTON"),
                        0L);

                // Opens the create screen only when showDialogForNoNetwork returns true.
                if (PlaceScreen.this.showDialogForNoNetwork()) {
                    PlaceListScreenRouter.getInstance().navigateToCreatePlaceScreen(PlaceScreen.this);
                }

            }
        });

        // Stays unclickable until the first load finishes or fails. The adapter starts with no
        // list, so updateEmptyView shows the empty view at first.
        mAddPlaceBtn.setClickable(false);
        adapter = new PlaceScreenAdapter(this,null);
        mLandmarksListView.setAdapter(adapter);
        updateEmptyView();
        mLandmarksListView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(this)
                    .unregisterReceiver(refreshReceiver);
        }
    }

    private void refreshLandmarks() {
        mAddPlaceBtn.setClickable(false);
        mLoadingProgressBarLayout.setVisibility(View.VISIBLE);
        setListEnabled(false);
        LandmarkManager.getLandmarks(landmarksCallback);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so changes made in the detail or create screens show up on return.
        refreshLandmarks();

        IntentFilter intentFilter = new IntentFilter(Conf.needStr("REFRESH_SCHEDULE"));
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(refreshReceiver, intentFilter);
        super.onResume();
    }

    private void setListEnabled(boolean b) {
        mLandmarksListView.setEnabled(b);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // position indexes the same sorted list given to the adapter, so row and landmark
            // match.
            openPlaceDetail(landmarks.get(position));
        }
    };

    private LocatorCallback<List<Landmark>> landmarksCallback = new LocatorCallback<List<Landmark>>(this) {
        public void handleLandmarksList(List<Landmark> retreivedLandmark) {
            onLandmarksUpdated(retreivedLandmark);
        }
        @Override
        public void handleOnSuccess(List<Landmark> data) {
            handleLandmarksList(data);
        }
        @Override
        public void handleOnFailure(Exception e) {
            Log.e("couldn't get landmarks " + e.getMessage(), e);

            // The controls are restored only while the spinner view is still bound. A network
            // failure gets no toast, but all other failures show the default error.
            if (mLoadingProgressBarLayout != null) {
                mLoadingProgressBarLayout.setVisibility(View.INVISIBLE);
                setListEnabled(true);
                mAddPlaceBtn.setClickable(true);
            }
            if (!(e instanceof NoNetworkConnection)) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.exception_default), Toast.LENGTH_LONG).show();
            }

        }

    };

    @Override
    public void onLandmarksUpdated(List<Landmark> retreivedLandmarks) {
        if (!isFinishing()) {
            landmarks = retreivedLandmarks;
            Collections.sort(landmarks);
            mAddPlaceBtn.setClickable(true);
            adapter.setLandmarksList(landmarks);

            // An empty list hides the list container and shows the empty view. Any other list does
            // the reverse.
            if (landmarks.size() == 0) {
                container.setVisibility(View.GONE);
                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                container.setVisibility(View.VISIBLE);
            }
            mLoadingProgressBarLayout.setVisibility(View.INVISIBLE);
            updateEmptyView();

            setListEnabled(true);
        }
    }

    private void openPlaceDetail(Landmark marker) {
        PlaceListScreenRouter.getInstance().navigateToPlaceDetailScreen(this, marker.getId());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateEmptyView();
    }
    /**
     * Always clears the holder, then inflates a new empty view only when there are no landmarks.
     * It runs again on configuration changes so the view is rebuilt for the new configuration.
     */
    private void updateEmptyView(){
        no_place_group.removeAllViews();
        if (landmarks == null || landmarks.size() == 0) {
            LayoutInflater inflater = LayoutInflater.from(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // -1 is RelativeLayout.TRUE, which turns the horizontal centring rule on.
            params.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
            emptyView = inflater.inflate(R.layout.no_place_layout,new LinearLayout(this),false);
            emptyView.setVisibility(View.VISIBLE);
            noPlaceText = (TrackedTextView) findViewById(R.id.tv_no_place_text);
            no_place_group.addView(emptyView,params);
        }
    }

    @Override
    public void onSlideMenuVisibilityChanged(boolean open) {
        super.onSlideMenuVisibilityChanged(open);
        // When the menu closes, the add button is hidden, given a new gravity and shown again.
        // After 750 ms, the no-place text is redrawn if it was found.
        if (!open) {
            mAddPlaceBtn.setVisibility(View.INVISIBLE);
            mAddPlaceBtn.setGravity(Gravity.START);
            mAddPlaceBtn.setGravity(Gravity.CENTER);
            mAddPlaceBtn.setVisibility(View.VISIBLE);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (noPlaceText != null) {
                        noPlaceText.invalidate();
                    }
                }
            }, 750);
        }
    }

}
