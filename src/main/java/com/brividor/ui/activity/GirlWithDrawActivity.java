/*
 * Shows withdrawal options and submits a withdrawal request. The diamond amount comes from the
 * launching intent, and the option configs are requested at once and listed when they arrive.
 * Choosing an option stores its id and shows its price, and the submit button validates the input
 * before sending. Below 6800 the button is greyed and submission is refused. Both requests show a
 * loading dialog when they start, which is dismissed on reply or failure.
 */
package com.brividor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.model.request.GirlGiftWdForRequest;
import com.brividor.model.response.GiftWithDrawResponse;
import com.brividor.model.response.GirlGiftWithDrawResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.adapter.GirlWithDrwaAdapter;

import java.util.List;

public class GirlWithDrawActivity extends TrinkBaseActivity implements View.OnClickListener, HttpCallback {
    private ImageView mImgGirlWdLeft;
    private ImageView mImgGirlWdHint;
    private TextView mTvWdHintBack;
    private RecyclerView mRvGirlWd;
    private TextView mTvWdGirlGift;
    private GirlWithDrwaAdapter mGirlWithDrwaAdapter;
    private EditText mEdWdGirl;
    /**
     * Read from the "mdiamondAmount" extra. It defaults to 0, so a missing extra counts as too
     * little to withdraw.
     */
    private int mdiamondAmount;
    /**
     * Tracks whether the hint panel is currently visible.
     */
    private boolean mHintClick = false;
    /**
     * Stays 0 until an option is chosen, and submission is refused while it is 0 or less.
     */
    private int mPid = 0;
    private String mPhone;
    private TextView mTvPricNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.girl_with_draw_activity_layout);
        initView();
        initData();
    }

    private void initData() {
        Intent mIntent = getIntent();
        mdiamondAmount = mIntent.getIntExtra("mdiamondAmount", 0);
        // Only the background changes here and the button stays clickable. onClick checks the
        // amount again.
        if (mdiamondAmount < 6800) {
            mTvWdGirlGift.setBackgroundResource(DrawableIds.withdraw_bak_gray);
        }
        // The adapter is attached later in onSuccess. The layout manager is set here, on the main
        // thread, before that reply can be handled.
        setGirlWithDraw();
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvGirlWd.setLayoutManager(mLinearLayoutManager);
    }

    private void initView() {
        mImgGirlWdLeft = findViewById(ViewResourceIds.img_girl_wd_left);
        mImgGirlWdHint = findViewById(ViewResourceIds.img_girl_wd_hint);
        mTvWdHintBack = findViewById(ViewResourceIds.tv_wd_hint_back);
        mRvGirlWd = findViewById(ViewResourceIds.rv_girl_wd);
        mTvWdGirlGift = findViewById(ViewResourceIds.tv_wd_girl_gift);
        mEdWdGirl = findViewById(ViewResourceIds.ed_wd_girl);
        mTvPricNum = findViewById(ViewResourceIds.tv_pric_num);
        mImgGirlWdLeft.setOnClickListener(this);
        mImgGirlWdHint.setOnClickListener(this);
        mTvWdGirlGift.setOnClickListener(this);
        mTvWdHintBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewResourceIds.img_girl_wd_left) {
            finish();
        } else if (id == ViewResourceIds.img_girl_wd_hint) {
            // The hint icon toggles the panel, while tapping the panel itself always hides it.
            if (mHintClick) {
                mHintClick = false;
                mTvWdHintBack.setVisibility(View.GONE);
            } else {
                mHintClick = true;
                mTvWdHintBack.setVisibility(View.VISIBLE);
            }
        } else if (id == ViewResourceIds.tv_wd_hint_back) {
            mHintClick = false;
            mTvWdHintBack.setVisibility(View.GONE);
        } else if (id == ViewResourceIds.tv_wd_girl_gift) {
            // Checks run in order: an empty phone, then a length of exactly 10 characters, then a
            // chosen option. Length counts characters, not digits, so "98765 4321" passes and
            // "+919876543210" (13 characters) fails.
            if (mdiamondAmount >= 6800) {
                mPhone = mEdWdGirl.getText().toString();
                AppLogger.info("哈哈哈手机号===" + mPhone + "id空么" + mPid);
                if (StringUtils.isEmpty(mPhone)) {
                    AppUtils.showToast("Please enter your phone number first");
                    return;
                }
                if (mPhone.length() != 10) {
                    AppUtils.showToast("The phone number format is wrong");
                    return;
                }
                if (mPid <= 0) {
                    AppUtils.showToast("withDrawConfig is wrong");
                    return;
                }
                setGirlWithDrawFor(mPhone, mPid);
            } else {
                AppUtils.showToast("Insufficient amount for withdrawal");
            }
        }
    }

    @Override
    public void onResponeStart(String urlPath) {
        if ("/headsetgift/headsetfindGiftWithDrawConfigs".equals(urlPath)) {
            showLoadingDialog("");
        } else if ("/headsetgift/headsetwithDrawDepositForWoman".equals(urlPath)) {
            showLoadingDialog("");
        }
    }

    @Override
    public void onLoading(String urlPath, long count, long current) {

    }

    @Override
    public void onSuccess(String urlPath, Object result) {
        // Replies are matched by path and by result type, and anything that matches neither branch
        // is ignored.
        if ("/headsetgift/headsetfindGiftWithDrawConfigs".equals(urlPath) && result instanceof GirlGiftWithDrawResponse) {
            GirlGiftWithDrawResponse mGirlGiftWithDrawResponse = (GirlGiftWithDrawResponse) result;
            if (mGirlGiftWithDrawResponse != null) {
                dismissLoadingDialog();
                List<GirlGiftWithDrawResponse.GiftWithDrawConfigs> mGiftWithDrawConfigs = mGirlGiftWithDrawResponse.getGiftWithDrawConfigs();
                // A null or empty config list hides the list and shows a toast. The dialog has
                // already been dismissed.
                if (mGiftWithDrawConfigs == null || mGiftWithDrawConfigs.size() < 1) {
                    mRvGirlWd.setVisibility(View.GONE);
                    AppUtils.showToast("" + getString(StringRes.str_no_binding_data_for_now));
                    return;
                }
                mRvGirlWd.setVisibility(View.VISIBLE);
                mGirlWithDrwaAdapter = new GirlWithDrwaAdapter(mContext,
                        mGiftWithDrawConfigs, mdiamondAmount);
                mRvGirlWd.setAdapter(mGirlWithDrwaAdapter);
                mGirlWithDrwaAdapter.setOnItemLintent(new GirlWithDrwaAdapter.OnItemLintent() {
                    @Override
                    public void onIdItem(List<GirlGiftWithDrawResponse.GiftWithDrawConfigs> mGiftWithDrawConfigs, int position) {
                        // Stores the option's fuid as the id sent on submit. The shown price is
                        // the return amount plus the extra amount, for example 500 + 50 shows "(
                        // ₹550 )".
                        mPid = mGiftWithDrawConfigs.get(position).getFuid();
                        mTvPricNum.setVisibility(View.VISIBLE);
                        int price = mGiftWithDrawConfigs.get(position).getReturnAmount() + mGiftWithDrawConfigs.get(position).getExtraAmount();
                        mTvPricNum.setText("( ₹"+ price +" )");
                    }
                });
            }

        } else if ("/headsetgift/headsetwithDrawDepositForWoman".equals(urlPath) && result instanceof GiftWithDrawResponse) {
            GiftWithDrawResponse mGiftWithDrawResponse = (GiftWithDrawResponse) result;
            if (mGiftWithDrawResponse != null) {
                dismissLoadingDialog();
                int mCode = mGiftWithDrawResponse.getCode();
                String mMsg = mGiftWithDrawResponse.getMsg();
                // Code 1 shows the server message and closes the screen. Codes 2 to 4 only show
                // the message, and any other code shows nothing beyond the dismissed dialog.
                if (mCode == 1) {
                    AppUtils.showToast("" + mMsg);
                    finish();
                } else if (mCode == 2) {
                    AppUtils.showToast("" + mMsg);
                } else if (mCode == 3) {
                    AppUtils.showToast("" + mMsg);
                } else if (mCode == 4) {
                    AppUtils.showToast("" + mMsg);
                }
            }
        }
    }

    @Override
    public void onFailure(String urlPath, Throwable e, int code, String msg) {
        // Failures only dismiss the dialog and show no message.
        dismissLoadingDialog();
    }


    /**
     * Requests the withdrawal options, and the reply is handled in onSuccess.
     */
    public void setGirlWithDraw() {
        ApiClient.getInstance().findGiftWithDrawConfigs(GirlGiftWithDrawResponse.class, this);
    }

    /**
     * Sends the phone and chosen option id. The reply's code decides whether the screen closes.
     */
    public void setGirlWithDrawFor(String phone, int mPid) {
        GirlGiftWdForRequest mGirlGiftWdForRequest = new GirlGiftWdForRequest(phone, mPid);
        ApiClient.getInstance().withDrawDepositForWoman(mGirlGiftWdForRequest, GiftWithDrawResponse.class, this);
    }
}
