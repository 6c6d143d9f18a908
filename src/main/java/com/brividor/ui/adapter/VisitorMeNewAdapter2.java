/*
 * Shows recent visitors in one of two row styles, chosen by isPayState. The value 1 gives full
 * rows with avatar, nickname, gender icon, signature and a video-call button. Any other value
 * gives blurred avatars that only report taps through the item listener. The flag decides the
 * layout in onCreateViewHolder, how many entries setData keeps, and which fields onBindViewHolder
 * fills. It therefore has to be set before data is added and rows are created. Entries build up in
 * seeMeArr across setData calls until clear empties them.
 */
package com.brividor.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.model.bean.SeeMeBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.GlideImageLoader;

import java.util.ArrayList;

/**
 * 最近来访
 */
public class VisitorMeNewAdapter2 extends RecyclerView.Adapter<VisitorMeNewAdapter2.MyViewhorder> {

    /**
     * The host activity supplies the context for inflating rows and loading images, and it handles
     * the video-call and profile navigation started from rows.
     */
    TrinkBaseActivity activity;
    private ArrayList<SeeMeBean> seeMeArr;
    /**
     * Only 1 selects the member behaviour; every other value, including the default 0, is treated
     * as non-member.
     */
    private int isPayState;//控制会员和非会员的效果状态
    /**
     * Holds only the most recently inflated row view; each holder keeps its own reference to its
     * row.
     */
    private View view;

    private OnItemClickLintent lintent;

    public void setOnItemClickLintent(OnItemClickLintent lintent) {
        this.lintent = lintent;
    }

    /**
     * Called when a non-member row is tapped, with the visitor entry bound to that row.
     */
    public interface OnItemClickLintent {

        void onItemClick(SeeMeBean seeMe);

    }


