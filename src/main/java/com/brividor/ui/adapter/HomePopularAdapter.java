/*
 * Feeds a RecyclerView with one header row followed by one card per YuanfenBean, and sends a
 * say-hello request when a card's greeting icon is tapped. setData appends to the two lists held
 * here and clearData empties them. getItemCount adds one for the header, so each card position is
 * shifted down by one when reading listYuanfen. onBindViewHolder fills each card from the bean's
 * UserBaseBean and wires its click handlers, which hand navigation and chat calls to the
 * MainTabActivity. The adapter is itself the click listener for say-hello icons: onClick reads the
 * member from the view tag, calls ApiClient, then updates the member's flag and rebinds every row.
 */
package com.brividor.ui.adapter;

import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.bean.YuanfenBean;
import com.brividor.model.request.SayHelloRequest;
import com.brividor.model.response.SayHelloResponse;
import com.brividor.network.ApiClient;
import com.brividor.analytics2.UmsAgent;
import com.brividor.ui.activity.MainTabActivity;
import com.brividor.util.BranchTracker;
import com.brividor.util.EventTracker;
import com.brividor.util.GlideImageLoader;
import com.brividor.widget.viewflow.YuanFenHotBannerLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Every card branch below sets visibility explicitly in both directions, because recycled holders
 * keep whatever state the previous row left on them.
 */
