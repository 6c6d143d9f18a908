/*
 * Lists withdrawal tiers in a RecyclerView and highlights the tier that the user's diamond balance
 * falls into. Each row shows the tier's description, its rupee return amount, its diamond range
 * and an optional extra amount. The balance is fixed when the adapter is built. While a row binds,
 * its range is checked against that balance, and a matching row gets the selected background and
 * is reported to the listener. The listener must therefore be set before the RecyclerView binds
 * any rows.
 */
package com.brividor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.DrawableIds;
import com.brividor.ViewResourceIds;
import com.brividor.LayoutRes;
import com.brividor.model.response.GirlGiftWithDrawResponse;

import java.util.List;

/**
 * 女生提现
 */
public class GirlWithDrwaAdapter extends RecyclerView.Adapter<GirlWithDrwaAdapter.MyViewhorder> {
    private Context context;
    private List<GirlGiftWithDrawResponse.GiftWithDrawConfigs> list;
    /**
     * The diamond balance that every tier's range is tested against. Nothing shown changes it
     * after construction, so a new balance needs a new adapter.
     */
    private int mdiamondAmount;

    public interface OnItemLintent {
        /**
         * Receives the whole tier list and the index of a tier whose range contains the balance.
         */
        void onIdItem(List<GirlGiftWithDrawResponse.GiftWithDrawConfigs> list, int postion);
    }

    /**
     * Called from onBindViewHolder, not from a click, so it runs each time a matching row is
     * bound, including rebinds after scrolling.
     */
    private OnItemLintent lintent;

    public GirlWithDrwaAdapter(Context context, List<GirlGiftWithDrawResponse.GiftWithDrawConfigs> list, int diamondAmount) {
        this.context = context;
        this.mdiamondAmount = diamondAmount;
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemLintent(OnItemLintent lintent) {
        this.lintent = lintent;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewhorder holders, int postion) {
        if (list != null) {
            holders.tv_girl_ada_desc.setText("" + list.get(postion).getWithDrawDesc());
            holders.tv_girl_ada_money.setText("₹" + list.get(postion).getReturnAmount());
            // A max of 0 marks an open-ended tier: min 500 and max 0 shows "500 above Diamond",
            // while min 100 and max 500 shows "100 ~ 500 Diamond".
            if (list.get(postion).getMaxDiamondCount() == 0) {
                holders.tv_girl_ada_dia.setText(list.get(postion).getMinDiamondCount() + " above Diamond");
            } else {
                holders.tv_girl_ada_dia.setText(list.get(postion).getMinDiamondCount() + " ~ " + list.get(postion).getMaxDiamondCount() + " Diamond");
            }
            if (list.get(postion).getExtraAmount() == 0) {
                // INVISIBLE rather than GONE keeps the extra-amount view's space in the row
                // layout.
                holders.tv_girl_ada_money_extra.setVisibility(View.INVISIBLE);
            } else {
                holders.tv_girl_ada_money_extra.setVisibility(View.VISIBLE);
                holders.tv_girl_ada_money_extra.setText("(Plus Extra ₹" + list.get(postion).getExtraAmount() + ")");
            }
            AppLogger.info("适配器钻石===" + mdiamondAmount);
            // An open-ended tier matches any balance at or above its min. A bounded tier matches a
            // half-open range, min inclusive and max exclusive: a balance of 500 skips 100~500 and
            // selects 500~1000.
            if (list.get(postion).getMaxDiamondCount() == 0) {
                if (mdiamondAmount >= list.get(postion).getMinDiamondCount()) {
                    // Both branches set a background because holders are recycled, and a reused
                    // row would otherwise keep the previous row's selected look.
                    holders.lin_ada_item_wd.setBackgroundResource(DrawableIds.wd_item_selected_bg);
                    lintent.onIdItem(list, postion);
                } else {
                    holders.lin_ada_item_wd.setBackgroundResource(DrawableIds.wd_item_default_bg);
                }
            } else {
                if (mdiamondAmount >= list.get(postion).getMinDiamondCount() && mdiamondAmount < list.get(postion).getMaxDiamondCount()) {
                    holders.lin_ada_item_wd.setBackgroundResource(DrawableIds.wd_item_selected_bg);
                    lintent.onIdItem(list, postion);
                } else {
                    holders.lin_ada_item_wd.setBackgroundResource(DrawableIds.wd_item_default_bg);
                }
            }

        }
    }


    @Override
    public GirlWithDrwaAdapter.MyViewhorder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = View.inflate(context, LayoutRes.girl_with_draw_ada_item, null);
        MyViewhorder viewhorder = new MyViewhorder(inflate);
        // Child views are looked up once here and cached in the holder, so binding does no view
        // searches.
        viewhorder.tv_girl_ada_desc = inflate.findViewById(ViewResourceIds.tv_girl_ada_desc);
        viewhorder.tv_girl_ada_dia = inflate.findViewById(ViewResourceIds.tv_girl_ada_dia);
        viewhorder.tv_girl_ada_money = inflate.findViewById(ViewResourceIds.tv_girl_ada_money);
        viewhorder.tv_girl_ada_money_extra = inflate.findViewById(ViewResourceIds.tv_girl_ada_money_extra);
        viewhorder.lin_ada_item_wd = inflate.findViewById(ViewResourceIds.lin_ada_item_wd);
        return viewhorder;
    }


    /**
     * Its fields are filled by onCreateViewHolder, not by this constructor.
     */
    public class MyViewhorder extends RecyclerView.ViewHolder {
        TextView tv_girl_ada_desc;
        TextView tv_girl_ada_dia;
        TextView tv_girl_ada_money;
        TextView tv_girl_ada_money_extra;
        LinearLayout lin_ada_item_wd;

        public MyViewhorder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
