/*
 * A RecyclerView whose stopScroll catches any Exception thrown by the base implementation and
 * prints its stack trace instead of letting it reach the caller.
 */
package com.brividor.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class HotFixRecyclerView extends RecyclerView {
    public HotFixRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HotFixRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotFixRecyclerView(Context context) {
        super(context);
    }

    @Override public void stopScroll() {
        try {
            super.stopScroll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
