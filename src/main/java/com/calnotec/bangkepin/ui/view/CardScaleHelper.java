package com.calnotec.bangkepin.ui.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a horizontal RecyclerView into a card gallery: a swipe settles with one card centred, the
 * centred card is full size and its neighbours shrink the further they are from the centre.
 */
public class CardScaleHelper {

    /** Scale of a card one card width or more away from the centre. */
    private static final float MIN_SCALE = 0.85f;

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private RecyclerView recyclerView;
    private int currentItemPos;

    public CardScaleHelper() {
    }

    /**
     * Centres the card at {@link #getCurrentItemPos()} and follows the list from then on. Calling it
     * again for the same list only centres and rescales.
     */
    public void attachToRecyclerView(final RecyclerView recyclerView) {
        // Hooking up only for a new list keeps a single scroll listener and snap hookup on each
        // list, however often this is called.
        if (this.recyclerView != recyclerView) {
            this.recyclerView = recyclerView;
            snapHelper.attachToRecyclerView(recyclerView);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                    scaleCards();
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // The position is taken only when a scroll comes to rest, so during a drag
                        // or fling it still names the previous card.
                        updateCurrentItemPos();
                    }
                }
            });
        }
        // Posted so that it runs after the pending layout, once the adapter and sizes are in
        // place.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                centre(recyclerView);
            }
        });
    }

    private void centre(final RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // With no layout manager, no adapter or no items there is nothing to centre, and
        // currentItemPos is kept as it is.
        if (lm == null || adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        // Clamps a position left over from a longer list, e.g. 7 with 5 items becomes 4.
        if (currentItemPos >= adapter.getItemCount()) {
            currentItemPos = adapter.getItemCount() - 1;
        }
        lm.scrollToPosition(currentItemPos);
        // The card exists only after the next layout; then it is moved to the centre.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                View card = lm == null ? null : lm.findViewByPosition(currentItemPos);
                if (card != null) {
                    // The offset from the card's centre to the list's centre.
                    int[] distance = snapHelper.calculateDistanceToFinalSnap(lm, card);
                    if (distance != null) {
                        recyclerView.scrollBy(distance[0], distance[1]);
                    }
                }
                // Runs even when the card was not found, so the cards on screen are still scaled.
                scaleCards();
            }
        });
    }

    private void updateCurrentItemPos() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        View centred = lm == null ? null : snapHelper.findSnapView(lm);
        if (centred != null) {
            currentItemPos = lm.getPosition(centred);
        }
    }

    private void scaleCards() {
        float centre = recyclerView.getWidth() / 2f;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View card = recyclerView.getChildAt(i);
            int width = card.getWidth();
            // A card not yet measured is skipped, which also avoids dividing by a zero width.
            if (width == 0) {
                continue;
            }
            // Example: list 1080 wide, centre 540, card 300 wide centred at 690: distance 150,
            // fraction 0.5, scale 1 - 0.15 * 0.5 = 0.925.
            float distance = Math.abs((card.getLeft() + card.getRight()) / 2f - centre);
            float fraction = Math.min(1f, distance / width);
            float scale = 1f - (1f - MIN_SCALE) * fraction;
            card.setScaleX(scale);
            card.setScaleY(scale);
        }
    }

    /**
     * The card that is centred, or that will be centred on the next attach.
     */
    public int getCurrentItemPos() {
        return currentItemPos;
    }

    /**
     * Takes effect on the next attach; it does not scroll now, and the next idle scroll overwrites
     * it.
     */
    public void setCurrentItemPos(int currentItemPos) {
        this.currentItemPos = currentItemPos;
    }
}
