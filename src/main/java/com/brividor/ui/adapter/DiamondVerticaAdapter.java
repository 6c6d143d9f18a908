/*
 * Binds diamond packages (ServiceConfigBean) into RecyclerView rows, each showing the diamond
 * count, an optional bonus count, a price and an optional recommendation banner. setData copies
 * the given entries into the adapter's own list. onCreateViewHolder looks up every row view once,
 * and onBindViewHolder fills them for each position. The payType given at construction decides
 * whether bonus counts can appear, and a tapped row hands its bean to the listener set through
 * setOnItemClickListener.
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

import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.model.bean.ServiceConfigBean;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.AnimationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 钻石套餐竖向列表适配器
 */
public class DiamondVerticaAdapter extends RecyclerView.Adapter<DiamondVerticaAdapter.ViewHolder> {

    /**
     * Context used to inflate each row.
     */
    private TrinkBaseActivity activity;

    /**
     * Created in the constructor and only emptied or refilled in place by clearData and setData,
     * so it is never null.
     */
    private List<ServiceConfigBean> cofs;
    private DiamondAdapter.ItemClickListener listener;
    private String payType;

    public DiamondVerticaAdapter(TrinkBaseActivity activity,String payType) {
        this.activity = activity;
        cofs = new ArrayList<>();
        this.payType = payType;
    }

    @Override
    public int getItemCount() {
        return cofs.size();
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is its position, so an entry that moves to another index gets a different
        // id.
        return position;
    }

    /**
     * Empties the list without notifying, so the caller must call a notify method for the rows to
     * update.
     */
    public void clearData() {
        cofs.clear();
    }

    /**
     * Copies the entries into the adapter's own list instead of keeping the caller's list, so
     * later changes to that list don't reach the adapter; no notify is sent here.
     */
    public void setData(List<ServiceConfigBean> cofs) {
        if (this.cofs != null) {
            this.cofs.clear();
            this.cofs.addAll(cofs);
        }
    }

    public void setOnItemClickListener(DiamondAdapter.ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onClickItem(ServiceConfigBean vip);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout params declared on the layout's root are not
        // applied when the row is attached.
        View convertView = View.inflate(activity, LayoutRes.diamond_vertica_adapter_layout,
                null);
        ViewHolder holder = new ViewHolder(convertView);
        holder.rv_diamond_item = (RelativeLayout) convertView
                .findViewById(ViewResourceIds.rv_diamond_item);
        holder.tv_count = (TextView) convertView
                .findViewById(ViewResourceIds.tv_diamond_meal_item_count);
        holder.tv_amount = (TextView) convertView
                .findViewById(ViewResourceIds.tv_diamond_meal_item_amount);
        holder.tv_phone_bill = (TextView) convertView
                .findViewById(ViewResourceIds.tv_diamond_meal_item_phone_bill);
        holder.diamond_vertica_tv = (TextView) convertView
                .findViewById(ViewResourceIds.diamond_vertica_tv);

        holder.tv_diamond_lin_bg = (ImageView) convertView
                .findViewById(ViewResourceIds.tv_diamond_lin_bg);

        holder.tv_diamond_meal_item_rl = (RelativeLayout) convertView
                .findViewById(ViewResourceIds.tv_diamond_meal_item_rl);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ServiceConfigBean config = cofs.get(position);
        if (config != null) {
            //钻石数量
            int diamondCount = config.getDiamondCount();
            holder.tv_count.setText(String.valueOf(diamondCount));
            holder.tv_count.setVisibility(View.VISIBLE);

            // With payType "googlePayment" the bonus view is hidden but keeps its space
            // (INVISIBLE). Other pay types show it only for a non-zero bonus, e.g. a bonus of 50
            // shows "+50".
            if(payType.equals("googlePayment")){
                holder.diamond_vertica_tv.setVisibility(View.INVISIBLE);
            } else {
                //赠送数量:有赠送则显示
                if (config.getGivingDiamondCount()!=0) {
                    holder.diamond_vertica_tv.setVisibility(View.VISIBLE);
                    holder.diamond_vertica_tv.setText("+" + String.valueOf(config.getGivingDiamondCount()));
                }
            }

            //价格
            if (!StringUtils.isEmpty(config.getAmountUnit())) {
                // Unit and amount are joined and parsed as HTML, so markup in the unit is
                // rendered; e.g. unit "$" and amount 4.99 show "$4.99", and an empty unit gives
                // "--4.99".
                holder.tv_amount.setText(Html.fromHtml(config.getAmountUnit() + config.getAmountDouble()));
            }else {
                holder.tv_amount.setText(Html.fromHtml("--" + config.getAmountDouble()));
            }
            holder.tv_amount.setVisibility(View.VISIBLE);

            //提示
            String  recommendDesc = config.getRecommendDesc();
            if(!StringUtils.isEmpty(recommendDesc)){
                holder.tv_phone_bill.setText(recommendDesc);
                // The banner is made INVISIBLE rather than GONE when there is no description, so
                // rows keep their layout; the background image gets translation mode 1 here and
                // mode 2 in the other branch.
                holder.tv_diamond_meal_item_rl.setVisibility(View.VISIBLE);
                AnimationHelper.getInstance().toggleTranslation(holder.tv_diamond_lin_bg,1);
            }else {
                holder.tv_diamond_meal_item_rl.setVisibility(View.INVISIBLE);
                AnimationHelper.getInstance().toggleTranslation(holder.tv_diamond_lin_bg,2);
            }

            //点击监听
            holder.rv_diamond_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickItem(config);
                    }
                }
            });
            // Keeps the bound bean on the holder so whoever holds the holder can tell which
            // package it shows.
            holder.vipConfig = config;
        }
    }

    /**
     * Its view fields are filled by onCreateViewHolder, not by this constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_count;
        TextView tv_amount;
        RelativeLayout rv_diamond_item;
        TextView tv_phone_bill;
        TextView diamond_vertica_tv;
        public ServiceConfigBean vipConfig;
        ImageView tv_diamond_lin_bg;
        RelativeLayout tv_diamond_meal_item_rl;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
