/*
 * Shows a vertical list of payment methods in a RecyclerView, marks one as selected and reports
 * taps to one PaymentItemClickListener. bindItems ignores a null or empty list; otherwise it
 * re-inflates the container, creates the adapter once and reuses it, copies the list into it and
 * applies the initial selection. A tap does not move the selection by itself; the caller must pass
 * the tapped position to updateItemState. While binding rows of type 2 or 3, the adapter also
 * writes their icon URL into the application's shared pay-show response.
 */
package com.brividor.ui.payview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.model.bean.PaymentObjBean;
import com.brividor.model.response.GetPayShowResponse;
import com.brividor.util.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SecondPagePaymentLayout extends LinearLayout {

    private RecyclerView recycler_view;
    /**
     * Kept across bindItems calls; only its row list is swapped.
     */
    private PaymentItemAdapter adapter;
    public PaymentItemClickListener listener;

    public SecondPagePaymentLayout(Context context) {
        super(context);
    }

    public SecondPagePaymentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initTitleViews(Context context) {
        View mView = View.inflate(context, LayoutRes.buy_second_page_payment_layout, null);
        recycler_view = mView.findViewById(ViewResourceIds.recycler_view_payment);
        addView(mView);
    }

    public void bindItems(Context context, List<PaymentObjBean> paymentList, int itemPositionSelect) {
        // Empty or null input leaves the earlier list, views and visibility untouched.
        if (paymentList == null || paymentList.size() == 0) {
            return;
        }
        setVisibility(VISIBLE);
        setOrientation(VERTICAL);
        // Clearing first keeps repeated binds from stacking a second inflated container.
        removeAllViews();

        initTitleViews(context);

        // The RecyclerView is a new instance after each inflation, so it needs a fresh layout
        // manager and the adapter attached again.
        recycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        if (adapter == null) {
            adapter = new PaymentItemAdapter(context);
        }
        recycler_view.setAdapter(adapter);
        adapter.setDatas(paymentList);
        //初始化设置选中
        updateItemState(itemPositionSelect);

        // Refreshes after the data swap; updateItemState only notifies for a position other than
        // -1, so this call covers that case.
        adapter.notifyDataSetChanged();
    }

    public void setPaymentItemClickListener(PaymentItemClickListener mListener) {
        listener = mListener;
    }

    public interface PaymentItemClickListener {
        void onItemClick(PaymentObjBean paymentObj, int position);
    }

    public class PaymentItemAdapter extends RecyclerView.Adapter<PaymentItemAdapter.ViewHolder> {
        private Context context;
        private List<PaymentObjBean> datas;
        /**
         * -1 means no row selected; any index outside the list also leaves every row showing the
         * unselected icon.
         */
        private int positionSelect = -1;

        public PaymentItemAdapter(Context context) {
            this.context = context;
            datas = new ArrayList<>();
        }

        public void clearData() {
            datas.clear();
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        /**
         * Copies the elements into the adapter's own list, so later changes to the caller's list
         * are not seen until setDatas runs again; addAll throws on a null argument.
         */
        public void setDatas(List<PaymentObjBean> data) {
            if (datas != null) {
                datas.clear();
                datas.addAll(data);
            }
        }

        /**
         * 更新当前选中item
         *
         * @param positionSelect
         */
        public void setItemPositionSelect(int positionSelect) {
            // Only stores the index; the caller has to notify the adapter for rows to redraw.
            this.positionSelect = positionSelect;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflated without a parent, so each row's layout params come from View.inflate's
            // defaults rather than the RecyclerView.
            View view = View.inflate(context, LayoutRes.buy_second_page_payment_item_layout, null);
            ViewHolder holder = new ViewHolder(view);

            holder.rv_item = view.findViewById(ViewResourceIds.rv_buy_payment_item_layout);
            holder.iv_payment_icon = view.findViewById(ViewResourceIds.iv_buy_payment_item_icon);
            holder.rv_coin_count = view.findViewById(ViewResourceIds.rv_buy_payment_item_giving_count);
            holder.tv_coin_count = view.findViewById(ViewResourceIds.tv_buy_payment_item_coin_count);
            holder.iv_select = view.findViewById(ViewResourceIds.iv_buy_payment_item_select);

            return holder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout rv_item, rv_coin_count;
            ImageView iv_payment_icon, iv_select;
            TextView tv_coin_count;
            public PaymentObjBean paymentObj;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
            final PaymentObjBean paymentObj = datas.get(i);
            // For rows of type 2 or 3 with an icon URL, that URL is stored on this shared
            // response, so it must be non-null when such a row is bound.
            GetPayShowResponse mGetPayShowResponse = TrinkApplication.getInstance().getPayShowResponse();
            if (paymentObj != null) {

                //根据支付类型设置图标  type==3 使用 payermax 图标
                viewHolder.iv_payment_icon.setImageResource(DrawableIds.card_item_credit_bg);
                // Views are recycled, so the default card image is set and any old background
                // cleared before the type decides what replaces them.
                viewHolder.iv_payment_icon.setBackgroundResource(0);
                // Type 1 only loads its URL; types 2 and 3 also record it. In each of these types
                // an empty URL keeps the default card image.
                if (paymentObj.getType() == 1) {
                    if (!StringUtils.isEmpty(paymentObj.getCodaPayShow())) {
                        GlideImageLoader.getInstance().loadWithoutCache(context, viewHolder.iv_payment_icon, paymentObj.getCodaPayShow());
                    }
                } else if (paymentObj.getType() == 2) {
                    if (!StringUtils.isEmpty(paymentObj.getCodaPayShow())) {
                        GlideImageLoader.getInstance().loadWithoutCache(context, viewHolder.iv_payment_icon, paymentObj.getCodaPayShow());
                        mGetPayShowResponse.setCodaPayShow(paymentObj.getCodaPayShow());
                    }
                } else if (paymentObj.getType() == 3) {
                    if (!StringUtils.isEmpty(paymentObj.getPayermaxShow())) {
                        GlideImageLoader.getInstance().loadWithoutCache(context, viewHolder.iv_payment_icon, paymentObj.getPayermaxShow());
                        mGetPayShowResponse.setPayermaxShow(paymentObj.getPayermaxShow());
                    }
                } else {
                    // Any other type, for example 0, keeps the default card image and puts the
                    // diamond drawable behind it as the background.
                    viewHolder.iv_payment_icon.setBackgroundResource(DrawableIds.diamond_pay);
                }
                int coin_count = paymentObj.getCoinCount();
                // The badge needs a positive count and a non-zero type: 50 on type 2 shows "+50",
                // while the same 50 on type 0 hides the badge.
                if (coin_count > 0 && paymentObj.getType() != 0) {
                    viewHolder.rv_coin_count.setVisibility(View.VISIBLE);
                    viewHolder.tv_coin_count.setText("+" + coin_count);
                } else {
                    viewHolder.rv_coin_count.setVisibility(View.GONE);
                }
                // The check mark depends only on comparing the stored positionSelect with this
                // row's index.
                if (positionSelect == i) {
                    viewHolder.iv_select.setBackgroundResource(DrawableIds.buy_selected_icon);
                } else {
                    viewHolder.iv_select.setBackgroundResource(DrawableIds.buy_unselect_icon);
                }
                viewHolder.rv_item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // Passes the object and index captured at bind time; the selection is
                            // left for the listener to change through updateItemState.
                            listener.onItemClick(paymentObj, i);
                        }
                    }
                });
                viewHolder.paymentObj = paymentObj;
            }
        }
    }

    /**
     * 更新某项被选中
     *
     * @param position
     */
    public void updateItemState(int position) {
        // A call before the first successful bindItems, or with position -1, does nothing;
        // otherwise it stores the index and redraws every row.
        boolean paymentAdapterIsNotNull = adapter != null;
        boolean positionIsNotFail = position != -1;
        if (paymentAdapterIsNotNull & positionIsNotFail) {
            adapter.setItemPositionSelect(position);
            adapter.notifyDataSetChanged();
        }
    }
}
