package com.fenlazo.finder.android.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.ui.TrackedImageView;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.FinderUtils;

/**
 * Shown in place of the map when a member could not be located and no earlier location is known:
 * a message, a try-again button in the member's colour and a link to the location tips.
 */
public class LocateFailedView extends LinearLayout {

    TrackedImageView parentMapImage;
    TrackedTextView textView;
    TrackedTextView locateFailedImproveLocTextView;

    private FinderMapActivity finderMapActivity;

    /**
     * Inflates into this view itself, so the layout's root children become children of this
     * vertical, centred LinearLayout.
     */
    public LocateFailedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.view_locate_failed, this);
        // ButterKnife fills the view fields, so it must run before the listeners below are
        // attached to them.
        ButterKnife.bind(this);
        parentMapImage.setImageResource(R.drawable.content_try_again_btn_normal);
        parentMapImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setFinderMapActivity must have been called before the first tap, or this
                // dereferences null.
                finderMapActivity.doRelocate();
            }
        });
        locateFailedImproveLocTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = FinderUtils.mappedIntent(getContext(), ImproveLocationActivity.class);
                // If the tips screen is already in the task, the activities above it close and it
                // comes to the front, so repeated taps don't stack copies.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Needed for the try-again button, which relocates the selected member.
     */
    public void setFinderMapActivity(FinderMapActivity finderMapActivity) {
        this.finderMapActivity = finderMapActivity;
    }

    public void update(Asset asset) {
        textView.setText(getResources().getString(R.string.locate_child_failure, asset.getConsistentName()));
    }

    /**
     * SRC_IN keeps the button's shape but paints every visible pixel in assetColor, for example
     * the member's red.
     */
    public void setRelocateButtonState(int assetColor) {
        parentMapImage.setColorFilter(assetColor, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Shows the tips link underlined.
     */
    public void updateImproveLocationText() {
        locateFailedImproveLocTextView.setText(R.string.improve_location_results_link);
        // ORing the flag keeps the paint flags already set, such as anti-aliasing.
        locateFailedImproveLocTextView.setPaintFlags(locateFailedImproveLocTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
