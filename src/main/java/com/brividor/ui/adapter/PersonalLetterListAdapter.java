package com.brividor.ui.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.ColorRes;
import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.util.date.DateUtils;
import com.brividor.baseBaseUi.base.util.image.ImageDisplayHelper;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.MsgBoxBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.response.GetConfigInfoResponse;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.ConfigHelper;
import com.brividor.util.FeatureSupport;
import com.brividor.util.GlideImageLoader;
import com.brividor.util.MessageListHolder;
import com.brividor.util.TextParser;
import com.brividor.widget.ScaleImageView;

import java.util.ArrayList;

/**
 * Message box list. Only rows of item type 2 are built here. Each row shows the peer's avatar,
 * name, last message, time, unread count and source badges.
 */
public class PersonalLetterListAdapter extends BaseAdapter{

    /**
     * Item types from the beans must lie in 0..8 for view recycling to work; getItemViewType
     * passes them through unchecked.
     */
    private final int VIEW_TYPE_COUNT=9;
    private TrinkBaseActivity mContext;
    private ArrayList<MsgBoxBean> models = new ArrayList<MsgBoxBean>();
    private ConfigHelper heartMsgTop = new ConfigHelper();
    private FeatureSupport giftMsgTop = new FeatureSupport();
    private MessageListHolder giftAndHeartMsgTop = new MessageListHolder();

    //构造
    public PersonalLetterListAdapter(TrinkBaseActivity context) {
        mContext =context;

        GetConfigInfoResponse config = TrinkApplication.getInstance().getConfigInfo();
        if (config != null) {
            config.getOtherCfg();
        }
    }

    public void clearData(){
        if(models!=null){
            models.clear();
        }
    }
    @Override
    public int getCount() {
        return null!=models&&models.size()>0?models.size():0;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        if(models!=null){
            MsgBoxBean history = models.get(position);
            if(history!=null){
                int type = history.getItemType();
                return type;
            }
        }
        // -1 is the framework's ignore type, so such a row is never recycled.
        return -1;
    }
    @Override
    public MsgBoxBean getItem(int position) {
        // Returns null on an empty list instead of throwing.
        return null!=models&&models.size()>0?models.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only type 2 is drawn. Any other type returns convertView as passed in, which is null
        // when nothing is recycled.
        int type = getItemViewType(position);
        MsgBoxBean history = getItem(position);
        View view = convertView;
        if (type == 2) {
            PersonalLetterMessageViewHolder viewHolder;
            if (view == null) {
                viewHolder = new PersonalLetterMessageViewHolder();
                view = View.inflate(mContext, LayoutRes.personal_letter_list_item_receive_chat_message_layout, null);
                viewHolder.userIcon = (ScaleImageView) view.findViewById(ViewResourceIds.user_icon);
                viewHolder.iv_user_green = (ImageView) view.findViewById(ViewResourceIds.iv_user_green);
                viewHolder.userNameTextView = (TextView) view.findViewById(ViewResourceIds.user_name);
                viewHolder.descTextView = (TextView) view.findViewById(ViewResourceIds.desc_text_view);
                viewHolder.showTimeView = (TextView) view.findViewById(ViewResourceIds.show_time);
                viewHolder.giftIcon = (ImageView) view.findViewById(ViewResourceIds.iv_gift);
                viewHolder.unMsgCnt = (TextView) view.findViewById(ViewResourceIds.umsgcnt);
                viewHolder.iv_icon_midcredit = (ImageView)view.findViewById(ViewResourceIds.iv_icon_midcredit);
                viewHolder.iv_icon_highcredit = (ImageView)view.findViewById(ViewResourceIds.iv_icon_highcredit);
                viewHolder.iv_idcard = (ImageView)view.findViewById(ViewResourceIds.iv_icon_idcard);
                viewHolder.iv_voice_icon = (ImageView)view.findViewById(ViewResourceIds.iv_icon_voice);
                viewHolder.from_super_like_icon = (TextView) view.findViewById(ViewResourceIds.tv_from_super_like_icon);
                viewHolder.from_super_light_icon = (TextView) view.findViewById(ViewResourceIds.tv_from_super_light_icon);
                viewHolder.from_match_icon = (LinearLayout) view.findViewById(ViewResourceIds.ll_from_match_icon);
                viewHolder.from_map_icon = (ImageView) view.findViewById(ViewResourceIds.iv_from_map_icon);
                viewHolder.from_map_icon_layout = (LinearLayout) view.findViewById(ViewResourceIds.ll_from_map_icon);
                viewHolder.from_enga_icon = (ImageView) view.findViewById(ViewResourceIds.iv_from_enga_icon);
                viewHolder.from_enga_icon_layout = (LinearLayout) view.findViewById(ViewResourceIds.ll_from_enga_icon);
                viewHolder.from_voice_icon = (ImageView) view.findViewById(ViewResourceIds.iv_from_voice_icon);
                viewHolder.from_voice_icon_layout = (LinearLayout) view.findViewById(ViewResourceIds.ll_from_voice_icon);
                viewHolder.from_qa_icon = (ImageView) view.findViewById(ViewResourceIds.iv_from_qa_icon);
                viewHolder.from_qa_icon_layout = (LinearLayout) view.findViewById(ViewResourceIds.ll_from_qa_icon);
                view.setTag(viewHolder);
            } else {
                // A recycled view always comes from the same type, so its tag is this holder.
                viewHolder = (PersonalLetterMessageViewHolder) view.getTag();
            }
            if (history != null) {
                bindGiftIcon(history, viewHolder.giftIcon);
                final UserBaseBean userBase = history.getUserBase();
                // With no user base, only the gift icon is bound; the rest of a recycled row stays
                // as it was.
                if (userBase != null) {
                    viewHolder.userNameTextView.setText(userBase.getNickName());

                    ImageBean image = userBase.getImage();
                    if (image != null) {
                        String iconUrl = image.getThumbnailUrl();
                        if (!StringUtils.isEmpty(iconUrl)) {
                            // With an empty thumbnail URL nothing is loaded, and a recycled row
                            // keeps its old avatar.
                            GlideImageLoader.getInstance().loadCircleCrossFade(mContext, viewHolder.userIcon, iconUrl);
                        }
                    }

                    viewHolder.userIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mContext!=null){
                                mContext.jumpUserSpace(userBase,3);
                            }
                        }
                    });

