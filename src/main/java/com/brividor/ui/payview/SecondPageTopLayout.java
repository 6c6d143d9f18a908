/*
 * Shows the header of a purchase page: diamond count, bonus count, price and, for two VIP source
 * names, a crown and a month label. bindItems re-inflates the layout and fills it through
 * setCountView, which hands the bonus and VIP parts to setGivingCount. Both setters use the cached
 * views without null checks, so they must only be called after bindItems has run.
 */
package com.brividor.ui.payview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.ui.TrinkBaseActivity;

public class SecondPageTopLayout extends LinearLayout {
    private TrinkBaseActivity mActivity;

    private TextView tv_diamond_count;

    private TextView tv_giving_count;

    private TextView tv_price;

    private ImageView buy_second_dimond_image;
    
    private ImageView buy_second_huangguan_image;

    private TextView buy_second_mounth_tv;

    private SecondPageTopClickListener listener;

    public SecondPageTopLayout(Context context) {
        super(context);
    }

    public SecondPageTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initTitleViews(Context context) {
        View mView = View.inflate(context, LayoutRes.buy_second_page_top_layout, null);
        tv_diamond_count = mView.findViewById(ViewResourceIds.tv_second_top_diamond_count);
        buy_second_dimond_image = mView.findViewById(ViewResourceIds.buy_second_dimond_image);
        tv_giving_count = mView.findViewById(ViewResourceIds.tv_second_top_giving_count);
        tv_price = mView.findViewById(ViewResourceIds.tv_second_top_price);

        buy_second_huangguan_image = mView.findViewById(ViewResourceIds.buy_second_huangguan_image);
        buy_second_mounth_tv = mView.findViewById(ViewResourceIds.buy_second_mounth_tv);

        addView(mView);
    }


    /**
     * Stores the listener by replacing the field; a later call overwrites the earlier listener.
     */
    public void SecondPageTopClickListener(SecondPageTopClickListener listener) {
        this.listener = listener;
    }


    public interface SecondPageTopClickListener {
        void onItemClick();
    }


    /**
     * activity_ is used only as the inflation context, and each call replaces the previous header
     * views.
     */
    public void bindItems(TrinkBaseActivity activity_, int diamond_count, int giving_count, String price, String fromString, String mounth) {
        setVisibility(VISIBLE);
        setOrientation(HORIZONTAL);
        removeAllViews();
        initTitleViews(activity_);
        setCountView(diamond_count, giving_count, price, fromString, mounth);
    }

    /**
     * 设置数量以及价格 和角标
     *
     * @param diamond_count
     * @param giving_count
     * @param price
     * @param source        透传数据
     * @param vipMonth
     */
    public void setCountView(int diamond_count, int giving_count, String price, String source, String vipMonth) {
        // Zero or below hides the diamond image but does not clear tv_diamond_count, which keeps
        // whatever text it already had.
        if (diamond_count > 0) {
            buy_second_dimond_image.setVisibility(View.VISIBLE);
            tv_diamond_count.setText(diamond_count + "");
        } else {
            buy_second_dimond_image.setVisibility(View.GONE);
        }
        //设置角标以及标题
        setGivingCount(giving_count, source, vipMonth);
        // Price is read as HTML markup; a null or empty price clears the text.
        if (!StringUtils.isEmpty(price)) {
            tv_price.setText(Html.fromHtml(price + ""));
        } else {
            tv_price.setText("");
        }
    }

    public void setGivingCount(int giving_count, String source, String vipMonth) {
        // For example, 30 shows "+30"; zero or below hides the view and clears its text.
        if (giving_count > 0) {
            tv_giving_count.setVisibility(View.VISIBLE);
            tv_giving_count.setText("+" + giving_count);
        } else {
            tv_giving_count.setVisibility(View.GONE);
            tv_giving_count.setText("");
        }

        // A null or empty source leaves crown and month visibility as they were. Only the two
        // listed names show them, and any other source hides both.
        if (!StringUtils.isEmpty(source)) {
            if (source.equals("BuyVipServiceActivity") || source.equals("InterceptVipDialog")) {
                if (!StringUtils.isEmpty(vipMonth)) {
                    // Concatenating with "" turns the Spanned back into a plain String, so the
                    // HTML styling is dropped and only its text is shown. An empty vipMonth keeps
                    // the earlier month text while the label is still shown.
                    buy_second_mounth_tv.setText("" + Html.fromHtml(vipMonth));

                }
                buy_second_huangguan_image.setVisibility(View.VISIBLE);
                buy_second_mounth_tv.setVisibility(View.VISIBLE);
            } else {
                buy_second_huangguan_image.setVisibility(View.GONE);
                buy_second_mounth_tv.setVisibility(View.GONE);
            }
        }
    }

}
