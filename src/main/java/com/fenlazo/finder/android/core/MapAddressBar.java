package com.fenlazo.finder.android.core;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.AssetStatus;
import com.fenlazo.finder.android.core.model.LocateAddressData;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.util.debug.ViewLogger;

import java.util.Date;

public class MapAddressBar extends LinearLayout {
    /* Handler to update the address and time elapsed since last locate */
    class UpdateHandler {
        /**
         * The Handler is created on the constructing thread's looper, so the runnable runs on that
         * thread.
         */
        private Handler handler = new Handler();
        /**
         * Refreshes the elapsed-time label every 10 seconds while the handler runs.
         */
        private Runnable updateRunnable = new Runnable() {
            @Override
            public void run() {
                /* Update Time Elapsed */
                Asset selectedAsset = finderMapActivity.getSelectedAsset();
                // If no asset is selected, nothing is updated but the runnable still reschedules
                // itself.
                if (selectedAsset != null) {
                    //Simply update the TimeStamp, if...
                    //Locate is Available or Asset is in LOCATING_FAILED state.
                    boolean isAssetHasLocation = selectedAsset.getLocateData() != null && selectedAsset.getLastLocatedTime() != null;
                    // A failed locate still shows how long ago the last successful locate
                    // happened.
                    boolean isAssetReportsFailure = selectedAsset.getStatus() != null && selectedAsset.getStatus().equals(AssetStatus.LOCATING_FAILED) && selectedAsset.getLastLocatedTime() != null;

                    if (isAssetHasLocation) {
                        Date lastLocateDate = selectedAsset.getLastLocatedTime();
                        String timeElapsed = FinderUtils.getElapsedTimeString(getResources(), lastLocateDate);
                        timeElapsedTextView.setText(timeElapsed);

                        //In case of fast updating... ensure that no address/accuracy is updated before.
                        boolean isAddressNeverUpdated = accuracyTextView.getText().toString().equals("");
                        // The empty accuracy text means update has never run, so the address is
                        // filled in from the asset's data.
                        if (isAddressNeverUpdated) {
                            update(selectedAsset.getLocateData());
                        }

                    } else if (isAssetReportsFailure) {
                        Date lastLocateDate = selectedAsset.getLastLocatedTime();
                        String timeElapsed = FinderUtils.getElapsedTimeString(getResources(), lastLocateDate);
                        timeElapsedTextView.setText(timeElapsed);
                    }
                }
                // Reposts itself, so the loop continues until stop removes it.
                handler.postDelayed(this, 10000);
            }
        };

        private UpdateHandler() {
        }

        /* Reset handler and update text views */
        private void start() {
            // Removes any pending run first so that repeated starts never leave two loops running.
            handler.removeCallbacks(updateRunnable);
            handler.postDelayed(updateRunnable, 0);
        }

        /* Stop update address and time elapsed */
        private void stop() {
            handler.removeCallbacks(updateRunnable);
        }
    }

    private UpdateHandler updateHandler;
    protected @BindView(R.id.tv_address) TrackedTextView addressTextView;
    protected @BindView(R.id.tv_accuracy_type) TrackedTextView accuracyTypeTextView;
    protected @BindView(R.id.tv_accuracy) TrackedTextView accuracyTextView;
    protected @BindView(R.id.accuracy_divider) View accuracyTextViewDivider;
    protected @BindView(R.id.tv_time_elapsed) TrackedTextView timeElapsedTextView;
    private FinderMapActivity finderMapActivity;

    public MapAddressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapAddressBar(Context context) {
        super(context);
    }

    /**
     * Need a reference to {@link #finderMapActivity} to retrieve the currently selected asset
     *
     * @param finderMapActivity
     */
    public void setFinderMapActivity(FinderMapActivity finderMapActivity) {
        this.finderMapActivity = finderMapActivity;
    }

    @Override
    protected void onFinishInflate() {
        // ViewLogger is skipped in the layout editor.
        if (!isInEditMode()) {
            ViewLogger.d(this);
        }
        super.onFinishInflate();
        // Binding must happen after inflation, or the child views would not exist yet.
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        updateHandler = new UpdateHandler();
    }

    /**
     * Will start and run the periodic timer (using a runnable)
     * to update the time elapsed since last update.
     */
    public void startUpdateHandler() {
        // Throws if called before onFinishInflate has created the handler.
        updateHandler.start();
    }

    /**
     * Will stop (remove) the runnable from the handler.
     */
    public void cancelUpdateHandler() {
        updateHandler.stop();
    }

    /**
     * Updates the address bar with the locate data passed.
     *
     * @param locateData Asset data that has locate data.
     */
    public void update(final LocateData locateData) {
        // The radius is truncated to whole yards.
        int accuracyRadius = (int) locateData.getAccuracy().getAccuracyRadiusInYards();
        LocateAddressData data = FinderUtils.getAddressModel(locateData, getContext());
        // Without an address model only the address text is set; the accuracy type keeps its
        // previous value.
        if(data == null){
            addressTextView.setText(getResources().getString(R.string.unknown_address));
        } else {
            accuracyTypeTextView.setText(data.accuracyType);
            accuracyTypeTextView.setTextColor(data.accuracyColor);
            addressTextView.setText(data.address);
        }
        // Requires setFinderMapActivity to have been called first.
        String displayStr = finderMapActivity.getString(R.string.accuracy_text, Integer.valueOf(accuracyRadius));
        accuracyTextView.setText(displayStr);
        // Each update restarts the timer, so the elapsed time is refreshed right away.
        startUpdateHandler();
    }


}