                /*首先判断是否是当天*/
                    String showTime = history.getTime();
                    String format = "MM/dd HH:mm";
                    // Today's messages show the time only; older ones add month and day. The
                    // initial format is overwritten in both branches.
                    if (DateUtils.isToday(showTime)) {
                        //如果是当天
                        format = "HH:mm";
                    } else {
                        //如果不是当天
                        format = "MM/dd HH:mm";
                    }
                    viewHolder.showTimeView.setText(DateUtils.format(showTime, format));
                /*是否显示新消息标志*/
                    int umsgCnt = history.getUnReadCount();
                    // Unread counts from 1 to 98 are shown as is, and 99 or more all show "99".
                    // Zero or less hides the badge.
                    if (umsgCnt > 0) {
                        if (umsgCnt < 99) {
                            viewHolder.unMsgCnt.setText(String.valueOf(history.getUnReadCount()));
                            viewHolder.unMsgCnt.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.unMsgCnt.setText(String.valueOf(99));
                            viewHolder.unMsgCnt.setVisibility(View.VISIBLE);
                        }
                    } else {
                        viewHolder.unMsgCnt.setVisibility(View.GONE);
                    }
                    String desc = history.getMsg();
                    if (!StringUtils.isEmpty(desc)) {
                        viewHolder.descTextView.setText(TextParser.getInstance().parse(desc));

                        String str_voice = mContext.getString(StringRes.str_voice);
                        String str_voice2 = mContext.getString(StringRes.str_voice_two);
                        // Unread voice messages get the highlight colour. The check compares the
                        // raw message with both voice placeholder strings, not the parsed text.
                        if (umsgCnt>0&&(str_voice.equals(desc)||str_voice2.equals(desc))){// 语音消息，且未读
                            viewHolder.descTextView.setTextColor(mContext.getResources().getColor(ColorRes.color_yh_youwan));//未读字段颜色
                        }else{
                            viewHolder.descTextView.setTextColor(mContext.getResources().getColor(ColorRes.color_999999));//字段颜色
                        }

                    } else {
                        // With no message text, the box title string is shown instead.
                        viewHolder.descTextView.setText(mContext.getString(StringRes.str_box_title));
                        viewHolder.descTextView.setTextColor(mContext.getResources().getColor(ColorRes.color_999999));//字段颜色
                    }

