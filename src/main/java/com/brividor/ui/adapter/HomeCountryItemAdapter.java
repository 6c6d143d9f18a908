/*
 * Lists country names with BaseQuickAdapter and colours the selected one. An isSelect of exactly 1
 * gets the accent colour, and any other value gets grey.
 */
package com.brividor.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brividor.ColorRes;
import com.brividor.ViewResourceIds;
import com.brividor.LayoutRes;
import com.brividor.model.bean.CountryBean;

public class HomeCountryItemAdapter extends BaseQuickAdapter<CountryBean, BaseViewHolder> {

    public HomeCountryItemAdapter(){
        super(LayoutRes.item_home_country_layout);
    }

    @Override
    protected void convert(BaseViewHolder help, CountryBean item) {
        if (item != null){
            if (item.getIsSelect() == 1){
                // Both branches set a colour so a recycled row never keeps the previous country's
                // highlight.
                help.setTextColor(ViewResourceIds.home_itme_country_tv, getContext().getResources().getColor(ColorRes.color_F0346C));
            }else{
                help.setTextColor(ViewResourceIds.home_itme_country_tv, getContext().getResources().getColor(ColorRes.color_999999));
            }
            help.setText(ViewResourceIds.home_itme_country_tv, item.getName());
        }

    }
}
