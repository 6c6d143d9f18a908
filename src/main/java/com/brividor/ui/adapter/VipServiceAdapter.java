/*
 * Binds one membership package option to each row of a quick-adapter list. Each bind first styles
 * the row from getIsSelect, setting the background and three text colours. It then shows or hides
 * the main, second, month and recommendation texts depending on whether each description string is
 * empty. Rows are recycled, so every branch sets its colours and visibility explicitly; otherwise
 * values would carry over from the item the row showed before.
 */
package com.brividor.ui.adapter;

import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brividor.ColorRes;
import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.model.bean.ServiceConfigBean;

/**
 * svip套餐选择适配器
 */
public final class VipServiceAdapter extends BaseQuickAdapter<ServiceConfigBean, BaseViewHolder> {

    /**
     * The base class inflates this layout for every row, and convert then looks up the views
     * inside it by id.
     */
    public VipServiceAdapter() {
        super(LayoutRes.vip_service_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceConfigBean item) {
        // A null item is skipped completely, so the recycled row keeps everything its previous
        // bind set.
        if (item != null) {
            TextView Month_tv = helper.getView(ViewResourceIds.Month_tv);
            LinearLayout vip_service_isselect_rl = helper.getView(ViewResourceIds.vip_service_isselect_rl);
            // Only the value 1 counts as selected. For example, 0 or 2 both get the unselected
            // background with black, grey and dark grey texts.
            if (item.getIsSelect() == 1) {
                vip_service_isselect_rl.setBackgroundResource(DrawableIds.vip_service_corners_de_bg);
                helper.setTextColor(ViewResourceIds.tv_svip_meal_item_open, getContext().getResources().getColor(ColorRes.white));
                helper.setTextColor(ViewResourceIds.tv_svip_meal_item_off, getContext().getResources().getColor(ColorRes.white));
                helper.setTextColor(ViewResourceIds.tv_svip_meal_item_month, getContext().getResources().getColor(ColorRes.color_ffffffff));
            } else {
                vip_service_isselect_rl.setBackgroundResource(DrawableIds.vip_service_corners_select_bg);
                helper.setTextColor(ViewResourceIds.tv_svip_meal_item_open, getContext().getResources().getColor(ColorRes.black));
                helper.setTextColor(ViewResourceIds.tv_svip_meal_item_off, getContext().getResources().getColor(ColorRes.color_999999));
                helper.setTextColor(ViewResourceIds.tv_svip_meal_item_month, getContext().getResources().getColor(ColorRes.color_ff666666));
            }
            // Descriptions go through Html.fromHtml, so markup inside them is rendered rather than
            // shown as literal tags.
            String serviceDesc = item.getServiceDesc();
            if (!StringUtils.isEmpty(serviceDesc)) {
                Month_tv.setText(Html.fromHtml(serviceDesc));
                Month_tv.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE, unlike GONE, keeps the month text's space in the layout, so rows with
                // and without it keep the same shape.
                Month_tv.setVisibility(View.INVISIBLE);
            }

            String secondDesc = item.getSecondDesc();
            if (!StringUtils.isEmpty(secondDesc)) {
                helper.setText(ViewResourceIds.tv_svip_meal_item_open, Html.fromHtml(secondDesc));
                helper.setVisible(ViewResourceIds.tv_svip_meal_item_open, true);
            } else {
                helper.setVisible(ViewResourceIds.tv_svip_meal_item_open, false);
            }

            String monthDesc = item.getMonthDesc();
            if (!StringUtils.isEmpty(monthDesc)) {
                helper.setText(ViewResourceIds.tv_svip_meal_item_month, Html.fromHtml(monthDesc));
                helper.setGone(ViewResourceIds.tv_svip_meal_item_month, false);
            } else {
                helper.setGone(ViewResourceIds.rl_svip_meal_item_off, true);
            }

            // The recommendation container needs both a non-empty text and a selected item. For
            // example, an option with a recommendation and getIsSelect 0 has its text set, but the
            // container stays hidden until the option is selected.
            String recommendDesc = item.getRecommendDesc();
            if (!StringUtils.isEmpty(recommendDesc)) {
                helper.setText(ViewResourceIds.tv_svip_meal_item_off, Html.fromHtml(recommendDesc));
                if (item.getIsSelect() == 1) {
                    helper.setVisible(ViewResourceIds.rl_svip_meal_item_off, true);
                } else {
                    helper.setVisible(ViewResourceIds.rl_svip_meal_item_off, false);
                }
            } else {
                helper.setVisible(ViewResourceIds.rl_svip_meal_item_off, false);
            }
        }
    }
}
