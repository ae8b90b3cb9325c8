package com.calnotec.bangkepin.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that flings at a fraction of the usual speed, so a card gallery moves one or two
 * cards per swipe instead of racing to the end.
 */
public class SpeedRecyclerView extends RecyclerView {

    /**
     * Both axes are halved, so a 4000 px/s swipe flings at 2000 px/s; the cast truncates toward
     * zero.
     */
    private static final float FLING_SCALE = 0.5f;

    public SpeedRecyclerView(Context context) {
        super(context);
    }

    public SpeedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // A scaled velocity below the view's minimum fling velocity makes super.fling do nothing
        // and return false, so gentle swipes just stop.
        return super.fling((int) (velocityX * FLING_SCALE), (int) (velocityY * FLING_SCALE));
    }
}
