/*
 * Lists diamond purchase packages. Each package row shows a count-tier icon, a price when it is
 * non-zero, and an optional recommendation tag. setData and clearData change the backing list
 * without notifying the adapter, so the caller has to refresh it. A tap reports the package to the
 * listener. The bound package is also kept on the holder as vipConfig.
 */
package com.brividor.ui.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.model.bean.ServiceConfigBean;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.AnimationHelper;

import java.util.ArrayList;
import java.util.List;

public class DiamondAdapter extends RecyclerView.Adapter<DiamondAdapter.ViewHolder> {
    
    /**
     * Created in the constructor and never reassigned, so the null check in setData always passes.
     */
    private List<ServiceConfigBean> configs;
    private TrinkBaseActivity activity;
    
    public DiamondAdapter(TrinkBaseActivity activity) {
        this.activity = activity;
        this.configs = new ArrayList<>();
    }
    
    /**
     * Does not notify the adapter, so the view keeps its old rows until the caller refreshes.
     */
    public void clearData() {
        configs.clear();
    }
    
    @Override
    public int getItemCount() {
        return configs.size();
    }
    
    /**
     * addAll throws on a null list. As with clearData, nothing is redrawn until the caller
     * notifies the adapter.
     */
    public void setData(List<ServiceConfigBean> list) {
        if (configs != null) {
            configs.clear();
            configs.addAll(list);
        }
    }
    
    private ItemClickListener listener;
    
    public interface ItemClickListener {
        void onClickItem(ServiceConfigBean config);
    }
    
    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ServiceConfigBean config = configs.get(position);
        if (config != null) {
            int diamondCount = config.getDiamondCount();
            holder.tv_count.setText(diamondCount + "");
            holder.tv_count.setVisibility(View.VISIBLE);
            // Tier bounds are upper-exclusive. For example, 999 picks icon 1, 1000 picks icon 2,
            // 5000 picks icon 3, 19999 picks icon 4, and 20000 picks icon 5. Counts of 40000 and
            // above fall to the last branch, icon 1.
            if (diamondCount < 1000) {
                holder.iv_diamond_icon.setBackgroundResource(DrawableIds.diamonds_icon_1);
            } else if (diamondCount < 3000) {
                holder.iv_diamond_icon.setBackgroundResource(DrawableIds.diamonds_icon_2);
            } else if (diamondCount < 7000) {
                holder.iv_diamond_icon.setBackgroundResource(DrawableIds.diamonds_icon_3);
            } else if (diamondCount < 20000) {
                holder.iv_diamond_icon.setBackgroundResource(DrawableIds.diamonds_icon_4);
            } else if (diamondCount < 40000) {
                holder.iv_diamond_icon.setBackgroundResource(DrawableIds.diamonds_icon_5);
            } else {
                holder.iv_diamond_icon.setBackgroundResource(DrawableIds.diamonds_icon_1);
            }
            // The unit is prefixed directly to the amount. For example, unit "$" and amount 4.99
            // give "$4.99". An empty unit gives "--4.99". The text goes through Html.fromHtml, so
            // markup in the unit is rendered, not shown literally.
            if (config.getAmountDouble() != 0) {
                holder.tv_amount.setText(Html.fromHtml((!StringUtils.isEmpty(config.getAmountUnit()) ? config.getAmountUnit() : "--") + config.getAmountDouble()));
                holder.tv_amount.setVisibility(View.VISIBLE);
            } else {
                holder.tv_amount.setVisibility(View.GONE);
            }
            String recommendDesc = config.getRecommendDesc();
            // The tag uses INVISIBLE rather than GONE, so rows keep the same height with or
            // without a tag. The background translation mode is 1 when a tag exists and 2 when it
            // does not.
            if (!StringUtils.isEmpty(recommendDesc)) {
                holder.tv_phone_bill.setText(recommendDesc);
                holder.tv_diamond_meal_item_rl.setVisibility(View.VISIBLE);
                AnimationHelper.getInstance().toggleTranslation(holder.tv_diamond_lin_bg, 1);
            } else {
                holder.tv_diamond_meal_item_rl.setVisibility(View.INVISIBLE);
                AnimationHelper.getInstance().toggleTranslation(holder.tv_diamond_lin_bg, 2);
            }
            holder.rv_diamond_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickItem(config);
                    }
                }
            });
            // Stored so that code holding only the holder can read the package bound to it.
            holder.vipConfig = config;
        }
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(activity, LayoutRes.diamond_meal_item, null);
        ViewHolder holder = new ViewHolder(view);
        holder.rv_diamond_item = view.findViewById(ViewResourceIds.rv_diamond_item);
        holder.iv_diamond_icon = view.findViewById(ViewResourceIds.tv_diamond_meal_item_icon);
        holder.tv_count = view.findViewById(ViewResourceIds.tv_diamond_meal_item_count);
        holder.tv_amount = view.findViewById(ViewResourceIds.tv_diamond_meal_item_amount);
        holder.tv_phone_bill = view.findViewById(ViewResourceIds.tv_diamond_meal_item_phone_bill);
        holder.tv_diamond_lin_bg = view.findViewById(ViewResourceIds.tv_diamond_lin_bg);
        holder.tv_diamond_meal_item_rl = view.findViewById(ViewResourceIds.tv_diamond_meal_item_rl);
        return holder;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ServiceConfigBean vipConfig;
        RelativeLayout rv_diamond_item;
        ImageView iv_diamond_icon;
        TextView tv_count;
        TextView tv_amount;
        TextView tv_phone_bill;
        ImageView tv_diamond_lin_bg;
        RelativeLayout tv_diamond_meal_item_rl;
        
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
