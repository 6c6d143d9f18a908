/*
 * Callback for a long press on a list item, given the item view and its position.
 */
package com.brividor.ui.adapter.viewholder.listener;

import android.view.View;

/**
 * 长按事件监听
 */
public interface LongItemListener {
    public void onItemLongClick(View itemView,int position);
}
