package com.brividor.ui.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.MsgBoxBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.ui.activity.MatchMsgBoxActivity;
import com.brividor.util.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter for the message box. Row clicks go to the activity's onClick, which gets the
 * row's user base from the view tag.
 */
public class MatchMsgBoxAdapter extends BaseAdapter {

    /**
     * Shared by all rows. Each getView call assigns it again before use.
     */
    ViewHolder holder = null;
    private MatchMsgBoxActivity activity;
    private List<MsgBoxBean> msgBoxList;

    public MatchMsgBoxAdapter(MatchMsgBoxActivity activity) {
        this.activity = activity;
        msgBoxList = new ArrayList<MsgBoxBean>();
    }

    public void clearData() {
        // Clearing notifies the list right away. Appending with setData does not.
        if (msgBoxList != null) {
            msgBoxList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return msgBoxList.size();
    }

    @Override
    public Object getItem(int position) {
        return msgBoxList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows inflate the layout and keep their holder in the tag. Recycled rows reuse that
        // holder.
        if (convertView == null) {
            convertView = View.inflate(activity, LayoutRes.match_msgbox_item_layout, null);
            holder = new ViewHolder();
            holder.rv_match_msgbox_item_layout = (RelativeLayout) convertView.findViewById(ViewResourceIds.rv_match_msgbox_item_layout);
            holder.iv_head = (ImageView) convertView.findViewById(ViewResourceIds.iv_match_msgbox_item_head);
            holder.iv_source_icon = (ImageView) convertView.findViewById(ViewResourceIds.iv_match_msgbox_item_source);
            holder.tv_name = (TextView) convertView.findViewById(ViewResourceIds.tv_match_msgbox_item_name);
            holder.tv_time = (TextView) convertView.findViewById(ViewResourceIds.tv_match_msgbox_item_time);
            holder.tv_content = (TextView) convertView
                    .findViewById(ViewResourceIds.tv_match_msgbox_item_content);
            holder.tv_unread = (TextView) convertView
                    .findViewById(ViewResourceIds.tv_match_msgbox_item_unread);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MsgBoxBean msgBox = msgBoxList.get(position);
        // A null message or null user base leaves the row as it was inflated or recycled.
        if (msgBox != null) {
            UserBaseBean box = msgBox.getUserBase();
            if (box != null) {
                setImageByUrl(holder.iv_head, box.getImage());
                holder.tv_name.setText(box.getNickName());
                holder.tv_time.setText(msgBox.getTime());
                // The message is parsed as HTML, so its markup is rendered rather than shown as
                // text.
                holder.tv_content.setText(Html.fromHtml(msgBox.getMsg()));
                int sourceType = msgBox.getSource();
                // Source values 1, 2 and 3 each pick an icon, and any other value hides it.
                // Visibility is set in every branch because the view may be recycled.
                if (sourceType == 1) {
                    holder.iv_source_icon.setBackgroundResource(DrawableIds.msg_item_love_icon);
                    holder.iv_source_icon.setVisibility(View.VISIBLE);
                } else if (sourceType == 2) {
                    holder.iv_source_icon.setBackgroundResource(DrawableIds.msg_item_exposure_icon);
                    holder.iv_source_icon.setVisibility(View.VISIBLE);
                } else if (sourceType == 3) {
                    holder.iv_source_icon.setBackgroundResource(DrawableIds.msg_item_vip_icon);
                    holder.iv_source_icon.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_source_icon.setVisibility(View.GONE);
                }

                // Only whether unread messages exist is shown, not how many.
                if (msgBox.getUnReadCount() > 0) {
                    holder.tv_unread.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_unread.setVisibility(View.GONE);
                }

                // The tag carries the user base, so activity.onClick can read it from the clicked
                // view.
                holder.rv_match_msgbox_item_layout.setTag(box);
                holder.rv_match_msgbox_item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This hides the badge without changing the bean's unread count. A later
                        // rebind shows it again while that count is above zero.
                        holder.tv_unread.setVisibility(View.GONE);
                        activity.onClick(v);
                    }
                });
                holder.msgBox = msgBox;
            }
        }
        return convertView;
    }

    /**
     * This appends without notifying. The caller must call notifyDataSetChanged afterwards. Data
     * must not be null.
     */
    public void setData(List<MsgBoxBean> data) {
        msgBoxList.addAll(data);
    }

    public void setImageByUrl(ImageView imageView, ImageBean bean) {
        if (bean != null) {
            String imgUrl = bean.getThumbnailUrl();
            // Only URLs starting with "http" are loaded, which covers https. Any other URL leaves
            // the image untouched.
            if (!StringUtils.isEmpty(imgUrl) && imgUrl.startsWith("http")) {
                GlideImageLoader.getInstance().loadCircle(activity, imageView, imgUrl);
            }
        }
    }

    public static class ViewHolder {
        ImageView iv_head;
        ImageView iv_source_icon;
        TextView tv_name;
        TextView tv_time;
        TextView tv_content;
        RelativeLayout rv_match_msgbox_item_layout;
        TextView tv_unread;
        public MsgBoxBean msgBox;
    }
}