                    String uid = history.getUid();
                    // For uid "1" every badge is hidden. The voice, ID card and credit icons are
                    // set only in that branch, so for other uids they keep the layout's or a
                    // previous bind's visibility.
                    if (!"1".equals(uid)) {//uid为"1"时隐藏所有标识
                        //是否显示在线标识
                        if (userBase.getOnlineState() == 1) {//是否在线 1是在线
                            viewHolder.iv_user_green.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.iv_user_green.setVisibility(View.GONE);
                        }
                        // Flags 1 to 3 each show exactly one of the three source badges, and any
                        // other flag shows none. Every branch sets all three, so recycled rows are
                        // reset.
                        int fromIconFlag = history.getFromIconFlag();
                        if (fromIconFlag == 1) {
                            viewHolder.from_super_like_icon.setVisibility(View.VISIBLE);
                            viewHolder.from_super_light_icon.setVisibility(View.GONE);
                            viewHolder.from_match_icon.setVisibility(View.GONE);
                        } else if (fromIconFlag == 2) {
                            viewHolder.from_super_like_icon.setVisibility(View.GONE);
                            viewHolder.from_super_light_icon.setVisibility(View.VISIBLE);
                            viewHolder.from_match_icon.setVisibility(View.GONE);
                        } else if (fromIconFlag == 3) {
                            viewHolder.from_super_like_icon.setVisibility(View.GONE);
                            viewHolder.from_super_light_icon.setVisibility(View.GONE);
                            viewHolder.from_match_icon.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.from_super_like_icon.setVisibility(View.GONE);
                            viewHolder.from_super_light_icon.setVisibility(View.GONE);
                            viewHolder.from_match_icon.setVisibility(View.GONE);
                        }

                        //消息来源 操作来源 1 地图 2 搭讪 3 语音 4 QA
                        int msgIconFlag = history.getMsgIconFlag();
                        if (msgIconFlag == 1) {
                            //取得图片帧动画
                            AnimationDrawable drawable = (AnimationDrawable) TrinkApplication.getInstance().getResources().getDrawable(DrawableIds.msg_item_map_anim);
                            viewHolder.from_map_icon.setBackgroundDrawable(drawable);
                            drawable.start();
                            viewHolder.from_map_icon_layout.setVisibility(View.VISIBLE);
                            viewHolder.from_enga_icon_layout.setVisibility(View.GONE);
                            viewHolder.from_voice_icon_layout.setVisibility(View.GONE);
                            viewHolder.from_qa_icon_layout.setVisibility(View.GONE);
                        } else if (msgIconFlag == 2) {
                            AnimationDrawable drawable = (AnimationDrawable) TrinkApplication.getInstance().getResources().getDrawable(DrawableIds.msg_item_enga_anim);
                            viewHolder.from_enga_icon.setBackgroundDrawable(drawable);
                            drawable.start();
                            viewHolder.from_map_icon_layout.setVisibility(View.GONE);
                            viewHolder.from_enga_icon_layout.setVisibility(View.VISIBLE);
                            viewHolder.from_voice_icon_layout.setVisibility(View.GONE);
                            viewHolder.from_qa_icon_layout.setVisibility(View.GONE);
                        } else if (msgIconFlag == 3) {
                            AnimationDrawable drawable = (AnimationDrawable) TrinkApplication.getInstance().getResources().getDrawable(DrawableIds.msg_item_voice_anim);
                            viewHolder.from_voice_icon.setBackgroundDrawable(drawable);
                            drawable.start();
                            viewHolder.from_map_icon_layout.setVisibility(View.GONE);
                            viewHolder.from_enga_icon_layout.setVisibility(View.GONE);
                            viewHolder.from_voice_icon_layout.setVisibility(View.VISIBLE);
                            viewHolder.from_qa_icon_layout.setVisibility(View.GONE);
                        } else if (msgIconFlag == 4) {
                            AnimationDrawable drawable = (AnimationDrawable) TrinkApplication.getInstance().getResources().getDrawable(DrawableIds.msg_item_qa_anim);
                            viewHolder.from_qa_icon.setBackgroundDrawable(drawable);
                            drawable.start();
                            viewHolder.from_map_icon_layout.setVisibility(View.GONE);
                            viewHolder.from_enga_icon_layout.setVisibility(View.GONE);
                            viewHolder.from_voice_icon_layout.setVisibility(View.GONE);
                            viewHolder.from_qa_icon_layout.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.from_map_icon_layout.setVisibility(View.GONE);
                            viewHolder.from_enga_icon_layout.setVisibility(View.GONE);
                            viewHolder.from_voice_icon_layout.setVisibility(View.GONE);
                            viewHolder.from_qa_icon_layout.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.iv_user_green.setVisibility(View.GONE);
                        viewHolder.iv_voice_icon.setVisibility(View.GONE);
                        viewHolder.iv_idcard.setVisibility(View.GONE);
                        viewHolder.iv_icon_highcredit.setVisibility(View.GONE);
                        viewHolder.iv_icon_midcredit.setVisibility(View.GONE);

                        viewHolder.from_super_like_icon.setVisibility(View.GONE);
                        viewHolder.from_super_light_icon.setVisibility(View.GONE);
                        viewHolder.from_match_icon.setVisibility(View.GONE);
                        viewHolder.from_map_icon_layout.setVisibility(View.GONE);
                        viewHolder.from_enga_icon_layout.setVisibility(View.GONE);
                        viewHolder.from_voice_icon_layout.setVisibility(View.GONE);
                        viewHolder.from_qa_icon_layout.setVisibility(View.GONE);
                    }
                }
            }
        }
        return view;
    }

    private void bindGiftIcon(MsgBoxBean history, ImageView giftIcon) {
        String url = history.getGiftIconUrl();
        if(history.getType()==13 && !TextUtils.isEmpty(url)){
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = TrinkApplication.getInstance().getBaseUrl() + "/" + url;
            }
            giftIcon.setVisibility(View.VISIBLE);
            // On the first bind the icon may not be measured yet, so these sizes can be 0.
            TrinkApplication.getInstance().getImageDataHelper().display(url, ImageDisplayHelper.createTarget(giftIcon, null, null),giftIcon.getMeasuredWidth(),giftIcon.getMeasuredHeight(),false,2.0f);
        }else{
            giftIcon.setVisibility(View.GONE);
        }
    }


    /**
     * Removes only the first bean whose id matches. Breaking right after remove keeps the for-each
     * iterator from throwing ConcurrentModificationException. A null userId throws.
     */
    public void removeMsgBoxById(String userId){
        if(models!=null){
            for(MsgBoxBean msgBoxBean : models){
                if(msgBoxBean!=null&&userId.equals(msgBoxBean.getId())){
                    models.remove(msgBoxBean);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }
    /**
     * Appends to the current list without notifying the view of the change. A null list throws.
     */
    public void setData(ArrayList<MsgBoxBean> msgBoxBeanList) {
        if(models!=null){
            models.addAll(msgBoxBeanList);
        }
    }

    /**
     * Holder for type 2 rows, stored as the view's tag.
     */
    private static class PersonalLetterMessageViewHolder {
        private ScaleImageView userIcon;
        private ImageView iv_user_green;//是否在线

        private TextView userNameTextView;
        private TextView descTextView;
        private TextView showTimeView;
        private TextView unMsgCnt;
        private ImageView giftIcon;
        private ImageView iv_icon_midcredit;
        private ImageView iv_icon_highcredit;
        private ImageView iv_idcard;//认证图标
        private ImageView iv_voice_icon;//语音图标
        //消息发送类型
        private TextView from_super_like_icon;
        private TextView  from_super_light_icon;
        private LinearLayout  from_match_icon;

        private LinearLayout  from_map_icon_layout;
        private ImageView from_map_icon;

        private LinearLayout  from_enga_icon_layout;
        private ImageView from_enga_icon;

        private LinearLayout  from_voice_icon_layout;
        private ImageView from_voice_icon;

        private LinearLayout  from_qa_icon_layout;
        private ImageView from_qa_icon;
    }
}
