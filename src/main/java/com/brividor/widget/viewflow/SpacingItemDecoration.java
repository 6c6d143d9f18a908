/*
 * Gives every RecyclerView item the same left and bottom offset, in pixels.
 */
package com.brividor.widget.viewflow;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;

    public SpacingItemDecoration(int spanCount, int spacing) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // 设置左、底的间距
        outRect.bottom = outRect.left = spacing;

        // The layout position is 0-based, so adding 1 makes it 1-based. With spanCount 3, items 3
        // and 6 give a remainder of 0. A spanCount of 0 throws ArithmeticException.
        int positionInRow = parent.getChildLayoutPosition(view) + 1;
        int remainder = positionInRow % spanCount;
    }
}
