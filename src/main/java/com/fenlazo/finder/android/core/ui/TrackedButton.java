/*
 * A button that, before handling a click, adds a Crashlytics breadcrumb naming its resource id
 * entry, or "No ID" when it has none.
 */
package com.fenlazo.finder.android.core.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;

import com.fenlazo.finder.android.core.util.CrashlyticsLoggingWrapper;

/**
 * Button that logs the ids of clicked views.
 */
public class TrackedButton extends AppCompatButton {

    public TrackedButton(Context context) {
        super(context);
    }

    public TrackedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackedButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean performClick() {
        // getResourceEntryName throws for an id that has no resource, so views without an id are
        // logged as "No ID". The entry name is the id without its package.
        CrashlyticsLoggingWrapper.logTextViewClick(getId() == View.NO_ID ? "No ID" : getResources().getResourceEntryName(getId()));
        return super.performClick();
    }
}
