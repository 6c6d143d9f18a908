/*
 * Shows third-party payment options as image tiles in a dialog list and reports which tile was
 * tapped. setData copies the given options into the adapter's own list and refreshes it. Each bind
 * loads that option's image without cache and attaches a click handler, which forwards the row
 * position to the registered listener.
 */
package com.brividor.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.model.response.BuyPaymentInfoResponse;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BuyPayDiamondDialogAdapter extends RecyclerView.Adapter<BuyPayDiamondDialogAdapter.MyViewhorder> {
    
    private TrinkBaseActivity context;
    /**
     * Owned copy of the options. setData clears and refills it, so later changes to the caller's
     * list do not show here.
     */
    private List<BuyPaymentInfoResponse.ThirdPayConfigBean> mList = new ArrayList<>();
    
    public BuyPayDiamondDialogAdapter(TrinkBaseActivity context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The argument must not be null, because list.size() would throw. Null elements are kept as
     * rows.
     */
    public void setData(List<BuyPaymentInfoResponse.ThirdPayConfigBean> list) {
        mList.clear();
        for (int i =0;i<list.size();i++){
            mList.add(list.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Read when a tile is tapped, not when it is bound, so a listener set after binding still
     * receives clicks.
     */
    private OnItemClickLintent lintent;
    
    public interface OnItemClickLintent {
        void onItemClick(int pos);
    }
    
    public void setOnItemClickLintent(OnItemClickLintent lintent) {
        this.lintent = lintent;
    }
    @Override
    public void onBindViewHolder(final MyViewhorder viewhorder, final int position) {
        // A null option skips the image load, but its tile still gets a click handler.
        final BuyPaymentInfoResponse.ThirdPayConfigBean bean = mList.get(position);
        if (bean != null) {
            GlideImageLoader.getInstance().loadWithoutCache(context,viewhorder.buy_pay_dialog_product_image,bean.getShowImg());
        }

        viewhorder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if(lintent != null) {
                        // Sends the position captured at bind time, which indexes the list as it
                        // was at that bind.
                        lintent.onItemClick(position);
                    }
            }
        });
    }
    
    @Override
    public BuyPayDiamondDialogAdapter.MyViewhorder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //加载View
        View view = View.inflate(context, LayoutRes.buy_pay_diamonds_dialog_item_layout,null);
        MyViewhorder viewhorder = new MyViewhorder(view);
        viewhorder.buy_pay_dialog_product_image = (ImageView) view.findViewById(ViewResourceIds.buy_pay_dialog_product_image);
        return viewhorder;
    }
    
    public class MyViewhorder extends RecyclerView.ViewHolder{
        ImageView buy_pay_dialog_product_image;
        public MyViewhorder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
