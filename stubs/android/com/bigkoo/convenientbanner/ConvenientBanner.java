/*
 * A small replacement of ConvenientBanner (library com.bigkoo:convenientbanner 2.1.x, which no registry
 * here serves), with only the members the app uses: setPages, setCanLoop, setOnPageChangeListener,
 * notifyDataSetChanged and startTurning. It declares no XML attributes.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;

import java.util.List;

/**
 * A page-by-page horizontal banner over a data list, one holder view per item. With looping on, the
 * pages repeat so the user can swipe past either end; turning moves to the next page at a fixed
 * interval while the banner is attached to a window.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    /** With looping on, the adapter repeats the data this many times and starts in the middle. */
    private static final int LOOP_REPEAT = 1000;

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final PageAdapter adapter = new PageAdapter();

    private CBViewHolderCreator holderCreator;
    private List<T> datas;
    private boolean canLoop = true;
    private OnPageChangeListener onPageChangeListener;
    /** The adapter position of the current page. */
    private int current = -1;

    private boolean turning;
    private long autoTurningTime;
    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (!turning) {
                return;
            }
            int count = adapter.getItemCount();
            if (count > 1) {
                int next = current + 1;
                if (next >= count) {
                    next = 0;
                    select(next);
                    recyclerView.scrollToPosition(next);
                } else {
                    select(next);
                    recyclerView.smoothScrollToPosition(next);
                }
            }
            postDelayed(this, autoTurningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConvenientBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onScrollStateChanged(rv, newState);
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View snap = snapHelper.findSnapView(layoutManager);
                    if (snap != null) {
                        select(layoutManager.getPosition(snap));
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onScrolled(rv, dx, dy);
                }
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the list with pages made by the creator. The banner keeps the list itself, so later
     * changes to it show after {@link #notifyDataSetChanged()}.
     */
    public ConvenientBanner<T> setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.datas = datas;
        notifyDataSetChanged();
        return this;
    }

    public ConvenientBanner<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        notifyDataSetChanged();
        return this;
    }

    public ConvenientBanner<T> setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
        return this;
    }

    /** Rebinds every page from the list and goes back to its first item. */
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        int first = adapter.isLooping() ? dataSize() * (LOOP_REPEAT / 2) : 0;
        current = -1;
        recyclerView.scrollToPosition(first);
        if (dataSize() > 0) {
            select(first);
        }
    }

    /** Moves to the next page every autoTurningTime milliseconds, replacing any earlier turning. */
    public ConvenientBanner<T> startTurning(long autoTurningTime) {
        stopTurning();
        this.autoTurningTime = autoTurningTime;
        turning = true;
        postDelayed(turnTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) {
            removeCallbacks(turnTask);
            postDelayed(turnTask, autoTurningTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    private int dataSize() {
        return datas == null ? 0 : datas.size();
    }

    /** Makes the adapter position current and tells the listener its data index when it changed. */
    private void select(int position) {
        if (position == current || dataSize() == 0) {
            return;
        }
        current = position;
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position % dataSize());
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<Holder> {

        boolean isLooping() {
            return canLoop && dataSize() > 1;
        }

        @Override
        public int getItemCount() {
            if (holderCreator == null) {
                return 0;
            }
            return isLooping() ? dataSize() * LOOP_REPEAT : dataSize();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(holderCreator.getLayoutId(), parent, false);
            // Every page fills the banner.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return holderCreator.createHolder(itemView);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.updateUI(datas.get(position % dataSize()));
        }
    }
}
