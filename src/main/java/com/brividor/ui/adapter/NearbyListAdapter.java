/*
 * Shows nearby users as RecyclerView rows and handles the actions on each row: say hello, open
 * chat, start a voice or video call, preview photos and open the user. onCreateViewHolder inflates
 * the row and looks up its views once, and onBindViewHolder fills them from the user's
 * UserBaseBean. The greeting flag on UserBaseBean is shared state: bindHelloBtn reads it to choose
 * the hi button's icon and click action, and sayHello changes it from the server reply and then
 * binds the button again. Rows come from setDatas, which appends, and clearDatas, which empties
 * the list.
 */
package com.brividor.ui.adapter;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brividor.LayoutRes;
import com.brividor.DrawableIds;
import com.brividor.StringRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.model.bean.AreaBean;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.NearbyUserBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.request.SayHelloRequest;
import com.brividor.model.response.SayHelloResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.AnimationHelper;
import com.brividor.util.GlideImageLoader;
import com.brividor.util.UiUtils;
import com.brividor.widget.FullyGridLayoutManager;
import com.brividor.widget.RippleBackground;
import com.brividor.widget.imageselect.MyImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds NearbyUserBean rows through the host TrinkBaseActivity, which also loads images, shows the
 * loading dialog and starts chats and calls.
 */
