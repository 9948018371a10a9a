/*
 * An image view that, on each performed click, records its id entry name, or "No ID", as a
 * Crashlytics breadcrumb and then runs the normal click handling.
 */
package com.fenlazo.finder.android.core.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.fenlazo.finder.android.core.util.CrashlyticsLoggingWrapper;

/**
 * Image view that logs the ids of clicked views.
 */
public class TrackedImageView extends AppCompatImageView {

    public TrackedImageView(Context context) {
        super(context);
    }

    public TrackedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean performClick() {
        // The label is computed here for each click; a view whose id is NO_ID would make
        // getResourceEntryName throw, so it is given a fixed label instead.
        CrashlyticsLoggingWrapper.logTextViewClick(getId() == View.NO_ID ? "No ID" : getResources().getResourceEntryName(getId()));
        return super.performClick();
    }
}
