package com.fenlazo.finder.android.core.common.view.slidemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.fenlazo.finder.android.core.R;

/**
 * The list of screens in the side navigation. A tap on an item is passed on with the item's id.
 */
public class SlideMenu extends LinearLayout implements View.OnClickListener {

    private SlideMenuClickListener slideMenuClickListener;

    public SlideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // With this as root, the layout's views become direct children of this menu.
        inflate(context, R.layout.slide_menu, this);
        for (int i = 0; i < getChildCount(); i++) {
            // Only direct children get the listener. Items nested deeper report no taps.
            getChildAt(i).setOnClickListener(this);
        }
    }

    public void setSlideMenuClickListener(SlideMenuClickListener slideMenuClickListener) {
        this.slideMenuClickListener = slideMenuClickListener;
    }

    @Override
    public void onClick(View v) {
        if (slideMenuClickListener != null) {
            // Passes the child's own id. A child without an id passes View.NO_ID.
            slideMenuClickListener.onSlideMenuClicked(v.getId());
        }
    }

    public interface SlideMenuClickListener {
        /**
         * @param menuItemId the id of the tapped item, e.g. R.id.slide_menu_places
         */
        void onSlideMenuClicked(int menuItemId);

        /**
         * SlideMenu never calls this itself.
         */
        void onSlideMenuVisibilityChanged(boolean isVisible);
    }
}
