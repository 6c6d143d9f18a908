/*
 * Lists countries with BaseQuickAdapter, showing each one's name and optional image in the home
 * drawer. Each row's background and text colour change with isSelect, where only the value 1
 * counts as selected. Images are loaded through GlideImageLoader with a cross-fade and crop.
 */
package com.brividor.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brividor.ColorRes;
import com.brividor.DrawableIds;
import com.brividor.ViewResourceIds;
import com.brividor.LayoutRes;
import com.brividor.model.bean.CountryBean;
import com.brividor.util.GlideImageLoader;

public class HomeDrawAdapter extends BaseQuickAdapter<CountryBean, BaseViewHolder> {

    public HomeDrawAdapter(){
        super(LayoutRes.item_home_draw_layout);
    }

    @Override
    protected void convert(BaseViewHolder help, CountryBean item) {
        if (item != null){
            // Each branch sets both background and text colour so a recycled row fully switches
            // state.
            if (item.getIsSelect() == 1){
                help.setBackgroundResource(ViewResourceIds.item_home_draw_ll, DrawableIds.home_draw_item_bg);
                help.setTextColor(ViewResourceIds.item_draw_world_tv, getContext().getResources().getColor(ColorRes.color_F0346C));
            }else {
                help.setBackgroundResource(ViewResourceIds.item_home_draw_ll, DrawableIds.home_draw_item_select_bg);
                help.setTextColor(ViewResourceIds.item_draw_world_tv, getContext().getResources().getColor(ColorRes.white));
            }
            help.setText(ViewResourceIds.item_draw_world_tv, item.getName());
            // The image is loaded only when a non-empty URL is given. Otherwise the image view is
            // cleared here.
            if (!TextUtils.isEmpty(item.getImageUrl())){
                // The image view is fetched in both branches because both need it.
                ImageView imageView = help.getView(ViewResourceIds.item_draw_world_im);
                GlideImageLoader.getInstance().loadCrossFadeCropped(getContext(), imageView, item.getImageUrl());
            } else {
                ImageView imageView = help.getView(ViewResourceIds.item_draw_world_im);
                // Without this, a recycled row would keep showing the previous country's image.
                imageView.setImageDrawable(null);
            }
        }
    }
}
