/*
 * Binds trend media into a RecyclerView grid. Each cell loads the media's image URL with a corner
 * radius of 10 and shows a play overlay for type 1 media. When the list holds exactly one item, or
 * is null or empty, each new cell is resized from the stored screen width, with side spacing
 * chosen by the details-page flag. Otherwise cells keep the size of the inflated layout. isSingle
 * is set only in the constructor, so the sizing follows the list size at construction.
 */
package com.brividor.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brividor.DimenRes;
import com.brividor.LayoutRes;
import com.brividor.TrinkApplication;
import com.brividor.baseBaseUi.base.AppPreferences;
import com.brividor.model.bean.OnlinePlayMediaBean;
import com.brividor.util.GlideImageLoader;
import com.brividor.util.prefs.PrefsStore;

import java.util.List;

/**
 * 在线游玩条目中显示的媒体内容，例如：图片，视频
 */
public class OnlinePlayItemImageAdapter extends BaseRecyclerAdapter {
    private List<OnlinePlayMediaBean> mlist;
    /**
     * Stays true for a null or empty list, because the constructor only changes it when items
     * exist.
     */
    private boolean isSingle = true;
    /**
     * Chooses the wider dp_75 side spacing instead of dp_46 when a single cell is sized.
     */
    private boolean isDetailsPage = false; // 是否是详情页面

    public OnlinePlayItemImageAdapter(List<OnlinePlayMediaBean> mlist, boolean detailsPage) {
        this.mlist = mlist;
        this.isDetailsPage = detailsPage;
        if (null != mlist && mlist.size() != 0) {
            if (mlist.size() == 1) {
                isSingle = true;
            } else {
                isSingle = false;
            }
        }
    }

    /**
     * Only the single-item case is resized. With more items the layout params are left as
     * inflated.
     */
    private void setItemViewSize(RelativeLayout mItemLayout, boolean isSingle) {
        if (isSingle) {
            AppPreferences mAppPreferences = PrefsStore.getInstance();
            float leftRightSpacing;
            if (isDetailsPage) {
                leftRightSpacing = TrinkApplication.getInstance().getResources().getDimension(DimenRes.dp_75);
            } else {
                leftRightSpacing = TrinkApplication.getInstance().getResources().getDimension(DimenRes.dp_46);
            }
            float assignableWidth = TrinkApplication.getInstance().getResources().getDimension(DimenRes.dp_80);
            float assignableHeight = TrinkApplication.getInstance().getResources().getDimension(DimenRes.dp_40);
            int screenWidth = mAppPreferences.getScreenWidth();
            float widthForDisplay = screenWidth - leftRightSpacing;
            // Each third of the usable width gives perWidth. For example, a screenWidth of 1080
            // with spacing resolving to 138 px gives 942, so perWidth is 314. The cell is then 628
            // wide minus the rounded dp_80 value, and 628 high minus the rounded dp_40 value.
            int perWidth = Math.round(widthForDisplay / 3);
            ViewGroup.LayoutParams params = mItemLayout.getLayoutParams();
            params.width = (perWidth * 2) - Math.round(assignableWidth);
            params.height = (perWidth * 2) - Math.round(assignableHeight);
        }
    }

    @Override
    public int getItemCount() {
        // Like onBindViewHolder, this treats a null mlist as empty.
        return null == mlist ? 0 : mlist.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Returns early on an empty list or a holder of another type.
        super.onBindViewHolder(holder, position);
        if (null == mlist || mlist.size() <= 0) {
            return;
        }
        OnlinePlayItemViewHolder itemViewHolder = null;
        if (holder instanceof OnlinePlayItemViewHolder) {
            itemViewHolder = (OnlinePlayItemViewHolder) holder;
        }
        if (null == itemViewHolder) {
            return;
        }
        // The image is hidden first, so a null media entry leaves the recycled cell blank instead
        // of showing an old image.
        itemViewHolder.imageView.setVisibility(View.INVISIBLE);
        OnlinePlayMediaBean beanMedia = mlist.get(position);
        if (null != beanMedia) {
            String thumbnailUrl = beanMedia.getImageUrl();

            GlideImageLoader.getInstance().loadCroppedEdge(TrinkApplication.getInstance(), itemViewHolder.imageView, thumbnailUrl, 10);
            itemViewHolder.imageView.setVisibility(View.VISIBLE);
            // Type 1 shows the play overlay; every other type hides it.
            if (beanMedia.getType() == 1) { // 显示视频
                itemViewHolder.playImage.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.playImage.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the application context and no parent. Sizing is applied once here, so
        // later binds of a recycled holder keep that size.
        View view = View.inflate(TrinkApplication.getInstance(), LayoutRes.online_play_image_item_layout, null);
        OnlinePlayItemViewHolder holder = new OnlinePlayItemViewHolder(view);
        setItemViewSize(holder.itemLayout, isSingle);
        return holder;
    }


}
