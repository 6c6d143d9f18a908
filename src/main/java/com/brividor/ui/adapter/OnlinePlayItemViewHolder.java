/*
 * Holds the three views of one media grid cell, looked up once from the inflated item view: the
 * container that the image adapter resizes for single items, the image, and the play overlay that
 * is shown only for type 1 media.
 */
package com.brividor.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brividor.ViewResourceIds;
import com.brividor.ui.adapter.viewholder.BaseViewHolder;

public class OnlinePlayItemViewHolder extends BaseViewHolder {
    public ImageView imageView;
    public RelativeLayout itemLayout;
    public ImageView playImage;
    public OnlinePlayItemViewHolder(View itemView) {
        super(itemView);
        itemLayout = (RelativeLayout) itemView.findViewById(ViewResourceIds.iv_online_play_image_item);
        imageView = (ImageView) itemView.findViewById(ViewResourceIds.iv_online_play_image_item_view);
        playImage = (ImageView) itemView.findViewById(ViewResourceIds.iv_online_play_image_item_play);
    }
}
