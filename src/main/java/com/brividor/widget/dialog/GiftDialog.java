/*
 * Gift picker that splits the gift list of a GetGiftsResponse into pages of grids inside a
 * ViewPager with a dot indicator, and records the tapped gift. The give button passes that gift to
 * sendGift. sendGift checks membership, then either hands the gift to the listener (chat mode) or
 * checks the diamond balance and sends a request. The dialog is its own HttpCallback: on success
 * it notifies the listener and shows the server message, and on failure it shows a toast. Setup
 * data lives only in fields set by the five-argument constructor, so an instance made with the
 * empty constructor dismisses itself in onCreate.
 */
package com.brividor.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.brividor.StyleIds;
import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.gift.GiftListener;
import com.brividor.model.bean.GiftBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.request.SendGiftRequest;
import com.brividor.model.response.GetGiftsResponse;
import com.brividor.model.response.SendGiftResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.adapter.GiftGridViewAdapter;
import com.brividor.ui.adapter.GiftViewPagerAdapter;
import com.brividor.util.BranchTracker;
import com.brividor.util.EventTracker;

import java.util.ArrayList;
import java.util.List;

public class GiftDialog extends DialogFragment implements HttpCallback {

    /**
     * Cells per grid page; it is used both to count pages and to turn a page position back into a
     * list index.
     */
    private int itemsPerPage = 8;
    private int pageCount;
    private List<View> pageViews;
    /**
     * Index of the visible page, set by onPageSelected; item clicks and the dot indicator both
     * depend on it.
     */
    private int currentPage = 0;

    private TextView diamondsView;
    private RelativeLayout activityRoot;
    private LinearLayout bigFrame;
    private ViewPager giftPager;
    private LinearLayout dotsLayout;
    private LinearLayout rechargeLayout;
    private TextView giveButton;
    /**
     * 2 routes a chosen gift to the listener for chat; any other value, including the default -1,
     * sends a server request after a balance check.
     */
    private int sendType = -1;
    private LayoutInflater inflater;
    private TrinkBaseActivity activity;
    private GetGiftsResponse giftsResponse;
    private List<GiftBean> gifts;
    private GiftBean selectedGift;
    /**
     * Balance taken from the response and compared with a gift's cost before a request is sent.
     */
    private int diamondCount;
    private String userId;
    private GiftListener giftListener;

    public GiftDialog() {
    }

    /**
     * The context must be a TrinkBaseActivity or the cast throws. None of these values go into
     * arguments, so they do not survive re-creation.
     */
    public GiftDialog(Context context, int sendType, String userId, GetGiftsResponse response, GiftListener listener) {
        this.activity = (TrinkBaseActivity) context;
        this.userId = userId;
        this.sendType = sendType;
        this.giftsResponse = response;
        this.giftListener = listener;
    }

