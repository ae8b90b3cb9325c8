/*
 * Watches a view's global layouts to detect when a virtual navigation bar overlaps it. It compares
 * the view's height or width with the window's visible display frame and with the bar size from
 * StatusBarUtil. On each change between overlapped and not overlapped, it calls the registered
 * listener. When no listener is set, it pads the view's bottom by the bar height, and later clears
 * that padding. The constructor registers the instance with the view tree observer, and each with
 * method builds and registers a new instance instead of changing this one.
 */
package com.calnotec.basics.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class NavigationBarChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public static final int ORIENTATION_VERTICAL = 1;
    public static final int ORIENTATION_HORIZONTAL = 2;

    private int orientation;
    private boolean isShowNavigationBar = false;
    private OnSoftInputStateChangeListener listener;
    private View rootView;
    private Rect rect;


    /**
     * @param rootView    带背景的view
     * @param orientation ORIENTATION_VERTICAL 或者 ORIENTATION_HORIZONTAL
     */
    public NavigationBarChangeListener(View rootView, int orientation) {

        this.rootView = rootView;
        this.orientation = orientation;
        rect = new Rect();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }


    @Override
    public void onGlobalLayout() {
        rect.setEmpty();
        rootView.getWindowVisibleDisplayFrame(rect);

        int viewHeight = 0;//该view超出可见区域的高度或者宽度
        if (orientation == ORIENTATION_VERTICAL) {
            // This is the part of the view lying outside the visible frame. For example, a
            // 2000-pixel root with a visible frame from 0 to 1880 gives 120, which counts as shown
            // when the bar is at most 120. Any shrink of the frame by at least the bar height
            // counts, whatever its cause.
            viewHeight = rootView.getHeight() - (rect.bottom - rect.top);
        } else if (orientation == ORIENTATION_HORIZONTAL) {
            viewHeight = rootView.getWidth() - (rect.right - rect.left);
        }

        int barHeight = 0;//虚拟导航栏高度，无虚拟导航栏时为0
        if (StatusBarUtil.hasVirtualNavigationBar(rootView.getContext())) {
            barHeight = StatusBarUtil.getNavigationBarHeight(rootView.getContext());
        }

        // With no virtual bar, barHeight is 0 and the bar is never reported shown.
        if (barHeight > 0 && viewHeight >= barHeight) {
            // Only the change from hidden to shown acts, so repeated layouts while the bar stays
            // shown neither call the listener again nor reapply the padding.
            if (!isShowNavigationBar) {
                if (listener != null) {
                    listener.onNavigationBarShow(orientation, viewHeight);
                } else {
                    ViewGroup.LayoutParams params = this.rootView.getLayoutParams();
                    this.rootView.setPadding(0, 0, 0, barHeight);
                    // Setting the same layout params back requests a new layout that applies the
                    // changed padding.
                    this.rootView.setLayoutParams(params);
                }
            }

            isShowNavigationBar = true;
        } else {
            // The same rule applies in reverse: the listener's hide callback, or the padding
            // reset, happens only on the change from shown to hidden.
            if (isShowNavigationBar) {
                if (listener != null) {
                    listener.onNavigationBarHide(orientation);
                } else {
                    ViewGroup.LayoutParams params = this.rootView.getLayoutParams();
                    this.rootView.setPadding(0, 0, 0, 0);
                    this.rootView.setLayoutParams(params);
                }
            }

            isShowNavigationBar = false;
        }

    }

    public void setListener(OnSoftInputStateChangeListener listener) {
        this.listener = listener;
    }

    public NavigationBarChangeListener with(View rootView) {
        return with(rootView, ORIENTATION_VERTICAL);
    }

    public NavigationBarChangeListener with(Activity activity) {
        return with(activity.findViewById(android.R.id.content), ORIENTATION_VERTICAL);

    }

    public NavigationBarChangeListener with(View rootView, int orientation) {
        return new NavigationBarChangeListener(rootView, orientation);

    }

    public NavigationBarChangeListener with(Activity activity, int orientation) {
        return with(activity.findViewById(android.R.id.content), orientation);
    }

    public interface OnSoftInputStateChangeListener {

        void onNavigationBarShow(int orientation, int height);

        void onNavigationBarHide(int orientation);

    }
}
