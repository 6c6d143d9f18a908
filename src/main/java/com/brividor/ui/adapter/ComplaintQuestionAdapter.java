/*
 * Shows complaint reasons with a library quick adapter, which inflates the given item layout and
 * calls convert for each item. An item whose isSelects value is 1 gets the selected background
 * with white text. Any other value gets the plain background with black text. Both branches set
 * both properties, so recycled rows never keep the other state.
 */
package com.brividor.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brividor.ColorRes;
import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.model.response.ComplaintQuResponse;

public final class ComplaintQuestionAdapter extends BaseQuickAdapter<ComplaintQuResponse, BaseViewHolder> {

    public ComplaintQuestionAdapter() {
        super(LayoutRes.item_complaint_question_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComplaintQuResponse item) {
        if (item != null) {
            if (item.getIsSelects() == 1) {
                helper.setBackgroundResource(ViewResourceIds.complaint_quest_rl, DrawableIds.item_complaint_select_two);
                helper.setTextColor(ViewResourceIds.complaint_quest_tv, getContext().getResources().getColor(ColorRes.white));
            } else {
                helper.setBackgroundResource(ViewResourceIds.complaint_quest_rl, DrawableIds.item_complaint_select_one);
                helper.setTextColor(ViewResourceIds.complaint_quest_tv, getContext().getResources().getColor(ColorRes.black));
            }
            // The name is set for both states, so the selection style only changes background and
            // color.
            helper.setText(ViewResourceIds.complaint_quest_tv, item.getName());

        }
    }
}