    @Override
    public void dismiss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, StyleIds.dialog_translucent);
        // Covers instances built with the empty constructor, which have no activity to work with.
        if (activity == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.gift_activity_layout, container, false);

        diamondsView = (TextView) view.findViewById(ViewResourceIds.tv_diamonds);
        activityRoot = (RelativeLayout) view.findViewById(ViewResourceIds.rv_gift_activity);
        // A tap on the outer root closes the dialog.
        activityRoot.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        bigFrame = (LinearLayout) view.findViewById(ViewResourceIds.ll_big_frame);
        // An empty listener consumes taps inside the panel, so they never reach the root's dismiss
        // handler.
        bigFrame.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        rechargeLayout = (LinearLayout) view.findViewById(ViewResourceIds.ll_recharge);
        rechargeLayout.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                showRechargeDialog();
            }
        });
        giveButton = (TextView) view.findViewById(ViewResourceIds.tv_give);
        giveButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                if (selectedGift != null) {
                    sendGift(selectedGift);
                } else {
                    AppUtils.showToast("" + GiftDialog.this.getString(StringRes.str_please_select_a_gift));
                }
            }
        });
        giftPager = (ViewPager) view.findViewById(ViewResourceIds.vp_gift);
        dotsLayout = (LinearLayout) view.findViewById(ViewResourceIds.ll_dot_gift);
        // When the response is null, gifts stays null and gifts.size() throws inside the try
        // below, leaving the pager empty.
        if (giftsResponse != null) {
            gifts = giftsResponse.getList();
            this.diamondCount = giftsResponse.getDiamondCount();
            diamondsView.setText("" + diamondCount);
        }

        try {
            this.inflater = LayoutInflater.from(this.activity);
            int curSize = gifts.size();
            // Rounds up, e.g. 17 gifts / 8 per page = 2.125, giving 3 pages.
            pageCount = (int) Math.ceil(curSize * 1.0 / itemsPerPage);
            pageViews = new ArrayList<>();
            GridView gridView;
            for (int i = 0; i < pageCount; i++) {
                gridView = (GridView) inflater.inflate(LayoutRes.gift_gridview, giftPager, false);
                // Each page gets its own adapter, so the highlight set on a click applies only to
                // that page's grid.
                final GiftGridViewAdapter adapter = new GiftGridViewAdapter(activity, gifts, i, itemsPerPage);
                gridView.setAdapter(adapter);
                pageViews.add(gridView);

                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Converts a page-local position to a list index, e.g. page 1, position 3
                        // gives 1 * 8 + 3 = 11; this holds only while currentPage is the page that
                        // was tapped.
                        int index = currentPage * itemsPerPage + position;
                        selectedGift = gifts.get(index);
                        adapter.setItemPositionUpdate(position);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
            GiftViewPagerAdapter viewPagerAdapter = new GiftViewPagerAdapter(pageViews);
            giftPager.setAdapter(viewPagerAdapter);
            // Called after inflater and pageCount are set. With zero pages its getChildAt(0)
            // yields null, and the resulting exception is caught below.
            setupPageIndicator();
        } catch (Exception e) {
            // 礼物列表不可用时只显示对话框本身
        }


        return view;
    }

    @Override
    public void onFailure(String reqUrl, Throwable error, int statusCode, String content) {
        // The send request shows a fixed failure text; any other request shows the server's
        // content.
        if ("/headsetgift/headsetsendGift".equals(reqUrl)) {
            AppUtils.showToast("" + activity.getString(StringRes.str_give_failure));
        } else {
            AppUtils.showToast(content);
        }

        // Closes the loading dialog on every failure, whichever request it came from.
        activity.dismissLoadingDialog();
    }

    @Override
    public void onLoading(String reqUrl, long count, long current) {

    }

    @Override
    public void onResponeStart(String reqUrl) {
        // The loading dialog is shown only for the send request.
        if ("/headsetgift/headsetsendGift".equals(reqUrl)) {
            activity.showLoadingDialog("");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSuccess(String url, Object result) {
        // Closes the loading dialog for every successful response, before the URL is checked.
        activity.dismissLoadingDialog();

        if ("/headsetgift/headsetsendGift".equals(url)) {
            if (result instanceof SendGiftResponse) {
                SendGiftResponse response = (SendGiftResponse) result;
                if (response != null) {
                    // "1" means the gift went through. Any other value opens the recharge flow,
                    // and in both cases the dialog closes and the server message is shown.
                    if ("1".equals(response.getIsSucceed())) {
                        //发送成功
                        if (giftListener != null) {
                            giftListener.onSendGiftSuccess(selectedGift, response);
                        }
                        EventTracker.trackEvent(activity, "Client_Gift_Send");
                    } else {
                        //跳转到支付页面
                        showRechargeDialog();
                    }
                    dismiss();
                    AppUtils.showToast(response.getMsg());
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            try {
                ft.commitAllowingStateLoss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Logs the event and asks the activity for the pay dialog only when an activity is set, but
     * dismisses itself either way.
     */
    private void showRechargeDialog() {
        if (activity != null) {
            BranchTracker.getInstance().logCustomEvent("SendGiftIntercept");
            UmsAgent.reportEvent(activity, "clickRecharge");
            activity.showPayDiamondDialog("1");
        }
        dismiss();
    }

    private void sendGift(GiftBean gift) {
        UserBaseBean user = TrinkApplication.getInstance().getCurrentUser();
        // With no current user the send ends silently.
        if (user == null)
            return;
        // Only VIP users, or a recipient whose userId is "1", "2" or "3", get past this gate. All
        // others are sent to the buy-service screen and nothing is sent.
        if (user.getIsVipUser() == 1 || "1".equals(userId) || "2".equals(userId) || "3".equals(userId)) {
            //会员或指定用户可以发送
        } else {
            BranchTracker.getInstance().logCustomEvent("TextReplyIntercept");
            UmsAgent.reportEvent(activity, "chatReplayAndContactWayClick");
            activity.jumpBuyService(0, 50);
            return;
        }
        if (gift == null)
            return;
        // Chat mode skips the balance check: the dialog closes and the listener receives the gift.
        if (sendType == 2) {
            //聊天发送礼物
            dismiss();

            if (giftListener != null) {
                giftListener.onChatingSendGiftSuccess(gift);
            }
        } else {//金币发送
            int giftCost = gift.getCost();
            // Needs a balance at least as large as the cost, e.g. 30 diamonds for a 50-cost gift
            // opens recharge. Otherwise a request is sent, with this dialog as its callback.
            if (diamondCount < giftCost) {
                showRechargeDialog();
            } else {
                SendGiftRequest request = new SendGiftRequest(userId, gift.getId());
                ApiClient.getInstance().sendGift(request, SendGiftResponse.class, this);
            }

        }
    }

    /**
     * Adds one dot per page and marks the first dot selected; the page listener then moves the
     * mark as pages change.
     */
    public void setupPageIndicator() {
        // 加载底部的小圆点
        for (int i = 0; i < pageCount; i++) {
            // Inflating with a null parent drops the layout parameters on the dot layout's root
            // element.
            dotsLayout.addView(inflater.inflate(LayoutRes.gift_dot, null));
        }
        dotsLayout.getChildAt(0)
                .findViewById(ViewResourceIds.v_dot)
                .setBackgroundResource(DrawableIds.gift_dot_selected);
        // 设置ViewPager的滑动监听
        giftPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int pos) {
                // 当滑动到新的引导页时 改变指示器圆点的背景色
                // 把上一页的圆点恢复为普通色
                dotsLayout.getChildAt(currentPage)
                        .findViewById(ViewResourceIds.v_dot)
                        .setBackgroundResource(DrawableIds.gift_dot_normal);
                // 把当前页的圆点的背景色变为选中色
                dotsLayout.getChildAt(pos)
                        .findViewById(ViewResourceIds.v_dot)
                        .setBackgroundResource(DrawableIds.gift_dot_selected);
                // 更新当前页
                currentPage = pos;
            }
        });
    }
}