public class NearbyListAdapter extends RecyclerView.Adapter<NearbyListAdapter.MyViewhorder> {
    /**
     * Created empty in the constructor and never replaced, so getItemCount and clearDatas can use
     * it without a null check.
     */
    private List<NearbyUserBean> dataList;
    private TrinkBaseActivity mActivity;
    private NearbyItemClickListener listener;
    /**
     * One URL list for the whole adapter. Every photo click clears it and fills it again before
     * the preview opens, so it only ever holds the photos of the row that was clicked last.
     */
    private  List<String> imUrl;
    public NearbyListAdapter(TrinkBaseActivity mActivity) {
        this.mActivity = mActivity;
        dataList = new ArrayList<>();
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Adds the new users after the ones already listed. No change notification is sent from this
     * method.
     */
    public void setDatas(List<NearbyUserBean> datas){
        dataList.addAll(datas);
    }


    public void setOnNearbyItemClickListener(NearbyItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(MyViewhorder holder, int position) {
        // A null entry, or a user without a UserBaseBean, leaves the recycled row's views as they
        // were. Only the fields guarded below are updated.
        final NearbyUserBean nearbyUser = dataList.get(position);
        if (nearbyUser != null) {
            UserBaseBean member = nearbyUser.getUserBase();
            if (member != null) {
                //获取图片列表
                List<ImageBean> list = member.getListImage();
                // Rows with a photo strip are made taller: the head image is sized 105 by 140 and
                // the row is 140 high. Rows without one use 100. Both branches set the size, so a
                // recycled row never keeps the size of its previous user.
                if (list != null && list.size() > 0) {
                    //调节图片的大小
                    UiUtils.getInstance().setViewSize(mActivity, holder.iv_userHead, 105, 140);
                    UiUtils.getInstance().setViewHeight(mActivity, holder.nearby_rl, 140);
                } else {
                    //调节图片的大小
                    UiUtils.getInstance().setViewSize(mActivity, holder.iv_userHead, 105, 100);
                    UiUtils.getInstance().setViewHeight(mActivity, holder.nearby_rl, 100);
                }
                //设置用户头像，优先取原图，否则取缩略图
                ImageBean imageBean = member.getImage();
                if (imageBean != null) {
                    // Uses the full image URL when it is non-empty and falls back to the thumbnail
                    // URL otherwise. The thumbnail can be null too, and that is passed on to the
                    // loader.
                    String mainImageUrl = imageBean.getImageUrl();
                    if (StringUtils.isEmpty(mainImageUrl)) {
                        mainImageUrl = imageBean.getThumbnailUrl();
                    }
                    //修改图片的尺寸 500改为260
                    if (mainImageUrl != null) {
                        // Matches only the exact query "&w=500&h=500". For example
                        // "...?id=7&w=500&h=500" becomes "...?id=7&w=260&h=260". URLs written in
                        // any other form are left unchanged.
                        mainImageUrl = mainImageUrl.replace("&w=500&h=500", "&w=260&h=260");
                    }
                    GlideImageLoader.getInstance().loadCroppedDefault(mActivity, holder.iv_userHead, mainImageUrl, 20);
                } else {
                    // With no image bean, the loader is still called with a null URL so the
                    // recycled ImageView is overwritten instead of showing the previous user's
                    // head.
                    GlideImageLoader.getInstance().loadCroppedDefault(mActivity, holder.iv_userHead, null, 20);
                }
                //设置昵称
                holder.userNickName.setText(member.getNickName());
                /*判断用户是否在线*/
                if (member.getOnlineState()==1){
                    holder.ll_online.setVisibility(View.VISIBLE);
                }else {
                    holder.ll_online.setVisibility(View.GONE);
                }
                //设置性别图标
                if (member.getGender() == 0) {
                    holder.iv_sex_icon.setBackgroundResource(DrawableIds.nearby_boy_icon);
                    holder.rv_sex_age.setBackgroundResource(DrawableIds.nearby_item_sex_boy_bg);
                    holder.userAge.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    holder.iv_sex_icon.setBackgroundResource(DrawableIds.home_pager_boy_im);
                    holder.rv_sex_age.setBackgroundResource(DrawableIds.nearby_item_sex_boy_bg);
                    holder.userAge.setTextColor(Color.parseColor("#FFFFFF"));
                }

                //设置年龄
                holder.userAge.setText(String.valueOf(member.getAge()));

                //设置距离
                String distance = dataList.get(position).getDistance();
                // An empty distance hides the whole distance block. Otherwise the text is parsed
                // as HTML, so markup in the server string is rendered rather than shown.
                if (StringUtils.isEmpty(distance)) {
                    holder.rv_Dis.setVisibility(View.GONE);
                } else {
                    holder.userDis.setText(Html.fromHtml(distance +""));
                    holder.rv_Dis.setVisibility(View.VISIBLE);
                }

                //设置签名信息
                String sign = member.getMonologue();
                if (StringUtils.isEmpty(sign)) {
                    holder.tv_desc.setVisibility(View.GONE);
                } else {
                    holder.tv_desc.setText(Html.fromHtml(sign +""));
                    holder.tv_desc.setVisibility(View.VISIBLE);
                }
                //设置是否VIP
                if (member.getIsVipUser()==1){
                    holder.nearby_person_isvip_im.setVisibility(View.VISIBLE);
                }else {
                    holder.nearby_person_isvip_im.setVisibility(View.GONE);
                }

                //设置国旗
                AreaBean areaBean = member.getArea();
                // The flag view is hidden when the area is null. If the area exists, its logo URL
                // is loaded whatever its value.
                if (areaBean != null) {
                    holder.neaeby_country_im.setVisibility(View.VISIBLE);
                    GlideImageLoader.getInstance().loadCrossFadeCropped(mActivity, holder.neaeby_country_im, areaBean.getCountryLogo());
                } else {
                    holder.neaeby_country_im.setVisibility(View.GONE);
                }

                //设置hello按钮
                bindHelloBtn(member, holder);


                //vvBtnType:音视频按钮显示 0：不显示，1：语音，2：视频
                final int vvButtonType = member.getVvBtnType();
                // Types 1 and 2 show the call button with different backgrounds and icons, and
                // both start the pulse and ripple animations. Any other value hides the button.
                if (vvButtonType == 1) {
                    holder.rv_btn_voice.setBackgroundResource(DrawableIds.home_pager_viceo_im);
                    holder.iv_voice_icon.setBackgroundResource(DrawableIds.online_call_icon);
                    holder.rv_btn_voice.setVisibility(View.VISIBLE);
                    //开启定时呼叫的动画效果
                    AnimationHelper.getInstance().startPulseAnimation(holder.iv_voice_icon);
                    //开启水波纹效果
                    AnimationHelper.getInstance().toggleRipple(holder.rb_person_ripplr, 1);
                } else if(vvButtonType == 2) {
                    holder.rv_btn_voice.setBackgroundResource(DrawableIds.home_pager_video_im);
                    holder.iv_voice_icon.setBackgroundResource(DrawableIds.online_video_icon);
                    holder.rv_btn_voice.setVisibility(View.VISIBLE);
                    //开启定时呼叫的动画效果
                    AnimationHelper.getInstance().startPulseAnimation(holder.iv_voice_icon);
                    //开启水波纹效果
                    AnimationHelper.getInstance().toggleRipple(holder.rb_person_ripplr, 1);
                }else {
                    // The hidden branch stops no animation. toggleRipple is only ever called with
                    // 1 here.
                    holder.rv_btn_voice.setVisibility(View.GONE);
                }

                //如果有图片那么显示图片
                if (member.getListImage() != null && member.getListImage().size() > 0) {
                    holder.nearby_photo_recycleview.setVisibility(View.VISIBLE);
                    // The layout manager and the image adapter are created anew on each bind, so a
                    // recycled row never keeps the previous user's photos.
                    holder.nearby_photo_recycleview.setLayoutManager(new FullyGridLayoutManager(mActivity, 3));
                    NearbyImageAdapter adapter = new NearbyImageAdapter();
                    // getImageData limits the strip to the first three images.
                    adapter.setList(getImageData(member.getListImage()));
                    holder.nearby_photo_recycleview.setAdapter(adapter);

                    //点击图片打开大图预览
                    adapter.setOnItemClickListener((adapter1, view, position1) -> {
                        // position1 is a position in the inner image adapter, which holds at most
                        // three items, so it indexes into the list rebuilt just below.
                        if (getImageData(member.getListImage()).size() > 0) {
                            if (imUrl == null) {
                                imUrl = new ArrayList<>();
                            } else {
                                imUrl.clear();
                            }

                            // Copies the full-size URLs of at most the first three images, the
                            // same items the strip shows. For example, with five images positions
                            // 0 to 2 are added.
                            if (getImageData(member.getListImage()) != null && getImageData(member.getListImage()).size() > 3) {
                                for (int i = 0; i < 3; i++) {
                                    imUrl.add(getImageData(member.getListImage()).get(i).getImageUrl());
                                }
                            } else {
                                for (int i = 0; i < getImageData(member.getListImage()).size(); i++) {
                                    imUrl.add(getImageData(member.getListImage()).get(i).getImageUrl());

                                }
                            }
                            // indexOf returns the first index of the clicked URL. If two photos
                            // share a URL, the preview opens at the earlier one.
                            MyImagePreviewActivity.start(mActivity, (ArrayList<String>) imUrl, imUrl.indexOf(imUrl.get(position1)));

                        }
                    });
                } else {
                    holder.nearby_photo_recycleview.setVisibility(View.GONE);
                }

                holder.rv_btn_voice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button type was captured when the row was bound. Type 1 calls
                        // videoChatLaunchApply with 2 and type 2 calls it with 1, both with 4 as
                        // the last argument.
                        if(vvButtonType == 1) {
                            mActivity.videoChatLaunchApply(member, 2, 4);
                        } else if(vvButtonType == 2) {
                            mActivity.videoChatLaunchApply(member, 1, 4);
                        }
                    }
                });
            }

            // Set even when the user base is null. The listener receives the whole NearbyUserBean
            // and is skipped when none is registered.
            holder.rv_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null)
                    listener.onClickItem(nearbyUser);
                }
            });

            if (member != null) {
                // Runs after bindHelloBtn, so the hi button's final background comes from btnType
                // (2 shows the hi icon, anything else the message icon). The click action still
                // comes from isSayHello.
                if (member.getBtnType()==2){
                    holder.iv_btn_hi.setBackgroundResource(DrawableIds.home_pager_hi_im);
                }else {
                    holder.iv_btn_hi.setBackgroundResource(DrawableIds.home_page_senmess_im);
                }
            }


            // Saved so that a later server reply can tell whether this holder still shows the same
            // user.
            holder.nearbyUser = nearbyUser;
        }

    }


    @Override
    public MyViewhorder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets its child views looked up once here. onBindViewHolder only reads these
        // fields.
        View view = View.inflate(mActivity, LayoutRes.nearby_person_list_item, null);
        MyViewhorder holder = new MyViewhorder(view);
        holder.rv_item = (RelativeLayout) view.findViewById(ViewResourceIds.rv_nearby_person_item);
        holder.iv_userHead = (ImageView) view.findViewById(ViewResourceIds.iv_nearby_person_item_headphoto);
        holder.ll_online = (LinearLayout) view.findViewById(ViewResourceIds.rv_nearby_person_item_online);
        holder.userNickName = (TextView) view.findViewById(ViewResourceIds.tv_nearby_person_item_nickname);
        holder.rv_sex_age = (RelativeLayout) view.findViewById(ViewResourceIds.rv_nearby_person_item_sex);
        holder.iv_sex_icon = (ImageView) view.findViewById(ViewResourceIds.iv_nearby_person_item_sex);
        holder.userAge = (TextView) view.findViewById(ViewResourceIds.tv_nearby_person_item_age);
        holder.rv_Dis = (RelativeLayout) view.findViewById(ViewResourceIds.rv_nearby_person_item_distance);
        holder.userDis = (TextView) view.findViewById(ViewResourceIds.tv_nearby_person_item_distance);
        holder.tv_desc = (TextView) view.findViewById(ViewResourceIds.tv_nearby_person_item_desc);
        holder.divideView = (View) view.findViewById(ViewResourceIds.divide);
        holder.iv_btn_hi = (ImageView) view.findViewById(ViewResourceIds.iv_nearby_person_item_hi);
        holder.rv_btn_voice = (RelativeLayout) view.findViewById(ViewResourceIds.rv_nearby_person_item_voice);
        holder.iv_voice_icon = (ImageView) view.findViewById(ViewResourceIds.iv_nearby_person_item_voice);
        holder.rb_person_ripplr = (RippleBackground) view.findViewById(ViewResourceIds.rb_person_ripplr);
        holder.nearby_person_isvip_im = (ImageView) view.findViewById(ViewResourceIds.nearby_person_isvip_im);
        holder.neaeby_country_im = (ImageView) view.findViewById(ViewResourceIds.neaeby_country_im);
        holder.nearby_photo_recycleview = (RecyclerView) view.findViewById(ViewResourceIds.nearby_photo_recycleview);
        holder.nearby_rl = (RelativeLayout) view.findViewById(ViewResourceIds.nearby_rl);

        return holder;
    }

    /**
     * Sends one greeting to member. If they have already been greeted, it only shows the
     * already-greeted toast and makes no request.
     */
    private void sayHello(UserBaseBean member, MyViewhorder holder) {
        if (member != null && mActivity != null) {
            if (member.isSayHello()) {
                AppUtils.showToast(mActivity.getString(StringRes.str_sayhello_b));
                return;
            }
            final String toUserId = member.getId();
            // The request carries the target user id and the constant 9.
            SayHelloRequest request = new SayHelloRequest(toUserId, 9);
            //开始打招呼
            ApiClient.getInstance().sayHello(request, SayHelloResponse.class, new HttpCallback() {
                @Override
                public void onResponeStart(String url) {
                    //开启进度条
                    mActivity.showLoadingDialog("");
                }

                @Override
                public void onSuccess(String url, Object data) {
                    //关闭进度条
                    mActivity.dismissLoadingDialog();

                    // Only the reply for this greeting path is handled. Other URLs close the
                    // dialog and do nothing else.
                    if ("/headsetmsg/headsetsayHello".equals(url)) {
                        if (!(data instanceof SayHelloResponse)) {
                            AppUtils.showToast(mActivity.getString(StringRes.str_sayhello_error));
                            return;
                        }

                        SayHelloResponse resp = (SayHelloResponse) data;

                        if (resp == null) {
                            AppUtils.showToast(mActivity.getString(StringRes.str_sayhello_error));
                            return;
                        }
                        // 1 marks the user as greeted and 0 marks them as not greeted. Any other
                        // value leaves the flag unchanged but still binds the button again below.
                        if (resp.getIsSucceed() == 1) {
                            member.setSayHello(true);
                            AppUtils.showToastRes(StringRes.str_sayhello_b);
                        } else if (resp.getIsSucceed() == 0) {
                            member.setSayHello(false);
                            AppUtils.showToast(resp.getMsg());
                        }
                        // Compares by reference because the holder may have been recycled for
                        // another user while the request was running. In that case the row is left
                        // alone and the new flag shows on the next bind.
                        if (holder.nearbyUser != null && holder.nearbyUser.getUserBase() == member) {
                            bindHelloBtn(member, holder);
                        }
                    }

                }

                @Override
                public void onLoading(String url, long count, long current) {

                }

                @Override
                public void onFailure(String url, Throwable error, int errorNo, String strMsg) {
                    mActivity.dismissLoadingDialog();
                    // Clears the flag and redraws every row, not only the one that sent the
                    // greeting.
                    member.setSayHello(false);
                    notifyDataSetChanged();
                    if (!StringUtils.isEmpty(strMsg)) {
                        AppUtils.showToast(strMsg);
                    }
                }
            });
        } else {
            // Reached when member or mActivity is null. It shows the same already-greeted text.
            AppUtils.showToast(mActivity.getString(StringRes.str_sayhello_b));
        }

    }


    /**
     * The boolean is read once here and captured by the listener. After the flag changes, this
     * method must run again, or the button keeps its old action. sayHello does that after a reply.
     */
    public void bindHelloBtn(final UserBaseBean member, MyViewhorder holder) {
        if (member == null) {
            return;
        }
        //是否已打招呼,true表示已打招呼，false表示可打招呼
        // isSayHello true表示要对已经打过招呼的进行点击，false表示要对未打招呼的进行点击
        final boolean isSayHello = member.isSayHello();
        // True shows the message icon and a click opens the message page. False shows the hi icon
        // and a click sends a greeting.
        if (isSayHello) {
            holder.iv_btn_hi.setBackgroundResource(DrawableIds.home_page_senmess_im);
        } else {
            holder.iv_btn_hi.setBackgroundResource(DrawableIds.home_pager_hi_im);
        }
        holder.iv_btn_hi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSayHello) {
                    mActivity.jumpMessagePage(member);
                } else {
                    sayHello(member, holder);
                }
            }
        });
    }

    /**
     * The list is never null, so clearing always happens and the whole view is refreshed.
     */
    public void clearDatas(){
        if (dataList!=null){
            dataList.clear();
            notifyDataSetChanged();
        }
    }


    /**
     * Receives the tapped row's NearbyUserBean.
     */
    public interface NearbyItemClickListener {
        void onClickItem(NearbyUserBean uBean);
    }


    /**
     * Holds views that onCreateViewHolder fills, and nearbyUser, which onBindViewHolder sets.
     */
    public class MyViewhorder extends RecyclerView.ViewHolder {
        RelativeLayout rv_item;
        ImageView iv_userHead;
        LinearLayout ll_online;
        RelativeLayout rv_sex_age;
        ImageView iv_sex_icon;
        TextView userAge;
        TextView userNickName;
        TextView userDis;
        RelativeLayout rv_Dis;
        TextView tv_desc;
        RelativeLayout rv_btn_voice;
        ImageView iv_btn_hi;
        ImageView iv_voice_icon;
        RippleBackground rb_person_ripplr;
        View divideView;
        /**
         * The user currently shown. sayHello compares against it to skip updating a holder that
         * has been recycled.
         */
        NearbyUserBean nearbyUser;
        ImageView nearby_person_isvip_im;
        ImageView neaeby_country_im;//国家图片
        RecyclerView nearby_photo_recycleview;//图片列表
        RelativeLayout nearby_rl;

        public MyViewhorder(@NonNull View itemView) {
            super(itemView);
        }
    }
    /**
     * 最多显示3张图片
     */
    public List<ImageBean> getImageData(List<ImageBean> uImage) {
        // Returns a new list each time: the first three items when there are more than three,
        // otherwise a copy of all of them. Null gives an empty list. For example, 5 images give
        // indices 0 to 2 and 2 images give both.
        List<ImageBean> newList = new ArrayList<>();
        if (uImage != null && uImage.size() > 3) {
            for (int i = 0; i < 3; i++) {
                newList.add(uImage.get(i));
            }
        } else {
            if (uImage != null) {
                // newList is still empty here, so the copy starts at index 0.
                newList.addAll(newList.size(), uImage);
            }

        }
        return newList;
    }
}
