/*
 * Base RecyclerView adapter that stores one item-click listener and one long-press listener and
 * hands both to each BaseViewHolder at bind time. It shows no rows of its own: the item count is
 * zero and no holder is created. A subclass supplies the rows, and it must let this
 * onBindViewHolder run so that its holders get the listeners.
 */
package com.brividor.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brividor.ui.adapter.viewholder.BaseViewHolder;
import com.brividor.ui.adapter.viewholder.listener.ItemListener;
import com.brividor.ui.adapter.viewholder.listener.LongItemListener;

public class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ItemListener onItemListener;
    private LongItemListener onLongListener;

    public ItemListener getOnItemListener() {
        return onItemListener;
    }

    public LongItemListener getOnLongListener() {
        return onLongListener;
    }

    /**
     * Returns zero, so the list stays empty unless a subclass overrides this.
     */
    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Returns null, so a subclass that reports any items must override this to build its holders.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * Holders of other types get nothing. The listeners are read again on every bind, so a
     * listener set later only reaches rows bound after that.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof BaseViewHolder){
            BaseViewHolder baseViewHolder = (BaseViewHolder)holder;
            baseViewHolder.setItemListener(getOnItemListener());
            baseViewHolder.setLongListener(getOnLongListener());
        }
    }

    public void setOnItemListener(ItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public void setOnLongListener(LongItemListener onLongListener) {
        this.onLongListener = onLongListener;
    }
}