    /**
     * 设置用户头像
     */
    private void setUserHeadPhoto(ImageView imageView, UserBaseBean baseBean, LinearLayout look, int position) {
        // The placeholder is loaded first and the look badge hidden, so a recycled row drops the
        // previous visitor's photo. Both are replaced only when a non-empty thumbnail URL exists.
        GlideImageLoader.getInstance().loadBlurredCircle(activity, imageView, null);
        look.setVisibility(View.GONE);
        if (baseBean != null) {
            if (baseBean.getImage() != null) {
                String thumbnailUrl = baseBean.getImage().getThumbnailUrl();
                if (!StringUtils.isEmpty(thumbnailUrl)) {
                    GlideImageLoader.getInstance().loadBlurredCircle(activity, imageView, thumbnailUrl);
                    look.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Empties the entries and redraws the list, so the next setData starts from nothing.
     */
    public void clear() {
        if (seeMeArr != null) {
            seeMeArr.clear();
            notifyDataSetChanged();
        }
    }

    public int getIsPayState() {
        return isPayState;
    }

    @Override
    public int getItemCount() {
        // seeMeArr is created in the constructor and only ever cleared, never reassigned.
        return seeMeArr.size();
    }

    public VisitorMeNewAdapter2(TrinkBaseActivity activity) {
        this.activity = activity;
        seeMeArr = new ArrayList<>();
    }

    //这里加上新的数据-----》显示指定数量的头像
    public void setData(ArrayList<SeeMeBean> moreArr) {
        // Members get every new entry appended. Non-members get at most four per call: a batch of
        // 10 adds only its first four, while a batch of 3 is added whole. The limit applies to
        // each call, not to the total kept. The adapter is not notified here, so refreshing is
        // left to the caller.
        if (isPayState == 1) {//已开通vip
            if (moreArr != null) {
                seeMeArr.addAll(seeMeArr.size(), moreArr);
            }
        } else {//未开通vip--》4个
            if (moreArr != null && moreArr.size() > 4) {
                for (int i = 0; i < 4; i++) {
                    seeMeArr.add(moreArr.get(i));
                }
            } else {
                if (moreArr != null && moreArr.size() >= 0) {
                    seeMeArr.addAll(seeMeArr.size(), moreArr);
                }
            }

        }
    }

    /**
     * Holds the views of either row style. onCreateViewHolder fills only the fields of the layout
     * it inflated and leaves the others null, which is why binding checks item and item_all_layout
     * before use.
     */
    public class MyViewhorder extends RecyclerView.ViewHolder {

        /**
         * The visitor entry last bound to a non-member row.
         */
        public SeeMeBean seeMe;
        ImageView userHead;
        LinearLayout look;

        RelativeLayout item;
        RelativeLayout item_all_layout;
        ImageView iv_visit_head_image;//头像
        TextView tv_firend_name_tv;//用户昵称
        ImageView firend_gender_image;//性别
        TextView tv_firend_signature_tv;//用户签名
        ImageView video_image;//拨号图片----》视频

        public MyViewhorder(@NonNull View itemView) {
            super(itemView);
        }
    }


    public void setIsPayState(int isPayState) {
        this.isPayState = isPayState;
    }

    @Override
    public void onBindViewHolder(MyViewhorder holder, final int position) {
        // Any exception thrown while binding is printed, and the row keeps whatever was set before
        // it, so one bad entry does not stop the list from drawing.
        try {
            final SeeMeBean info = seeMeArr.get(position);
            final UserBaseBean userBase = info.getUserBase();//这里面是用户的详细信息
            // This branch has to match the layout chosen in onCreateViewHolder, because each side
            // reads only the holder fields that its layout set.
            if (isPayState != 1) {
                setUserHeadPhoto(holder.userHead, userBase, holder.look, position);
                holder.seeMe = info;
                if (holder.item != null) {
                    holder.item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (lintent != null) {
                                lintent.onItemClick(info);
                            }
                        }
                    });
                }
            } else {//能看到列表
                String thumbnailUrl = userBase.getImage().getThumbnailUrl();
                GlideImageLoader.getInstance().loadCircle(activity, holder.iv_visit_head_image, thumbnailUrl);
                holder.tv_firend_name_tv.setText(userBase.getNickName());
                // Gender 1 shows the girl icon; any other value shows the boy icon.
                if (userBase.getGender() == 1) {
                    holder.firend_gender_image.setBackgroundResource(DrawableIds.ranking_girl_icon);
                } else {
                    holder.firend_gender_image.setBackgroundResource(DrawableIds.ranking_boy_icon);
                }
                holder.tv_firend_signature_tv.setText(userBase.getMonologue());
                //设置显示打电话的按钮
                if (userBase.getVvBtnType() == 0) {
                    // VvBtnType 0 hides the call button. Type 1 shows the incoming-call icon and
                    // type 2 the dial icon, and each passes a different first argument to
                    // videoChatLaunchApply. Any other value leaves the button as the recycled row
                    // had it.
                    holder.video_image.setVisibility(View.GONE);
                } else if (userBase.getVvBtnType() == 1) {
                    holder.video_image.setVisibility(View.VISIBLE);
                    holder.video_image.setBackgroundResource(DrawableIds.video_refuse_nor);
                    //来电
                    holder.video_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.videoChatLaunchApply(userBase, 2, 3);
                        }
                    });
                } else if (userBase.getVvBtnType() == 2) {
                    holder.video_image.setVisibility(View.VISIBLE);
                    holder.video_image.setBackgroundResource(DrawableIds.online_private_video_icon);
                    //拨号
                    holder.video_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.videoChatLaunchApply(userBase, 1, 3);
                        }
                    });
                }

            }

            // Only the member layout sets item_all_layout, so only member rows open the visitor's
            // profile space.
            if (holder.item_all_layout != null) {
                holder.item_all_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.jumpUserSpace(userBase, 7);//去用户空间
                    }
                });

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public MyViewhorder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is picked from isPayState, not from viewType, so holders created before the
        // flag changes keep their old layout.
        MyViewhorder holder = null;
        if (isPayState != 1) {
            view = View.inflate(activity, LayoutRes.visitor_item_v2, null);
            holder = new MyViewhorder(view);
            holder.userHead = (ImageView) view.findViewById(ViewResourceIds.iv_visit_head);
            holder.look = (LinearLayout) view.findViewById(ViewResourceIds.ll_visit_look);
            holder.item = (RelativeLayout) view.findViewById(ViewResourceIds.item);
        } else {
            view = View.inflate(activity, LayoutRes.visitor_item_v3, null);
            holder = new MyViewhorder(view);
            holder.item_all_layout = (RelativeLayout) view.findViewById(ViewResourceIds.item_all_layout);
            holder.iv_visit_head_image = (ImageView) view.findViewById(ViewResourceIds.iv_visit_head_image);
            holder.tv_firend_name_tv = (TextView) view.findViewById(ViewResourceIds.tv_firend_name_tv);
            holder.firend_gender_image = (ImageView) view.findViewById(ViewResourceIds.firend_gender_image);
            holder.tv_firend_signature_tv = (TextView) view.findViewById(ViewResourceIds.tv_firend_signature_tv);
            holder.video_image = (ImageView) view.findViewById(ViewResourceIds.video_image);
        }
        return holder;
    }


}
