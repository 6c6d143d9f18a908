/*
 * Lists SeeMeBean entries as rows with avatar, name, age, monologue, country logo and online
 * badge. setData appends to an internal list and clearData empties it, but only clearData
 * refreshes the view, so callers notify after appending. The avatar is blurred unless setIsVipData
 * stored 1. The video icon instead checks the logged-in user from TrinkApplication at tap time:
 * non-VIP users get a logged event and an intercept dialog, VIP users start a video chat. Tapping
 * the row reports the entry and its bind-time position to the registered listener.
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

import com.brividor.LayoutRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.model.bean.SeeMeBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.BranchTracker;
import com.brividor.util.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MessageLikeMeAdapter extends RecyclerView.Adapter<MessageLikeMeAdapter.MessageLiskeViewhorder> {

    public UserBaseBean userBase;
    /**
     * Used for image loading and for the dialog and video-chat calls in the click handlers.
     */
    TrinkBaseActivity mActivity;
    /**
     * Created empty in the constructor and never replaced, only appended to or cleared.
     */
    private List<SeeMeBean> seeMeArr;
    private MessageLikeMeItemClickListener listener;
    /**
     * 1 shows the avatar unblurred; any other value, including the default 0, blurs it.
     */
    private int isVip;

    public MessageLikeMeAdapter(TrinkBaseActivity activity) {
        this.mActivity = activity;
        seeMeArr = new ArrayList<>();
    }

    public void clearData() {
        seeMeArr.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return seeMeArr.size();
    }

    /**
     * A null list is ignored. Entries are appended after existing ones and nothing is notified, so
     * the caller must refresh the adapter.
     */
    public void setData(ArrayList<SeeMeBean> data) {
        if (data != null) {
            seeMeArr.addAll(data);
        }
    }

    /**
     * Takes effect on the next bind; no refresh is triggered here.
     */
    public void setIsVipData(int isVipUser) {
        this.isVip = isVipUser;
    }

    public void setOnMessageLikeMeItemClickListener(MessageLikeMeItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull MessageLiskeViewhorder holder, final int position) {
        final SeeMeBean info = seeMeArr.get(position);
        // An entry without a user base clears the recycled holder's texts and click listeners.
        if (null == info || null == info.getUserBase()) {
            holder.user_names.setText("");
            holder.like_me_user_ages.setText("");
            holder.monologue_text_views.setText("");
            holder.msg_video_icons.setOnClickListener(null);
            holder.itemView.setOnClickListener(null);
            return;
        }
        UserBaseBean baseBean = info.getUserBase();
        // Depends on the flag from setIsVipData, not on the logged-in user checked in the video
        // click.
        if (isVip != 1) {
            GlideImageLoader.getInstance().loadBlurredCircle(mActivity, holder.like_me_user_icons, baseBean.getImage().getThumbnailUrl());
        } else {
            GlideImageLoader.getInstance().loadCircle(mActivity, holder.like_me_user_icons, baseBean.getImage().getThumbnailUrl());
        }
        // 名字
        holder.user_names.setText(baseBean.getNickName());
        // Appending "" makes a String; setText(int) would treat the age as a resource id.
        holder.like_me_user_ages.setText(baseBean.getAge() + "");
        // 想说什么
        String monologue = baseBean.getMonologue();
        holder.monologue_text_views.setText(monologue);
        // The logo is hidden when there is no area, so a recycled row does not keep another user's
        // flag.
        if (baseBean.getArea() != null) {
            holder.message_likeme_country_logo.setVisibility(View.VISIBLE);
            GlideImageLoader.getInstance().loadCrossFadeCropped(mActivity, holder.message_likeme_country_logo, baseBean.getArea().getCountryLogo());
        } else {
            holder.message_likeme_country_logo.setVisibility(View.GONE);
        }

        // 是不是在线
        int onlineState = baseBean.getOnlineState();
        if (onlineState == 1) { //在线
            holder.friend_user_is_online_bg_layout.setVisibility(View.VISIBLE);
            holder.friend_user_is_online_tv.setVisibility(View.VISIBLE);
        } else {
            holder.friend_user_is_online_bg_layout.setVisibility(View.GONE);
            holder.friend_user_is_online_tv.setVisibility(View.GONE);
        }

        //视频按钮
        holder.msg_video_icons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user base and the current user's VIP status are read at tap time. Without a
                // logged-in user the tap does nothing.
                if (info.getUserBase() != null) {
                    UserBaseBean user = TrinkApplication.getInstance().getCurrentUser();
                    if (user != null) {
                        if (user.getIsVipUser() != 1) {
                            BranchTracker.getInstance().logCustomEvent("MyVisitorIntercept");
                            mActivity.showInterceptVipDialog(2);
                        } else {
                            mActivity.videoChatLaunchApply(info.getUserBase(), 1, 3);
                        }
                    }
                }
            }
        });

        //item点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound.
                if (null != listener) {
                    listener.onClickItem(info, position);
                }
            }
        });
    }

    @NonNull
    @Override
    public MessageLiskeViewhorder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The sign layout and sign icon looked up below are not touched in onBindViewHolder.
        View view = View.inflate(mActivity, LayoutRes.personal_like_me_adapter_layout, null);
        MessageLiskeViewhorder vhorder = new MessageLiskeViewhorder(view);
        vhorder.like_me_user_icons = view.findViewById(ViewResourceIds.like_me_user_icon);
        vhorder.user_names = view.findViewById(ViewResourceIds.user_name);
        vhorder.like_me_sign_layout = view.findViewById(ViewResourceIds.like_me_sign_layout);
        vhorder.like_me_user_signs = view.findViewById(ViewResourceIds.like_me_user_sign);
        vhorder.like_me_user_ages = view.findViewById(ViewResourceIds.like_me_user_age_tv);
        vhorder.monologue_text_views = view.findViewById(ViewResourceIds.monologue_text_view);
        vhorder.msg_video_icons = view.findViewById(ViewResourceIds.msg_video_icon);
        vhorder.message_likeme_country_logo = view.findViewById(ViewResourceIds.message_likeme_country_logo);
        vhorder.friend_user_is_online_bg_layout = view.findViewById(ViewResourceIds.friend_user_is_online_bg_layout);
        vhorder.friend_user_is_online_tv = view.findViewById(ViewResourceIds.friend_user_is_online_tv);
        return vhorder;
    }

    public interface MessageLikeMeItemClickListener {
        void onClickItem(SeeMeBean bean, int position);
    }

    public class MessageLiskeViewhorder extends RecyclerView.ViewHolder {
        ImageView like_me_user_icons;
        TextView user_names;
        LinearLayout like_me_sign_layout;
        ImageView like_me_user_signs;
        TextView like_me_user_ages;
        TextView monologue_text_views;
        ImageView msg_video_icons;
        ImageView message_likeme_country_logo;
        RelativeLayout friend_user_is_online_bg_layout;
        TextView friend_user_is_online_tv;

        public MessageLiskeViewhorder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
