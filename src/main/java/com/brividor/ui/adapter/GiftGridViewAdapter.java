/*
 * Shows one page of a shared gift list in a grid. Each instance is built for page curIndex, holds
 * at most pageSize gifts, and maps page-local positions to list indexes as position + curIndex *
 * pageSize. Rows reuse recycled views through a ViewHolder stored as the view tag and show name,
 * cost and image. The one page-local position set by setItemPositionUpdate gets a highlighted
 * frame.
 */
package com.brividor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.model.bean.GiftBean;
import com.brividor.util.GlideImageLoader;

import java.util.List;

/**
 * Desc: 礼物分页grid适配器
 */
public class GiftGridViewAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<GiftBean> mDatas;
    private int curIndex;//某一页
    private int pageSize;//每页显示的最大的数量
    //选中item的标识
    private int positionUpdate = -1;

    public GiftGridViewAdapter(Context context, List<GiftBean> mDatas, int curIndex, int pageSize) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.mDatas = mDatas;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
         /*每页最多pageSize个，不足（最后一页）的时候显示有的数量*/
        return mDatas.size() > (curIndex + 1) * pageSize ? pageSize : mDatas.size() - curIndex * pageSize;
    }

    @Override
    public Object getItem(int position) {
        // Position is page-local, so the page offset is added to reach the full list.
        return mDatas.get(position + curIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        // Ids are full-list indexes, so they are unique across pages.
        return position + curIndex * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes.gift_item_gridview,
                    parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView
                    .findViewById(ViewResourceIds.tv_gift_name);
            holder.tv_diamonds = (TextView) convertView
                    .findViewById(ViewResourceIds.tv_gift_diamonds);
            holder.iv = (ImageView) convertView
                    .findViewById(ViewResourceIds.imageView);
            holder.ll_item_frame = (LinearLayout) convertView
                    .findViewById(ViewResourceIds.ll_item_frame);
            // The holder is kept as the tag so a recycled view skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // On page 2 with pageSize 8, position 3 reads gift index 19.
        final int pos = position + curIndex * pageSize;

        GiftBean giftBean = mDatas.get(pos);

        holder.tv_name.setText(giftBean.getGiftName());
        // Appending "" turns the cost into a String before setText.
        holder.tv_diamonds.setText(giftBean.getCost() + "");

        setImageByUrl(holder.iv, giftBean.getImageUrl());

        // Compares the page-local position, not pos. Both branches set the frame, so a recycled
        // view never keeps an old highlight.
        if(positionUpdate == position){
            holder.ll_item_frame.setBackground(context.getResources().getDrawable(DrawableIds.gift_shappe));
        } else {
            holder.ll_item_frame.setBackground(context.getResources().getDrawable(DrawableIds.gift_frame));
        }

        return convertView;
    }

    class ViewHolder {
        public TextView tv_name, tv_diamonds;
        public ImageView iv;
        public LinearLayout ll_item_frame;
    }

    /**
     * Only urls starting with "http" are loaded. Others show the placeholder in place of the
     * recycled image.
     */
    public void setImageByUrl(ImageView iv, String url) {
        if(url.startsWith("http")){
            GlideImageLoader.getInstance().loadCenterCrop(context, iv, url);
        } else {
            GlideImageLoader.getInstance().loadResource(iv, DrawableIds.liwu);
        }
    }

    /**
     * Takes a page-local position; the initial value -1 highlights nothing. No notify is sent, so
     * the caller must refresh the grid.
     */
    public void setItemPositionUpdate(int position) {
        this.positionUpdate = position;
    }
}
