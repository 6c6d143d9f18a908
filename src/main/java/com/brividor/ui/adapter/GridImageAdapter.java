/*
 * Shows a grid of picked image paths and, while fewer than selectMax (4 by default) are picked, a
 * trailing add tile. Tapping the add tile calls onAddPicClick. Each picture has a delete icon that
 * removes its path from the list and animates the removal. The list is the same object passed to
 * setList, so deletions here change the caller's list as well.
 */
package com.brividor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.brividor.DrawableIds;
import com.brividor.ViewResourceIds;
import com.brividor.LayoutRes;
import com.brividor.util.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    public static final String TAG = "PictureSelector";
    /**
     * View type of the trailing add tile. Pictures use TYPE_PICTURE.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    private LayoutInflater mInflater;
    private List<String> list = new ArrayList<>();
    /**
     * Cap on pictures. When it is reached, the add tile disappears.
     */
    private int selectMax = 4;
    private OnItemClickListener mItemClickListener;
    private onAddPicClickListener mOnAddPicClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    /**
     * 根据position位置 判断是否显示 相机 按钮
     */
    private boolean isShowAddItem(int position) {
        // The add tile sits at index list.size(). With 2 paths, positions 0 and 1 are pictures and
        // position 2 is the add tile.
        int size = list.size() == 0 ? 0 : list.size();
        return position == size;
    }

    //删除
    public void delete(int position) {
        try {
            // Skips NO_POSITION (-1) and out-of-range indexes. The range-changed call refreshes
            // the rows after the removed one, whose positions have shifted.
            if (position != RecyclerView.NO_POSITION && list.size() > position) {
                list.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, list.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<String> getData() {
        return list == null ? new ArrayList<String>() : list;
    }

    @Override
    public int getItemCount() {
        // With selectMax 4, three paths give 4 rows (3 pictures plus the add tile), and four paths
        // give 4 rows with no add tile.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public long getItemId(int position) {
        // Returns the default, so the adapter has no stable ids.
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    /**
     * Changes the list without notifying the RecyclerView, so the caller must notify afterwards.
     */
    public void remove(int position) {
        if (list != null) {
            list.remove(position);
        }
    }

    public void setList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the grid, so call it before setList or notify separately.
     */
    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_CAMERA) {
            holder.mImg.setImageResource(DrawableIds.ic_add_image);
            // The add action is attached to the image, not to the whole row.
            holder.mImg.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick());
            holder.mIvDel.setVisibility(View.INVISIBLE);
        } else {
            holder.mIvDel.setVisibility(View.VISIBLE);
            holder.mIvDel.setOnClickListener(v -> {
                // The position is read at click time, because earlier deletions shift rows after
                // this holder was bound.
                int index = holder.getAdapterPosition();
                // 这里有时会返回-1造成数据下标越界
                if (index != RecyclerView.NO_POSITION && list.size() > index) {
                    list.remove(index);
                    notifyItemRemoved(index);
                    notifyItemRangeChanged(index, list.size());
                }
            });
            // Safe to index here, because the only position not backed by a path is the add tile.
            String imagePath = list.get(position);
            GlideImageLoader.getInstance().loadCached(holder.itemView.getContext(), imagePath, holder.mImg);
        }
        // Rows bound before a listener is set get no row click until they are bound again. The
        // adapter argument is null, and the position is passed unchecked.
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int adapterPosition = holder.getAdapterPosition();
                mItemClickListener.onItemClick(null, v, adapterPosition);
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(LayoutRes.item_grid_image, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        ImageView mIvDel;
        TextView tvDuration;

        public ViewHolder(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(ViewResourceIds.iv_filter);
            mIvDel = itemView.findViewById(ViewResourceIds.iv_del);
            tvDuration = itemView.findViewById(ViewResourceIds.tv_duration);
        }
    }
}
