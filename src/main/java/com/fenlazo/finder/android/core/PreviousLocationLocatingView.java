package com.fenlazo.finder.android.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.ui.TrackedTextView;

/**
 * Shown over the map while a member with no known location is being located.
 */
public class PreviousLocationLocatingView extends LinearLayout {

    private final TrackedTextView locatingText;
    private FinderMapActivity finderMapActivity;

    /**
     * locatingText is looked up right after inflating, because the view exists only from then on.
     */
    public PreviousLocationLocatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.view_locating, this);
        locatingText = (TrackedTextView) findViewById(R.id.locating_text);
    }

    public void setFinderMapActivity(FinderMapActivity finderMapActivity) {
        this.finderMapActivity = finderMapActivity;
    }

    /**
     * Names the member being located; null clears the view.
     */
    public void update(Asset asset) {
        // A non-null asset needs setFinderMapActivity to have been called first, since the string
        // comes from that activity. An empty string leaves the view blank.
        locatingText.setText(asset == null ? "" : finderMapActivity.getString(R.string.locating_member, asset.getConsistentName()));
    }
}
