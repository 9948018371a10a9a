package com.fenlazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the screen and, laid over it, the side navigation: its last child. Opening and closing the
 * side navigation shows and hides that child.
 */
public class RootLayout extends FrameLayout {

    public RootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isMenuOpen() {
        // INVISIBLE and GONE both count as closed.
        return getMenu().getVisibility() == VISIBLE;
    }

    public void openMenu() {
        getMenu().setVisibility(VISIBLE);
    }

    public void closeMenu() {
        getMenu().setVisibility(GONE);
    }

    /**
     * The menu is whatever view is last. A child added after it would be taken for the menu. With
     * no children, getChildAt returns null.
     */
    private View getMenu() {
        return getChildAt(getChildCount() - 1);
    }
}
