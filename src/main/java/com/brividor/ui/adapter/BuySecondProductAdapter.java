/*
 * Lists third-party payment products with a selection mark on a single row and an optional
 * bonus-coin badge. setData copies the products and refreshes the list. setcCoinCount and
 * setItemPositionSelect only store values, so they show up on the next bind or refresh. Each bind
 * loads the product image and picks the badge and selection icons from that stored state. A tap
 * forwards the row position to the listener, which then decides the selection.
 */
package com.brividor.ui.adapter;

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
import com.brividor.model.response.BuyPaymentInfoResponse;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BuySecondProductAdapter extends RecyclerView.Adapter<BuySecondProductAdapter.MyViewhorder> {
    
    private TrinkBaseActivity context;
    private List<BuyPaymentInfoResponse.ThirdPayConfigBean> mList = new ArrayList<>();
    /**
     * Starts at 0, so the first row shows as selected until another position is set.
     */
    private int positionSelect = 0;
    /**
     * Shared by every row. It only shows on products whose isThirdPay value is 1.
     */
    private int coinCount;
    
    public BuySecondProductAdapter(TrinkBaseActivity context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Copies the elements into the adapter's own list. A null argument throws at list.size().
     */
    public void setData(List<BuyPaymentInfoResponse.ThirdPayConfigBean> list) {
        mList.clear();
        for (int i =0;i<list.size();i++){
            mList.add(list.get(i));
        }
        notifyDataSetChanged();
    }


    /**
     * Does not refresh the list. Call it before setData, or notify the adapter afterwards, for the
     * badge to update.
     */
    public void setcCoinCount(int coinCount){
        this.coinCount=coinCount;
    }

    /**
     * Only stores the index, so a caller needs to notify the adapter to redraw the marks. An index
     * outside 0..count-1 leaves every row unselected.
     */
    public void setItemPositionSelect(int select) {
        this.positionSelect = select;
    }


    private OnItemClickLintent lintent;
    
    public interface OnItemClickLintent {
        void onItemClick(int pos);
    }
    
    public void setOnItemClickLintent(OnItemClickLintent lintent) {
        this.lintent = lintent;
    }
    @Override
    public void onBindViewHolder(final MyViewhorder viewhorder, final int position) {
        final BuyPaymentInfoResponse.ThirdPayConfigBean bean = mList.get(position);
        if (bean != null) {
            GlideImageLoader.getInstance().loadWithoutCache(context,viewhorder.buy_pay_product_image,bean.getShowImg());
        }
        // The badge needs both conditions. For example, with isThirdPay 1 and a coin count of 50
        // it reads "+50". With a coin count of 0, or with isThirdPay 0, it is hidden.
        if (bean.getIsThirdPay()==1){
            if (coinCount>0){
                viewhorder.tv_buy_payment_item_coin_count.setVisibility(View.VISIBLE);
                viewhorder.tv_buy_payment_item_coin_count.setText("+"+coinCount);
            }else {
                viewhorder.tv_buy_payment_item_coin_count.setVisibility(View.GONE);
            }
        }else {
            viewhorder.tv_buy_payment_item_coin_count.setVisibility(View.GONE);
        }
        // The icon is set in both branches, so a recycled holder never keeps a stale mark.
        if (positionSelect == position) {
            viewhorder.iv_buy_payment_item_select.setBackgroundResource(DrawableIds.buy_selected_icon);
        } else {
            viewhorder.iv_buy_payment_item_select.setBackgroundResource(DrawableIds.buy_unselect_icon);
        }
        viewhorder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if(lintent != null) {
                        // Passes the position captured at bind time. The listener is expected to
                        // call setItemPositionSelect and refresh if it wants the mark to move.
                        lintent.onItemClick(position);
                    }
            }
        });
    }
    
    @Override
    public BuySecondProductAdapter.MyViewhorder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //加载View
        View view = View.inflate(context, LayoutRes.buy_second_product_item_layout,null);
        MyViewhorder viewhorder = new MyViewhorder(view);
        viewhorder.buy_pay_product_image = (ImageView) view.findViewById(ViewResourceIds.buy_pay_product_image);
        viewhorder.rv_buy_payment_item_giving_count = (RelativeLayout) view.findViewById(ViewResourceIds.rv_buy_payment_item_giving_count);
        viewhorder.tv_buy_payment_item_coin_count = (TextView) view.findViewById(ViewResourceIds.tv_buy_payment_item_coin_count);
        viewhorder.iv_buy_payment_item_select = (ImageView) view.findViewById(ViewResourceIds.iv_buy_payment_item_select);
        return viewhorder;
    }
    
    public class MyViewhorder extends RecyclerView.ViewHolder{
        ImageView buy_pay_product_image;
        RelativeLayout rv_buy_payment_item_giving_count;
        TextView tv_buy_payment_item_coin_count;
        ImageView iv_buy_payment_item_select;
        public MyViewhorder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
