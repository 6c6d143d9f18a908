/*
 * Shows the user's verification status for phone, video and identity, and opens the matching flow
 * when a row is tapped. initView reads the mobile number and identity flag from the application
 * object to fill the row descriptions, and onClick reads them again to choose between a toast and
 * starting verification. The activity registers with the event bus in onCreate and unregisters in
 * onDestroy. While registered, events carrying a new phone number, or a name and card number,
 * update the application's current user and the row text.
 */
package com.brividor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.ui.fragment.ActionBarFragment;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.event.PairHolder;
import com.brividor.event.TitleHolder;
import com.brividor.model.bean.UserBean;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.EventBusHelper;
import com.brividor.widget.dialog.VideoCardDialog;

public class MyAuthenticationActivity extends TrinkBaseActivity implements View.OnClickListener {


    private RelativeLayout mRlRenZhengPhone;
    private TextView tv_auth_phone_des;
    private RelativeLayout mRlRenZhengVideo;
    private RelativeLayout mRlLenZhengShiMing;
    private TextView tv_shiming_no_des;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.me_authentication_layout);
        EventBusHelper.getInstance().register(this);
        ActionBarFragment barFragment = (ActionBarFragment) getSupportFragmentManager()
                .findFragmentById(ViewResourceIds.action_bar_fragment);
        // barFragment is used without a null check, so the layout must contain the action bar
        // fragment.
        barFragment.setLeftIcon(DrawableIds.btn_back_selector, new ActionBarFragment.LeftClickListener() {

            @Override
            public void onClick(View arg0) {
                UmsAgent.reportEvent(mContext, "btnBack");
                onBackPressed();
            }

        });
        barFragment.setTitleText(getString(StringRes.mine_my_certification) + "");
        initView();
    }


    private void initView() {
        mRlRenZhengPhone = findViewById(ViewResourceIds.rl_renzheng_phone);
        tv_auth_phone_des = findViewById(ViewResourceIds.tv_auth_phone_des);
        mRlRenZhengVideo = findViewById(ViewResourceIds.rl_renzheng_video);
        mRlLenZhengShiMing = findViewById(ViewResourceIds.rl_renzheng_shiming);
        tv_shiming_no_des = findViewById(ViewResourceIds.tv_shiming_no_des);
        mRlRenZhengPhone.setOnClickListener(this);
        mRlRenZhengVideo.setOnClickListener(this);
        mRlLenZhengShiMing.setOnClickListener(this);
        String phone = TrinkApplication.getInstance().getMobile();
        if (StringUtils.isEmpty(phone)) {
            // An empty mobile number shows the prompt to verify instead of a number.
            tv_auth_phone_des.setText(getString(StringRes.str_go_to_the_certification) + "");
        } else {
            tv_auth_phone_des.setText(phone);
        }
        // The identity row is always shown; only a flag of exactly 1 counts as verified.
        mRlLenZhengShiMing.setVisibility(View.VISIBLE);
        if (TrinkApplication.getInstance().getVerifyIdentity() == 1) {
            tv_shiming_no_des.setText(getString(StringRes.str_authenticated) + "");
        } else {
            tv_shiming_no_des.setText(getString(StringRes.str_go_to_the_certification) + "");
        }
    }


    @Override
    public void onClick(View view) {
        int vid = view.getId();
        // Rows are told apart by view id; a phone number that is already set gets a toast instead
        // of the verification screen.
        if (vid == ViewResourceIds.rl_renzheng_phone) {
            String phone = TrinkApplication.getInstance().getMobile();
            if (StringUtils.isEmpty(phone)) {
                jumpPhoneVerification();
            } else {
                AppUtils.showToast(getString(
                        StringRes.str_authenticated_phone)
                        + "");
            }
        } else if (vid == ViewResourceIds.rl_renzheng_video) {
            VideoCardDialog dialog = new VideoCardDialog();
            dialog.setYesListener(new VideoCardDialog.OnYesClickListener() {

                @Override
                public void onYesOnclick() {

                }
            });
            dialog.show(getSupportFragmentManager(), "myAuthenticationVideoDialog");
        } else if (vid == ViewResourceIds.rl_renzheng_shiming) {
            // Same rule as initView: a flag of 1 shows a toast, and any other value opens identity
            // verification.
            if (TrinkApplication.getInstance().getVerifyIdentity() == 1) {
                AppUtils.showToast(getString(StringRes.str_certified_identity_card)
                        + "");
            } else {
                jumpIdentityAuthActivity();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregister failures are ignored so that destruction always completes.
        try {
            EventBusHelper.getInstance().unregister(this);
        } catch (Exception e) {
        }
    }

    /**
     * 接收手机号码认证成功传回的参数
     */
    public void onEventMainThread(TitleHolder titleHolder) {
        // Null holders and empty numbers are ignored; otherwise the current user gets the number,
        // is saved back with setUser, and the row then shows it.
        if (null != titleHolder) {
            String phone = titleHolder.title;
            if (StringUtils.isEmpty(phone)) {
                return;
            }
            UserBean userBean = TrinkApplication.getInstance().getCurrentUser();
            // getCurrentUser is used without a null check, so a current user must exist when this
            // event arrives.
            userBean.setMobile(phone);
            TrinkApplication.getInstance().setUser(userBean);
            tv_auth_phone_des.setText(phone);
        }
    }

    /**
     * 接收  身份证号码认证成功传回的参数
     */
    public void onEventMainThread(PairHolder pairHolder) {
        if (null != pairHolder) {
            String name = pairHolder.first;
            String cardID = pairHolder.second;
            // Name and card number must both be non-empty; otherwise nothing changes.
            if (StringUtils.isEmpty(name) || StringUtils.isEmpty(cardID)) {
                return;
            }
            UserBean userBean = TrinkApplication.getInstance().getCurrentUser();
            userBean.setName(name);
            userBean.setCardNo(cardID);
            // Sets the identity flag to 1, the value initView and onClick compare against, before
            // the user is saved back.
            userBean.setIsVerifyIdentity(1);
            TrinkApplication.getInstance().setUser(userBean);
            tv_shiming_no_des.setText(getString(StringRes.str_authenticated)
                    + "");
        }
    }
}
