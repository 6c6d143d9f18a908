package com.brividor.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid that lays out every row inside scrolling parents: it never scrolls by itself, so a parent
 * ScrollView measuring it with wrap_content sees the full height of all rows.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
