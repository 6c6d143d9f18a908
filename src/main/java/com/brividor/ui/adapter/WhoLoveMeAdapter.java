/*
 * Lists the users who liked the current user, showing nickname, time, an optional label and an
 * avatar. Each row is locked or unlocked depending on isLookLikeMe. With the flag at 0, every row
 * shows a lock and a blurred avatar, and a tap on the name, avatar or pair button calls onUnlock.
 * With any other value the avatar is sharp, and only the pair button reacts, calling onMatchClick
 * with that row's user. The list is held by reference, so removeMatchUser changes the caller's
 * list too.
 */
package com.brividor.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.model.response.WhoLoveMeResponse;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.GlideImageLoader;
import com.brividor.widget.viewflow.AutoNextLineLinearlayout;

import java.util.List;

/**
 *
 *    谁喜欢我
 */
public class WhoLoveMeAdapter extends RecyclerView.Adapter<WhoLoveMeAdapter.MyViewhorder> {

    private OnItemClickLintent lintent;

    /**
     * Kept as the same object the caller passed in, so changes from either side show up in both
     * places.
     */
    private List<WhoLoveMeResponse.UserLikeMeViewsBean> list;
    private TrinkBaseActivity context;

    /**
     * 0 means the user may not yet see who liked them; any other value unlocks the rows.
     */
    private  int isLookLikeMe;

    public WhoLoveMeAdapter(TrinkBaseActivity context, List<WhoLoveMeResponse.UserLikeMeViewsBean> list, int isLookLikeMe) {
        this.context = context;
        this.list = list;
        this.isLookLikeMe=isLookLikeMe;
        notifyDataSetChanged();
    }

