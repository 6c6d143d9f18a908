/*
 * Shows nearby users as fixed-size grid cells, each with a picture, nickname and distance. The
 * constructor works out one cell size from the screen width stored in preferences and from
 * dimension resources. onCreateViewHolder stamps that size on each new holder's layout, so every
 * cell is identical. onBindViewHolder fills the views and sends a tap on the cell to the
 * registered OnItemClickLintent with that row's user.
 */
package com.brividor.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brividor.DimenRes;
import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.AppPreferences;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.NearbyUserBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.GlideImageLoader;
import com.brividor.util.prefs.PrefsStore;

import java.util.List;

public class MapNearbyGridAdapter extends RecyclerView.Adapter<MapNearbyGridAdapter.MyViewhorder> {

    /**
     * Held as passed in, not copied; getItemCount reads its size directly on every call.
     */
    private List<NearbyUserBean> list;
    private TrinkBaseActivity activity;
    /**
     * Set through setOnItemClickLintent and called from each cell's click listener.
     */
    private OnItemClickLintent lintent;
    /**
     * Pixel size of every cell; worked out once in the constructor and applied in
     * onCreateViewHolder.
     */
    private float itemWidth;
    private float itemHeight;

    public MapNearbyGridAdapter(TrinkBaseActivity activity, List<NearbyUserBean> list) {
        this.activity = activity;
        this.list = list;
        AppPreferences store = PrefsStore.getInstance();
        float textHeight = activity.getResources().getDimension(DimenRes.dp_15);
        float dp_12 = activity.getResources().getDimension(DimenRes.dp_0);
        float baseDp = activity.getResources().getDimension(DimenRes.dp_1);
        float screenWidth = store.getScreenWidth();
        // Half of the width left after subtracting two baseDp and two dp_12 margins; e.g. width
        // 1080, baseDp 3, dp_12 0 gives (1080-6)/2 = 537.
        float itemWidth = ((screenWidth - baseDp * 2 - dp_12 * 2) / 2);
        this.itemWidth = Math.round(itemWidth);
        // Height adds the text strip to the unrounded local width, so width 537.5 with text 45
        // stores 538 wide and round(582.5) = 583 high.
        this.itemHeight = Math.round(itemWidth + textHeight);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickLintent(OnItemClickLintent lintent) {
        this.lintent = lintent;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewhorder holder, int position) {
        NearbyUserBean user = list.get(position);
        // A null entry binds nothing, so the holder keeps whatever its previous bind put there.
        if (user != null) {
            UserBaseBean userBase = user.getUserBase();
            if (userBase != null) {
                holder.tv_map_near_rv_name.setText(userBase.getNickName());
                ImageBean imgBean = userBase.getImage();
                String url = imgBean == null ? null : imgBean.getImageUrl();
                // Without a url the placeholder loads, so a recycled row does not keep another
                // user's picture.
                GlideImageLoader.getInstance().loadCroppedEdge(activity, holder.img_map_near_rv_head, StringUtils.isEmpty(url) ? null : url, 20);
            }
            // The distance is set even when the user base is null.
            holder.tv_map_near_rv_address.setText(user.getDistance());
            // A fresh listener on each bind captures this position's user, so a recycled cell
            // reports the user it now shows.
            holder.rl_rv_item_map_nearby.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lintent.onSetSuccess(user);
                }
            });
        }
    }

    @NonNull
    @Override
    public MyViewhorder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(activity, LayoutRes.map_nearby_ada_item, null);
        MyViewhorder hoder = new MyViewhorder(view);
        hoder.img_map_near_rv_head = view.findViewById(ViewResourceIds.img_map_near_rv_head);
        hoder.tv_map_near_rv_name = view.findViewById(ViewResourceIds.tv_map_near_rv_name);
        hoder.tv_map_near_rv_address = view.findViewById(ViewResourceIds.tv_map_near_rv_address);
        hoder.rl_rv_item_map_nearby = view.findViewById(ViewResourceIds.rl_rv_item_map_nearby);
        // The size is applied once per holder at creation, so later binds never change it.
        hoder.rl_rv_item_map_nearby.getLayoutParams().width = Math.round(itemWidth);
        hoder.rl_rv_item_map_nearby.getLayoutParams().height = Math.round(itemHeight);
        return hoder;
    }

    public class MyViewhorder extends RecyclerView.ViewHolder {

        ImageView img_map_near_rv_head;
        TextView tv_map_near_rv_name;
        TextView tv_map_near_rv_address;
        RelativeLayout rl_rv_item_map_nearby;

        public MyViewhorder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the NearbyUserBean of the tapped cell.
     */
    public interface OnItemClickLintent {
        void onSetSuccess(NearbyUserBean model);
    }
}
