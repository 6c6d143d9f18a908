/*
 * Base RecyclerView holder that sends taps and long presses on the whole item view to optional
 * listeners, along with the holder's position. The constructor registers the holder as both
 * handlers on the item view. Listeners can be set at any time after that; until one is set, the
 * matching event does nothing.
 */
package com.brividor.ui.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brividor.ui.adapter.viewholder.listener.ItemListener;
import com.brividor.ui.adapter.viewholder.listener.LongItemListener;

public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    private ItemListener itemListener;
    private LongItemListener longListener;

    public BaseViewHolder(View itemView) {
        super(itemView);
        if (itemView != null) {
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }
    }


    public ItemListener getItemListener() {
        return itemListener;
    }


    public LongItemListener getLongListener() {
        return longListener;
    }

    @Override
    public void onClick(View v) {
        if (getItemListener() != null) {
            itemListener.onItemClick(v, getPosition());
        }
    }


    @Override
    public boolean onLongClick(View v) {
        if (getLongListener() != null) {
            longListener.onItemLongClick(v, getPosition());
        }
        // Returning true consumes the long press even when no listener is set, so Android does not
        // also deliver a click for the same touch.
        return true;
    }

    public void setItemListener(ItemListener listener) {
        itemListener = listener;
    }

    public void setLongListener(LongItemListener listener) {
        longListener = listener;
    }
}
