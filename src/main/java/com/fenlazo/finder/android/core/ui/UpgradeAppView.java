/*
 * Layout that inflates view_upgrade_app into itself and binds it with Butter Knife, so a tap on
 * the get_it view calls getIt, which passes this view's context to
 * FinderUtils.launchGooglePlayStore.
 */
package com.fenlazo.finder.android.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.util.FinderUtils;

public class UpgradeAppView extends LinearLayout {

    public UpgradeAppView(Context context) {
        super(context);
        initView();
    }

    public UpgradeAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UpgradeAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflation must come before binding, because the bound view only exists once the layout
        // has been added.
        inflate(getContext(), R.layout.view_upgrade_app, this);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.get_it)
    public void getIt() {
        FinderUtils.launchGooglePlayStore(getContext());
    }
}
