/*
 * List adapter for red wrap entries owned by RedWrapMyselfActivity. Each row shows the amount with
 * a currency sign, a status label and color chosen from the use flag, and an HTML-rendered
 * description. Row clicks go back to the activity's onClick with the bean attached to the clicked
 * layout as its tag. setData appends to the current list, and clearData empties it and refreshes.
 */
package com.brividor.ui.adapter;

import android.annotation.SuppressLint;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brividor.ColorRes;
import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.model.bean.RedWrapBean;
import com.brividor.ui.activity.RedWrapMyselfActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包列表
 */
public class RedWrapListAdapter extends BaseAdapter {

    private List<RedWrapBean> redWrapList;

    private RedWrapMyselfActivity activity;

    public RedWrapListAdapter(RedWrapMyselfActivity activity){
        this.activity = activity;
        redWrapList = new ArrayList<RedWrapBean>();
    }

    public void clearData() {
        if (redWrapList != null) {
            redWrapList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return redWrapList.size();
    }

    @Override
    public Object getItem(int position) {
        return redWrapList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        TextView tv_amount;
        RelativeLayout rv_red_wrap_item_layout;
        TextView tv_use_text;
        TextView tv_desc;
        public RedWrapBean redWrap;
    }

    /**
     * Holds the holder of the row bound most recently; getView reassigns it on every call before
     * using it.
     */
    ViewHolder holder = null;

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The first use of a row view finds its child views once and stores the holder as the tag,
        // and recycled rows read it back.
        if(convertView==null){
            convertView = View.inflate(activity, LayoutRes.red_wrap_item_layout, null);
            holder = new ViewHolder();
            holder.tv_amount = convertView.findViewById(ViewResourceIds.tv_red_wrap_item_amount);
            holder.rv_red_wrap_item_layout = convertView.findViewById(ViewResourceIds.rv_red_wrap_item_layout);
            holder.tv_use_text = convertView.findViewById(ViewResourceIds.tv_red_wrap_item_use);
            holder.tv_desc = convertView.findViewById(ViewResourceIds.tv_red_wrap_item_desc);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        
        RedWrapBean redWrapBean = redWrapList.get(position);
        if (redWrapBean != null) {
            // The amount is prefixed with the U+20B9 currency sign and passed through fromHtml.
            // Any exception while doing so is caught, so the status, description and click wiring
            // below are still bound.
            try  {
                holder.tv_amount.setText(Html.fromHtml("\u20b9"+String.valueOf(redWrapBean.getAmount())));
            } catch (Exception e){}

            int useFlag = redWrapBean.getUseFlag();//使用标志 0未使用，1已使用, 2已过期
            // A flag of 0 gets the highlight color, and 1 and 2 get the grey. Any other value
            // leaves the label's text and color as they were.
            if (useFlag == 0) {
                holder.tv_use_text.setText("To use");
                holder.tv_use_text.setTextColor(activity.getResources().getColor(ColorRes.color_EC572D));
            } else if (useFlag == 1) {
                holder.tv_use_text.setText("Used");
                holder.tv_use_text.setTextColor(activity.getResources().getColor(ColorRes.color_A1A1A1));
            } else if (useFlag == 2) {
                holder.tv_use_text.setText("Expired");
                holder.tv_use_text.setTextColor(activity.getResources().getColor(ColorRes.color_A1A1A1));
            }

            // A null description becomes empty text before it reaches fromHtml. The description
            // is parsed as HTML, so any tags in it are rendered.
            String desc = redWrapBean.getDesc() == null ? "" : "" + redWrapBean.getDesc();
            holder.tv_desc.setText(Html.fromHtml(desc));

            // The bean goes on the layout's tag so the activity can find which entry was tapped
            // from the view passed to onClick.
            holder.rv_red_wrap_item_layout.setTag(redWrapBean);
            holder.rv_red_wrap_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onClick(v);
                }
            });

            holder.redWrap = redWrapBean;
        }

        return convertView;
    }

    /**
     * Appends to the existing entries, so call clearData first to replace them. The list is not
     * refreshed here.
     */
    public void setData(List<RedWrapBean> redWrapBeans) {
        this.redWrapList.addAll(redWrapBeans);
    }
}