public class HomePopularAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Used for navigation, chat launch, the loading dialog, string lookup and as the Glide
     * context.
     */
    private MainTabActivity activity;
    /**
     * Card data; the entry at index i is shown at adapter position i + 1.
     */
    private List<YuanfenBean> listYuanfen;
    /**
     * Read only by the header binding to decide whether the hot banner stays visible.
     */
    private List<UserBaseBean> hotDriverViewList;
    /**
     * Rebuilt by getRandomHeight with one entry per card each time setData runs.
     */
    private List<Integer> heights;
    /**
     * Returned only for position 0; every other position gets the default type 0 from super.
     */
    private static final int TYPE_HEAD = 1001;

    public HomePopularAdapter(MainTabActivity activity) {
        this.activity = activity;
        // Both lists start empty, so getItemCount reports 1 (the header alone) before setData is
        // called.
        if(listYuanfen == null) {
            listYuanfen = new ArrayList<>();
        }
        if(hotDriverViewList == null) {
            hotDriverViewList = new ArrayList<>();
        }
    }

    /**
     * Does not notify the RecyclerView, so the caller must refresh or call setData before rows are
     * drawn again.
     */
    public void clearData(){
        if(null != listYuanfen){
            listYuanfen.clear();
        }

        if(null != hotDriverViewList) {
            hotDriverViewList.clear();
        }
    }

    @Override
    public int getItemCount() {
        // Example: 12 beans give 13 rows, with the header at 0 and the cards at 1 to 12.
        return listYuanfen != null ? listYuanfen.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return TYPE_HEAD;
        }
        // RecyclerView.Adapter's default is 0, which onCreateViewHolder maps to a card holder.
        return super.getItemViewType(position);
    }

    @RequiresApi(api = Build.VERSION_CODES.DONUT)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder class follows from the view type chosen in onCreateViewHolder.
        if(holder instanceof MyHeaderHolder){
            MyHeaderHolder holderHost = (MyHeaderHolder) holder;
            if(holderHost.hotBannerLayout != null) {
                // When hot users exist and the banner is showing, it is hidden; nothing in this
                // adapter makes it visible again.
                if(hotDriverViewList != null && hotDriverViewList.size() != 0) {
                    if(holderHost.hotBannerLayout.getVisibility() == View.VISIBLE) {
                        holderHost.hotBannerLayout.setVisibility(View.GONE);
                    }
                }
            }
        } else if(holder instanceof MyViewHolder){
            final MyViewHolder itemHolder = (MyViewHolder) holder;
            // Subtracts the header row: position 1 reads index 0.
            YuanfenBean yuanFenBean = listYuanfen.get(position - 1);
            if (yuanFenBean != null) {
                final UserBaseBean member = yuanFenBean.getUserBase();
                if (member != null) {
                    // The member is also kept on the layout under the member_obj key, so other
                    // code can read it from the view.
                    itemHolder.itemLayout.setTag(ViewResourceIds.member_obj, member);
                    // Tapping the card logs HomeClickUserInfo and opens the member's space,
                    // passing 0 as the second argument.
                    itemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (member != null) {
                                BranchTracker.getInstance().logCustomEvent("HomeClickUserInfo");
                                activity.jumpUserSpace(member, 0);
                            }
                        }
                    });
                    ImageBean image = member.getImage();
                    if (image != null){
                        // Prefers the full image URL and falls back to the thumbnail when the full
                        // URL is empty.
                        String url = image.getImageUrl();
                        if (StringUtils.isEmpty(url)){
                            url = image.getThumbnailUrl();
                        }
                        if (url != null) {
                            // Only the exact query fragment "&w=500&h=500" is rewritten to request
                            // 260 x 260; URLs written any other way pass through unchanged.
                            url = url.replace("&w=500&h=500","&w=260&h=260");
                        }
                        GlideImageLoader.getInstance().loadCroppedAll(activity, itemHolder.headView, url, 20);
                    } else {
                        GlideImageLoader.getInstance().loadCroppedAll(activity, itemHolder.headView, null, 20);
                    }
                    // Gender 0 gets the boy icon; any other value gets the girl icon.
                    if (member.getGender() == 0) {
                        itemHolder.sex.setBackgroundResource(DrawableIds.yh_boy_icon);
                    } else {
                        itemHolder.sex.setBackgroundResource(DrawableIds.remen_girl_icon);
                    }
                    // Concatenating with "" passes a String, because TextView.setText(int) would
                    // treat the age as a string resource id.
                    itemHolder.age.setText(member.getAge() + "");

                    // Only level 15 shows the hot icon.
                    if(member.getLevel() == 15){
                        itemHolder.img_yuanfen_hot_icon.setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.img_yuanfen_hot_icon.setVisibility(View.GONE);
                    }
                    itemHolder.tv_nick.setText(member.getNickName());

                    // With no area, both views are hidden.
                    if (member.getArea() != null) {
                        if(TextUtils.isEmpty(member.getArea().getCountryLogo())) {
                            itemHolder.yuanfen_countrt_im.setVisibility(View.GONE);
                            itemHolder.home_item_address_tv.setVisibility(View.GONE);
                        } else {
                            // The country logo is shown and loaded; the address text is filled in
                            // but stays hidden.
                            itemHolder.yuanfen_countrt_im.setVisibility(View.VISIBLE);
                            itemHolder.home_item_address_tv.setVisibility(View.GONE);
                            itemHolder.home_item_address_tv.setText(member.getArea().getCountryName());
                            GlideImageLoader.getInstance().loadHeadCrossFade(activity, itemHolder.yuanfen_countrt_im, member.getArea().getCountryLogo());
                        }
                    } else {
                        itemHolder.yuanfen_countrt_im.setVisibility(View.GONE);
                        itemHolder.home_item_address_tv.setVisibility(View.GONE);
                    }
                    // Only online state 1 shows the green indicator.
                    if (member.getOnlineState() == 1) {
                        itemHolder.yf_green.setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.yf_green.setVisibility(View.GONE);
                    }
                    String distance = member.getDistance();
                    if(StringUtils.isEmpty(distance)) {
                        itemHolder.distance.setVisibility(View.GONE);
                    } else {
                        itemHolder.distance.setVisibility(View.VISIBLE);
                        // The distance is parsed as HTML, so any markup in the server string is
                        // rendered rather than shown literally.
                        itemHolder.distance.setText(Html.fromHtml(distance));
                    }
                    // Which of the two message icons is visible depends on whether the member has
                    // already been greeted.
                    showSayHelloBtn(itemHolder.sayHelloIcon, itemHolder.sendMsgIcon, member);
                    showVoiceChatBtn(itemHolder.voiceIcon, member);
                    // Kept on the holder so code holding the ViewHolder can reach the bound
                    // member.
                    itemHolder.userBase = member;
                }
            }
        }
    }

    /**
     * 显示语音按钮或视频按钮
     * @param voiceIcon
     * @param member
     */
    private void showVoiceChatBtn(ImageView voiceIcon, final UserBaseBean member){
        // The tag carries the member for listeners that read it from the view. Type 1 shows
        // home_pager_viceo_im, type 2 shows home_pager_video_im, and any other value hides the
        // icon.
        voiceIcon.setTag(member);
        if (member.getVvBtnType() == 1){
            voiceIcon.setBackgroundResource(DrawableIds.home_pager_viceo_im);
            voiceIcon.setVisibility(View.VISIBLE);
        } else if (member.getVvBtnType() == 2){
            voiceIcon.setBackgroundResource(DrawableIds.home_pager_video_im);
            voiceIcon.setVisibility(View.VISIBLE);
        } else {
            voiceIcon.setVisibility(View.GONE);
        }
        // The listener is attached even when the icon is hidden. It rereads getVvBtnType at tap
        // time: type 1 calls videoChatLaunchApply(member, 2, 1) and type 2 calls
        // videoChatLaunchApply(member, 1, 1).
        voiceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (member.getVvBtnType() == 1){
                    activity.videoChatLaunchApply(member, 2, 1);
                } else if (member.getVvBtnType() == 2){
                    activity.videoChatLaunchApply(member, 1, 1); //1=>视频
                }
            }
        });
    }

    /**
     * 显示发消息按钮
     * @param payHelloIcon
     * @param sendMsgIcon
     * @param member
     */
    private void showChatBtn(ImageView payHelloIcon, ImageView sendMsgIcon, final UserBaseBean member){
        // Shows only the send-message icon, which opens the chat page for this member.
        sendMsgIcon.setTag(member);
        sendMsgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.jumpMessagePage(member);
            }
        });
        payHelloIcon.setVisibility(View.GONE);
        sendMsgIcon.setVisibility(View.VISIBLE);
    }

    /**
     * 显示sayhello按钮或发消息按钮
     * @param payHelloIcon
     * @param sendMsgIcon
     * @param member
     */
    private void showSayHelloBtn(ImageView payHelloIcon, ImageView sendMsgIcon, final UserBaseBean member){
        // Already greeted: the send-message icon replaces the say-hello icon and opens the chat
        // page.
        if (member.isSayHello()){ //已经发送过sayhello
            sendMsgIcon.setTag(member);
            sendMsgIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.jumpMessagePage(member);
                }
            });
            payHelloIcon.setVisibility(View.GONE);
            sendMsgIcon.setVisibility(View.VISIBLE);
        } else {
            payHelloIcon.setTag(member);
            // Uses the adapter's own onClick, which reads the member back from the tag set just
            // above.
            payHelloIcon.setOnClickListener(this);
            payHelloIcon.setVisibility(View.VISIBLE);
            sendMsgIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 点击sayhello按钮，向该用户发送sayhello
     */
    @Override
    public void onClick(View view) {
        // The sayHello event is reported on every tap, before any check on the tag or the member's
        // state.
        UmsAgent.reportEvent(activity, "sayHello");
        Object obj = view.getTag();
        if(obj != null && obj instanceof UserBaseBean) {
            final UserBaseBean member = (UserBaseBean) obj;
            // A member already greeted gets a toast instead of a second request.
            if(!member.isSayHello()) {
                String memberId = member.getId();
                // Sends the member id with 1 as the second request argument; the response is
                // parsed as SayHelloResponse.
                ApiClient.getInstance().sayHello(new SayHelloRequest(memberId, 1), SayHelloResponse.class,
                        new HttpCallback() {
                            @Override
                            public void onFailure(String url, Throwable t, int errorNo, String strMsg) {
                                // Each callback acts only when the URL matches this endpoint path,
                                // so responses for other paths are ignored.
                                if("/headsetmsg/headsetsayHello".equals(url)) {
                                    // Resets the flag, rebinds all rows, closes the dialog, and
                                    // shows the server message when there is one.
                                    member.setSayHello(false);
                                    notifyDataSetChanged();
                                    activity.dismissLoadingDialog();
                                    if(!StringUtils.isEmpty(strMsg))
                                        AppUtils.showToast(strMsg);
                                }
                            }

                            @Override
                            public void onLoading(String url, long count, long current) {

                            }

                            @Override
                            public void onResponeStart(String url) {
                                // The loading dialog opened here is closed in onSuccess or
                                // onFailure.
                                if("/headsetmsg/headsetsayHello".equals(url))
                                    activity.showLoadingDialog("");
                            }

                            @Override
                            public void onSuccess(String url, Object t) {
                                // The dialog is dismissed before the URL check, so any success
                                // callback closes it.
                                activity.dismissLoadingDialog();
                                if("/headsetmsg/headsetsayHello".equals(url)) {
                                    if(t instanceof SayHelloResponse && null != t) {
                                        SayHelloResponse sayHelloResponse = (SayHelloResponse) t;
                                        if (null == sayHelloResponse) {
                                            AppUtils.showToast(activity.getString(StringRes.str_sayhello_error));
                                            return;
                                        }
                                        String msg = sayHelloResponse.getMsg();
                                        // isSucceed 1 marks the member as greeted and fires the
                                        // tracking events; 0 keeps the flag false and shows the
                                        // server message. Any other value leaves the flag
                                        // unchanged, but the rows are still rebound.
                                        if(sayHelloResponse.getIsSucceed() == 1) {
                                            BranchTracker.getInstance().logCustomEvent("HomeClickSayHello");
                                            member.setSayHello(true);
                                            AppUtils.showToastRes(StringRes.str_sayhello_b);
                                            EventTracker.trackEvent(activity, "Client_Common_Hi", "Source", "hot");
                                        } else if(sayHelloResponse.getIsSucceed() == 0) {
                                            member.setSayHello(false);
                                            AppUtils.showToast(msg);
                                        }
                                        // Rebinding runs showSayHelloBtn again, so the greeted
                                        // card swaps to the send-message icon.
                                        notifyDataSetChanged();
                                    } else {
                                        AppUtils.showToast(activity.getString(StringRes.str_sayhello_error));
                                    }
                                }
                            }
                        });
            } else {
                AppUtils.showToast(activity.getString(StringRes.str_sayhello_b));
            }
        }
    }

    /**
     * Appends rather than replaces, and does not notify; call clearData first to show a fresh
     * list.
     */
    public void setData(List<YuanfenBean> listYf, List<UserBaseBean> listHot) {
        if (listYuanfen != null) {
            if(listYf != null){
                listYuanfen.addAll(listYf);
            }
            // Runs even when listYf is null, sizing heights to the total card count after the
            // append.
            getRandomHeight(listYuanfen.size());
        }
        if(hotDriverViewList != null && listHot != null) {
            hotDriverViewList.addAll(listHot);
        }
    }

    private void getRandomHeight(int count) {
        heights = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each entry is 400 plus AppUtils.randomInt(100, 250).
            heights.add(AppUtils.randomInt(100, 250) + 400);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD){
            // Inflated with a null root, so the parent's layout params are not applied at
            // inflation time.
            View view = View.inflate(parent.getContext(), LayoutRes.itme_hot_head_layout, null);
            return new MyHeaderHolder(view);
        }
        View view = View.inflate(parent.getContext(), LayoutRes.yuanfen_grid_three_item, null);
        return new MyViewHolder(view);
    }

    /**
     * Holds the banner view, which may be null if the header layout lacks that id; binding checks
     * for this.
     */
    private static class MyHeaderHolder extends RecyclerView.ViewHolder {
        private YuanFenHotBannerLayout hotBannerLayout;

        private MyHeaderHolder(View itemView) {
            super(itemView);
            hotBannerLayout = itemView.findViewById(ViewResourceIds.yuanfen_hot_banner_layout);
        }
    }
    /**
     * Caches every card child view once, so binding makes no findViewById calls.
     */
    private static class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemLayout;
        private ImageView headView;
        private ImageView sayHelloIcon;
        private ImageView sendMsgIcon;
        private ImageView voiceIcon;
        private ImageView sex;
        private TextView age;
        /**
         * Assigned at the end of onBindViewHolder; it is not cleared when a bean has no user.
         */
        public UserBaseBean userBase;
        private TextView distance;
        private TextView tv_nick;
        private LinearLayout yf_green;
        private ImageView img_yuanfen_hot_icon;
        private ImageView yuanfen_countrt_im;
        private TextView home_item_address_tv;
        private MyViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(ViewResourceIds.yf_grid_item_layout_1);
            headView = itemView.findViewById(ViewResourceIds.iv_grid_item_layout_1);
            sayHelloIcon = itemView.findViewById(ViewResourceIds.iv_grid_item_sayhello_icon_1);
            sendMsgIcon = itemView.findViewById(ViewResourceIds.iv_grid_item_sendmsg_icon_1);
            voiceIcon = itemView.findViewById(ViewResourceIds.iv_grid_item_voice_icon_1);
            sex = itemView.findViewById(ViewResourceIds.yf_grid_item_sex_1);
            age = itemView.findViewById(ViewResourceIds.yf_grid_item_age_1);
            distance = itemView.findViewById(ViewResourceIds.yf_grid_item_distance_1);
            tv_nick = itemView.findViewById(ViewResourceIds.tv_grid_item_nick_1);
            yf_green = itemView.findViewById(ViewResourceIds.yf_grid_item_green_1);
            img_yuanfen_hot_icon = itemView.findViewById(ViewResourceIds.img_yuanfen_hot_icon);
            yuanfen_countrt_im = itemView.findViewById(ViewResourceIds.yuanfen_countrt_im);
            home_item_address_tv = itemView.findViewById(ViewResourceIds.home_item_address_tv);
        }
    }
}
