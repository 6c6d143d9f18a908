/*
 * Builds a "my tab" panel of tappable rows inside a horizontal LinearLayout and forwards each row
 * tap to one registered MineModuleItemClickListener. The constructors inflate nothing. bindItems
 * clears the children, inflates the row layout, caches its views in fields, shows the diamond
 * count and wires the click handlers. setDiamondsCount and setVipStateFlag update the cached text
 * views afterwards, and they do nothing until bindItems has run once because those views are null
 * before then. The listener field is read at tap time, so it can be set before or after binding.
 */
package com.brividor.ui.mytabview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brividor.R;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.ui.TrinkBaseActivity;

public class MyTabModuleItemLayout extends LinearLayout {
    private TrinkBaseActivity mActivity;
    /**
     * Row containers looked up by id in the inflated layout, each given a click handler in
     * bindItems; every call to bindItems replaces them with fresh views.
     */
    private RelativeLayout rv_diamonds_layout, rv_gifts_layout, rv_info_layout, rv_setting_layout,
            rv_bind_layout, rv_my_tab_item_vip, rv_visitors_layout, rv_attention_layout, rv_ranking_layout,
            rv_red_wrap_layout;
    /**
     * Null until the first bindItems, which is why both setters check for null before writing
     * text.
     */
    private TextView tv_diamonds_count, tv_vip_flag;
    /**
     * Read when a row is tapped, not when handlers are attached, so a listener set after binding
     * still receives taps.
     */
    public MineModuleItemClickListener listener;

    public MyTabModuleItemLayout(Context context) {
        super(context);
    }

    public MyTabModuleItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates with no parent and adds the result as the only child; findViewById returns null for
     * an id absent from this layout, and bindItems would then throw when it attaches that row's
     * click handler.
     */
    private void initTitleViews(Context context) {
        View mView = View.inflate(context, LayoutRes.my_tab_module_item_layout, null);
        rv_my_tab_item_vip = mView.findViewById(ViewResourceIds.rv_my_tab_item_vip);
        tv_vip_flag = mView.findViewById(ViewResourceIds.tv_my_tab_item_vip_title_flag);

        rv_diamonds_layout = mView.findViewById(ViewResourceIds.rv_my_tab_item_diamonds);
        tv_diamonds_count = mView.findViewById(ViewResourceIds.tv_my_tab_item_diamonds_count);
        rv_gifts_layout = mView.findViewById(ViewResourceIds.rv_my_tab_item_gifts);
        rv_visitors_layout = mView.findViewById(R.id.rv_my_tab_item_visitors);
        rv_attention_layout = mView.findViewById(R.id.rv_my_tab_item_attention);
        rv_ranking_layout = mView.findViewById(R.id.rv_my_tab_item_ranking);
        rv_red_wrap_layout = mView.findViewById(R.id.rv_my_tab_item_red_wrap);
        rv_info_layout = mView.findViewById(ViewResourceIds.rv_my_tab_item_info);
        rv_setting_layout = mView.findViewById(ViewResourceIds.rv_my_tab_item_setting);
        rv_bind_layout = mView.findViewById(ViewResourceIds.rv_my_tab_item_bind);
        addView(mView);
    }

    /**
     * Returns without changing anything when either argument is null, so an earlier binding stays
     * as it was. The context must be a TrinkBaseActivity, or the cast throws ClassCastException.
     */
    public void bindItems(Context context, UserBaseBean mUserBaseBean) {
        if (context == null || mUserBaseBean == null) {
            return;
        }
        mActivity = (TrinkBaseActivity) context;
        setVisibility(VISIBLE);
        setOrientation(HORIZONTAL);
        // Clearing first keeps repeated calls from stacking a second copy of the inflated rows.
        removeAllViews();

        initTitleViews(context);
        // Must run after initTitleViews so tv_diamonds_count is set; any earlier call would be
        // skipped by its null check.
        setDiamondsCount(mUserBaseBean.getDiamondCount());

        // Every handler below follows the same pattern: a tap with no listener registered is
        // ignored, and otherwise exactly one listener method matching the row is called.
        rv_my_tab_item_vip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickVip();
                }
            }
        });

        rv_diamonds_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickDiamonds();
                }
            }
        });

        rv_gifts_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickGifts();
                }
            }
        });

        rv_visitors_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickVisitors();
                }
            }
        });

        rv_attention_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickAttention();
                }
            }
        });

        rv_ranking_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickRanking();
                }
            }
        });

        rv_red_wrap_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickRedWrap();
                }
            }
        });

        rv_info_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickInfo();
                }
            }
        });

        rv_setting_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickSetting();
                }
            }
        });

        rv_bind_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickBind();
                }
            }
        });
    }

    /**
     * Wraps the count in an HTML font tag with a fixed color and a trailing space. For example,
     * 120 becomes "120 " inside the tag, and Html.fromHtml turns that into styled text.
     */
    public void setDiamondsCount(int count) {
        if (tv_diamonds_count != null) {
            tv_diamonds_count.setText(Html.fromHtml("<font color='#E32876'>" + count + " </font> "));
        }
    }

    public interface MineModuleItemClickListener {
        void onClickVip();

        void onClickDiamonds();

        void onClickGifts();

        void onClickVisitors();

        void onClickAttention();

        void onClickRanking();

        void onClickRedWrap();

        void onClickInfo();

        void onClickSetting();

        void onClickBind();
    }

    /**
     * Replaces any earlier listener; passing null makes every row tap do nothing.
     */
    public void setOnMineModuleItemClickListener(MineModuleItemClickListener mListener) {
        listener = mListener;
    }

    /**
     * 是否已经激活vip
     * @param flag 1:已激活 其他:未激活
     */
    public void setVipStateFlag(int flag) {
        // Only the value 1 selects the activated string; 0, negative or any other value shows the
        // activate prompt. Both strings come from the application instance, not from this view's
        // context.
        if (tv_vip_flag != null) {
            if (flag == 1) {
                tv_vip_flag.setText(""+ TrinkApplication.getInstance().getString(StringRes.vip_activated_str));
            } else {
                tv_vip_flag.setText(""+TrinkApplication.getInstance().getString(StringRes.vip_activate_str));
            }
        }
    }
}
