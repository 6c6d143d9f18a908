/*
 * Shows evaluation tags as text cells from IdNamePairBean items. Checked tags get one background
 * and text color, unchecked tags another. The list is held by reference, a null list counts as
 * empty, and setData swaps it.
 */
package com.brividor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brividor.ColorRes;
import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.model.bean.IdNamePairBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 评价标签数据适配器
 */
public class EvaluateTagAdapter extends BaseAdapter {

    private List<IdNamePairBean> datas = new ArrayList<>();
    private Context context;

    public EvaluateTagAdapter(Context context, List<IdNamePairBean> items) {
        datas = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas != null ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh cell and ignores convertView.
        View view = View.inflate(context, LayoutRes.online_play_tag_item, null);
        TextView textView = (TextView) view.findViewById(ViewResourceIds.tv_text_tag);

        IdNamePairBean tagBean = datas.get(position);
        if (tagBean != null) {
            textView.setText(tagBean.getName());
            // Both branches set background and text color, so a cell's look follows only the
            // bean's checked flag when getView runs; a toggled flag shows once the adapter is
            // refreshed.
            if (tagBean.isCheck()) {
                textView.setBackgroundResource(DrawableIds.tag_back_color);
                textView.setTextColor(context.getResources().getColor(ColorRes.color_EC572D));
            } else {
                textView.setBackgroundResource(DrawableIds.register_bak_qianhui_circle);
                textView.setTextColor(context.getResources().getColor(ColorRes.color_B9B9B9));
            }
        }
        return view;
    }

    public void setData(List<IdNamePairBean> items) {
        // Replaces the list without notifying; call notifyDataSetChanged afterwards.
        datas = items;
    }
}
