/*
 * RecyclerView adapter for a row of chat partners' round head images, one per ChatBoxListBean,
 * with the entry at selectedPosition given a different background. Tapping a head image passes its
 * bean and position to the listener registered through setOnItemClickListener. setData replaces
 * the held list rather than appending. Neither setData nor setSelectedHead refreshes the view, so
 * bound rows change only when they are rebound.
 */
package com.brividor.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.model.bean.ChatBoxListBean;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VideoHistoryAdapter extends RecyclerView.Adapter<VideoHistoryAdapter.VideoHistoryViewhorder> {
    private List<ChatBoxListBean> chatBoxListBeans;
    TrinkBaseActivity mActivity;
    private VideoHistoryItemClickListener listener;
    /**
     * Starts at 0, so the first entry is drawn as selected until setSelectedHead changes it.
     */
    public int selectedPosition = 0;
    public UserBaseBean userBase;

    public VideoHistoryAdapter(TrinkBaseActivity mActivity) {
        this.mActivity = mActivity;
        chatBoxListBeans = new ArrayList<>();
    }
    /***
     * 子条目点击接口
     */
    public interface VideoHistoryItemClickListener {
        public void onClickItem(ChatBoxListBean chatBoxListBean, int position);
    }
    @Override
    public int getItemCount() {
        return chatBoxListBeans.size();
    }

    public void setData(List<ChatBoxListBean> chatBoxListBeans) {
        // Old entries are cleared first, so a null argument leaves the list empty and a new list
        // fully replaces the old one. The entries are added into the adapter's own list rather
        // than keeping the caller's list.
        if (this.chatBoxListBeans != null && this.chatBoxListBeans.size() > 0) {
            this.chatBoxListBeans.clear();
        }
        if (chatBoxListBeans != null) {
            this.chatBoxListBeans.addAll(chatBoxListBeans);
        }
    }

    public void setOnItemClickListener(VideoHistoryItemClickListener listener) {
        this.listener = listener;
    }
    public void setSelectedHead(int position){
        this.selectedPosition = position;
    }
    @Override
    public void onBindViewHolder(VideoHistoryViewhorder holder, final int position) {

        final ChatBoxListBean chatBoxBean = chatBoxListBeans.get(position);
        if (chatBoxBean != null) {
            // The head image comes from the thumbnail URL. Nothing is loaded when the bean has no
            // image or the URL is empty.
            ImageBean image = chatBoxBean.getUserBaseBean().getImage();
            if (image != null) {
                String url = image.getThumbnailUrl();
                if (!StringUtils.isEmpty(url)) {
                    GlideImageLoader.getInstance().loadHeadRound(mActivity,holder.video_history_friend_head_image, url);
                }
            }
            // The listener field is read when the tap happens, so a listener set after binding
            // still receives it. The position passed is the one this row was bound with.
            holder.video_history_friend_head_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickItem(chatBoxBean,position);
                    }

                }
            });

            // The selected position gets video_history_head_item_bg and every other row gets the
            // other drawable, so a recycled row's background is always reset.
            if(selectedPosition == position){
                holder.video_history_head_image_bg.setBackgroundResource(DrawableIds.video_history_head_item_bg);
            }else{
                holder.video_history_head_image_bg.setBackgroundResource(DrawableIds.buy_diamond_item_selected_bg);
            }

        }
    }
    @NonNull
    @Override
    public VideoHistoryViewhorder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Child views are looked up once here and kept on the holder for every later bind.
        View view = View.inflate(mActivity, LayoutRes.video_history_adapter_layout, null);
        VideoHistoryViewhorder viewhorder = new VideoHistoryViewhorder(view);
        viewhorder.video_history_friend_head_image =  view.findViewById(ViewResourceIds.video_history_friend_head_image);
        viewhorder.video_history_head_image_bg =  view.findViewById(ViewResourceIds.video_history_head_image_bg);
        return viewhorder;
    }

    public class VideoHistoryViewhorder extends RecyclerView.ViewHolder {
        ImageView video_history_friend_head_image;
        RelativeLayout video_history_head_image_bg;

        public VideoHistoryViewhorder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
