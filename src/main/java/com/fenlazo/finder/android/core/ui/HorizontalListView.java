/*
 * Builds one child per adapter item, with no view reuse, measures them side by side and lays them
 * out left to right from the left padding. The adapter's DataSetObserver rebuilds everything on
 * any change, and setAdapter moves the observer to the new adapter. The selection is only an
 * index, set by setSelection or by a tap.
 */
package com.fenlazo.finder.android.core.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lists all of its adapter's items side by side, left to right, without scrolling; a tapped item
 * becomes the selected one and is reported to the OnItemSelectedListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Index into the children, which match adapter positions one to one after rebuild;
     * INVALID_POSITION means nothing is selected.
     */
    private int selectedPosition = INVALID_POSITION;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters from the old adapter first, so its later changes no longer rebuild this
        // view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    @Override
    public View getSelectedView() {
        // Works because child index equals adapter position; a position past the last child makes
        // getChildAt return null.
        return selectedPosition == INVALID_POSITION ? null : getChildAt(selectedPosition);
    }

    @Override
    public void setSelection(int position) {
        // Only stores the index: nothing is redrawn and the OnItemSelectedListener is not called.
        selectedPosition = position;
    }

    private void rebuild() {
        // Drops every child and builds all items anew with a null convertView, so each data change
        // costs one getView per item.
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // Copied into a final local so that each click listener keeps its own position.
                final int position = i;
                View child = adapter.getView(i, null, this);
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection is updated before notifying, so getSelectedView inside the
                        // listener already returns the tapped child.
                        selectedPosition = position;
                        if (getOnItemSelectedListener() != null) {
                            getOnItemSelectedListener().onItemSelected(HorizontalListView.this, v, position, adapter.getItemId(position));
                        }
                    }
                });
                LayoutParams params = child.getLayoutParams();
                // Children with no layout params get wrap-content width and match-parent height.
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // addViewInLayout does not request a layout per child; the single requestLayout
                // after the loop covers them all.
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is measured against this view's own specs, without subtracting the width
            // earlier children already took.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
        }
        // Width is the sum of the child widths plus horizontal padding, and height is the tallest
        // child plus vertical padding, each passed through resolveSize. For example, children 40
        // and 60 wide with padding 8 and 8 ask for 116.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is top-aligned at the top padding and starts where the previous one
            // ended. The left, top, right and bottom arguments are not used, and children never
            // wrap onto a new row.
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }
}