    /**
     * 设置喜欢我的人的标签
     */
    private void setInfoTags(LayoutInflater inflater, List<String> tags,
                             AutoNextLineLinearlayout autoTagsLay) {
        // Old tag views are removed first, since the container is reused across rows. A null or
        // empty tag list hides the container instead of leaving it blank.
        autoTagsLay.removeAllViews();

        if (tags != null && tags.size() != 0) {
            for (int i = 0; i < tags.size(); i++) {
                View view = inflater.inflate(LayoutRes.online_play_tag_item, null);
                ((TextView) view.findViewById(ViewResourceIds.tv_text_tag)).setText(tags.get(i));
                autoTagsLay.addView(view);
            }
            // The container is set to take neither focus nor clicks itself.
            autoTagsLay.setFocusable(false);
            autoTagsLay.setClickable(false);
            autoTagsLay.setVisibility(View.VISIBLE);
        } else {
            autoTagsLay.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only the flag; rows already drawn keep their old form until the adapter is notified.
     */
    public void addLike(int isLookLikeMe) {
        this.isLookLikeMe=isLookLikeMe;
    }
    /**
     * Swaps in a new list object without notifying, so the caller has to refresh the view.
     */
    public void addList(List<WhoLoveMeResponse.UserLikeMeViewsBean> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Removes the first entry equal to matchUser and redraws every row, so later rows move up by
     * one.
     */
    public void removeMatchUser(WhoLoveMeResponse.UserLikeMeViewsBean matchUser) {
        list.remove(matchUser);
        notifyDataSetChanged();
    }

    public class MyViewhorder extends RecyclerView.ViewHolder {

        ImageView img_who_love_rv_head_no,img_lock;
        LinearLayout ll_who_love_name_desc;
        TextView tv_who_love_rv_name,tv_who_love_rv_date,tv_who_love_rv_pair,tv_who_love_rv_desc;
        AutoNextLineLinearlayout auto_tags_who_love;

        public MyViewhorder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public void setOnItemClickLintent(OnItemClickLintent lintent){
        this.lintent=lintent;
    }

    /**
     * onUnlock serves locked rows and onMatchClick serves unlocked rows. Both are called without a
     * null check, so a listener must be set before rows can be tapped.
     */
    public interface OnItemClickLintent{
       void onMatchClick( WhoLoveMeResponse.UserLikeMeViewsBean matchUser);
       void onUnlock();
    }

    @Override
    public void onBindViewHolder(MyViewhorder holder, int position) {
        AppLogger.info("是否有查看谁喜欢次数===="+"适配器"+isLookLikeMe);
        final WhoLoveMeResponse.UserLikeMeViewsBean matchUser=list.get(position);
        if (matchUser!=null){
            //昵称
            holder.tv_who_love_rv_name.setText(matchUser.getNickName());
            holder.tv_who_love_rv_date.setText(matchUser.getAddTime());
            String label=matchUser.getLabel();
            // An empty label hides the description with GONE, which also frees its space.
            if (!StringUtils.isEmpty(label)){
                holder.tv_who_love_rv_desc.setText(label);
                holder.tv_who_love_rv_desc.setVisibility(View.VISIBLE);
            }else {
                holder.tv_who_love_rv_desc.setVisibility(View.GONE);
            }
            //没有查看喜欢我次数，未配对
            if (isLookLikeMe==0){
                // Locked rows attach onUnlock to three views, so a tap on any of the row's main
                // parts leads to the unlock flow.
                holder.img_lock.setVisibility(View.VISIBLE);
                holder.tv_who_love_rv_pair.setBackgroundResource(DrawableIds.register_bak);
                GlideImageLoader.getInstance().loadBlurredCircle(context, holder.img_who_love_rv_head_no, matchUser.getIconUrl());
                //解锁查看喜欢我次数
                holder.tv_who_love_rv_pair.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lintent.onUnlock();
                    }
                });
                //解锁查看喜欢我次数
                holder.ll_who_love_name_desc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lintent.onUnlock();
                    }
                });
                //解锁查看喜欢我次数
                holder.img_who_love_rv_head_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lintent.onUnlock();
                    }
                });
            }else {
                //可查看喜欢我的人，点击配对
                holder.img_lock.setVisibility(View.GONE);
                // A recycled holder may have been bound as a locked row. Clearing these listeners
                // stops the name and avatar from still calling onUnlock.
                holder.ll_who_love_name_desc.setOnClickListener(null);
                holder.img_who_love_rv_head_no.setOnClickListener(null);
                // The pair button uses the same background in both states; only its click action
                // differs.
                holder.tv_who_love_rv_pair.setBackgroundResource(DrawableIds.register_bak);
                holder.tv_who_love_rv_pair.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lintent.onMatchClick(matchUser);
                    }
                });
                GlideImageLoader.getInstance().loadHeadRound(context, holder.img_who_love_rv_head_no, matchUser.getIconUrl());
            }
        }
    }
    @Override
    public MyViewhorder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, and the lock state is applied during binding instead.
        View view = View.inflate(context, LayoutRes.who_lov_me_rv_item, null);
        MyViewhorder holder = new MyViewhorder(view);
        holder.img_who_love_rv_head_no = (ImageView) view.findViewById(ViewResourceIds.img_who_love_rv_head_no);
        holder.ll_who_love_name_desc = (LinearLayout) view.findViewById(ViewResourceIds.ll_who_love_name_desc);
        holder.tv_who_love_rv_name = (TextView) view.findViewById(ViewResourceIds.tv_who_love_rv_name);
        holder.tv_who_love_rv_date = (TextView) view.findViewById(ViewResourceIds.tv_who_love_rv_date);
        holder.tv_who_love_rv_pair = (TextView) view.findViewById(ViewResourceIds.tv_who_love_rv_pair);
        holder.img_lock = (ImageView) view.findViewById(ViewResourceIds.img_lock);
        holder.auto_tags_who_love = (AutoNextLineLinearlayout) view.findViewById(ViewResourceIds.auto_tags_who_love);
        holder.tv_who_love_rv_desc=(TextView)view.findViewById(ViewResourceIds.tv_who_love_rv_desc);
        return holder;
    }
}
