package com.calnotec.bangkepin.ui.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal layout that loops: after the last item the first one follows again, in both
 * directions, so the strip can be scrolled without end.
 */
public class LooperLayoutManager extends RecyclerView.LayoutManager {

    public LooperLayoutManager() {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With no items every view is cleared, and the remainders in fill are never reached.
        if (getItemCount() <= 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        // No predictive animations: the pre-layout pass places nothing.
        if (state.isPreLayout()) {
            return;
        }
        // Each full layout starts again from item 0 at the left edge, so a data change resets the
        // scroll.
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        // Fills until the strip is full or every item is placed once. Example: 5 items 200 wide in
        // a 720 strip take positions 0 to 3 at 0, 200, 400 and 600; at 800 it stops.
        for (int position = 0; left < right && position < getItemCount(); position++) {
            left += addAt(recycler, position, left, true);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dx == 0) {
            return 0;
        }
        // Fills first, against the edges as they will be after the shift of dx, then shifts.
        fill(dx, recycler);
        offsetChildrenHorizontal(-dx);
        // Only after the shift is it known which children lie fully outside.
        recycleOutside(recycler);
        // The whole dx is always consumed: the loop has no end to stop at.
        return dx;
    }

    /**
     * Adds the items that a scroll by dx brings in at the edge it scrolls towards.
     */
    private void fill(int dx, RecyclerView.Recycler recycler) {
        if (dx > 0) {
            View last = getChildAt(getChildCount() - 1);
            int edge = getDecoratedRight(last);
            int position = getPosition(last);
            while (edge - dx < getWidth() - getPaddingRight()) {
                // Wraps past the last item, e.g. with 5 items 4 is followed by 0.
                position = (position + 1) % getItemCount();
                // With fewer items than the strip holds, an item cannot show at both ends at once.
                if (findViewByPosition(position) != null) {
                    break;
                }
                edge += addAt(recycler, position, edge, true);
            }
        } else {
            View first = getChildAt(0);
            int edge = getDecoratedLeft(first);
            int position = getPosition(first);
            while (edge - dx > getPaddingLeft()) {
                // Adding the count keeps the remainder non-negative, e.g. 0 becomes (0 - 1 + 5) %
                // 5 = 4.
                position = (position - 1 + getItemCount()) % getItemCount();
                if (findViewByPosition(position) != null) {
                    break;
                }
                edge -= addAt(recycler, position, edge, false);
            }
        }
    }

    /**
     * Adds one item with its left edge at x (toEnd) or its right edge at x, and returns its width.
     */
    private int addAt(RecyclerView.Recycler recycler, int position, int x, boolean toEnd) {
        View view = recycler.getViewForPosition(position);
        if (toEnd) {
            addView(view);
        } else {
            // Inserting at index 0 keeps the children in left-to-right order, which fill relies on
            // when it takes the first and last child as the edges.
            addView(view, 0);
        }
        measureChildWithMargins(view, 0, 0);
        int width = getDecoratedMeasuredWidth(view);
        int height = getDecoratedMeasuredHeight(view);
        // Every item is top-aligned at the top padding.
        int top = getPaddingTop();
        int left = toEnd ? x : x - width;
        layoutDecoratedWithMargins(view, left, top, left + width, top + height);
        return width;
    }

    private void recycleOutside(RecyclerView.Recycler recycler) {
        // Walking backwards keeps the indices still to be visited valid as children are removed.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            // A child that still touches the visible area stays; only children wholly outside it
            // are recycled.
            if (getDecoratedRight(child) < getPaddingLeft() || getDecoratedLeft(child) > getWidth() - getPaddingRight()) {
                removeAndRecycleView(child, recycler);
            }
        }
    }
}
