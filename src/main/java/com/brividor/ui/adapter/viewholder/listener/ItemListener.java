/*
 * Callback for a tap on a list item, given the item view and its position.
 */
package com.brividor.ui.adapter.viewholder.listener;

import android.view.View;

/**
 * 点击事件监听
 */
public interface ItemListener {
    public void onItemClick(View itemView,int position);
}
