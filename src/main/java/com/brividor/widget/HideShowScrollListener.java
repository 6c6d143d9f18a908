package com.brividor.widget;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells onHide once the list has been dragged up far enough and onShow once it has been dragged
 * back down, so a bar can get out of the way while the user reads on.
 */
public abstract class HideShowScrollListener extends RecyclerView.OnScrollListener {
    /** Pixels the list must travel in one direction before the state flips. */
    private static final int HIDE_THRESHOLD = 20;
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
            onHide();
            controlsVisible = false;
            scrolledDistance = 0;
        } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
            onShow();
            controlsVisible = true;
            scrolledDistance = 0;
        }
        // Only movement against the current state is summed up.
        if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
            scrolledDistance += dy;
        }
    }

    public abstract void onHide();

    public abstract void onShow();
}
