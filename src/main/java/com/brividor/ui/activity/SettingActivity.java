/*
 * Settings screen that routes taps on six rows to account info, web pages for the security center
 * and help, a locale-specific online help page, the about screen, and a logout confirmation.
 * Logout goes through ApiClient with this activity as the HttpCallback, so the loading dialog,
 * error toast and restart on success happen in onResponeStart, onFailure and onSuccess. The screen
 * closes on its back icon, on a close-action broadcast or on a SpareHolderO event; the first two
 * also clear the application's stored version response. Registrations made in onCreate are undone
 * in onDestroy.
 */
package com.brividor.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.ui.fragment.ActionBarFragment;
import com.brividor.baseBaseUi.base.widget.LoadingDialog;
import com.brividor.event.SpareHolderO;
import com.brividor.model.bean.AboutBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.response.CheckVersionResponse;
import com.brividor.model.response.GetConfigInfoResponse;
import com.brividor.model.response.ReturnMsgResponse;
import com.brividor.network.ApiClient;
import com.brividor.network.ServerUrls;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.EventBusHelper;
import com.brividor.widget.dialog.ChoiceDialog;

import java.util.Locale;

public class SettingActivity extends TrinkBaseActivity implements HttpCallback, View.OnClickListener {

    /**
     * Always returns false: a missing user leaves gender at -1, and both arms of the gender test
     * give the same answer.
     */
    @Override
    protected boolean canShowHeadMenu() {
        UserBaseBean user = TrinkApplication.getInstance().getCurrentUser();
        int gender = -1;
        if (user != null) {
            gender = user.getGender();
        }

        if (gender == 1) {
            return false;
        } else {
            return false;
        }
    }

    private RelativeLayout mlMe;
    private RelativeLayout mlHelp;
    private RelativeLayout mlAbout;
    private RelativeLayout mlOnlineService;
    private RelativeLayout mSettingUserInfo;
    private RelativeLayout mSettingSafety;
    private RelativeLayout mSettingSwitchUser;

    /**
     * Clears the version response held by TrinkApplication before finishing; the action bar back
     * icon and the close broadcast both route through here, so they clear it too.
     */
    @Override
    public void onBackPressed() {
        TrinkApplication.getInstance().setVersionResponse(null);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        setIsShowMenu(false);
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.setting_layout);

        // Paired with the unregister in onDestroy; while registered, a SpareHolderO event finishes
        // the screen.
        EventBusHelper.getInstance().register(this);

        ActionBarFragment actionBarFragment = ((ActionBarFragment) getSupportFragmentManager().findFragmentById(ViewResourceIds.action_bar_fragment));
        actionBarFragment.setLeftIcon(DrawableIds.btn_back_selector, new ActionBarFragment.LeftClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.reportEvent(mContext, "btnBack");
                onBackPressed();
            }
        });
        actionBarFragment.setTitleText(StringRes.str_setting);

        // A broadcast with this action reaches closeActivityReceiver, which calls onBackPressed;
        // the receiver is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("com.trinkulite.CLOSE_ACTIVITY");
        AppUtils.registerAppReceiver(this, closeActivityReceiver, filter);

        // Must follow setContentView, since initView looks the rows up in the inflated layout.
        initView();
    }

    /**
     * Dispatches on the clicked row's id; a view whose id matches none of these six branches does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == ViewResourceIds.rv_setting_userinfo) {
            UmsAgent.reportEvent(mContext, "settingUserInfoClick");
            Intent intent = new Intent(getApplicationContext(), SettingUserInfoActivity.class);
            startActivity(intent);

        } else if (i == ViewResourceIds.rv_setting_safety) {
            UmsAgent.reportEvent(mContext, "securityCenterClick");
            // The security center and help rows depend on config already held by the application;
            // if the config or its about section is null, the tap only reports the analytics
            // event.
            GetConfigInfoResponse response = TrinkApplication.getInstance().getConfigInfo();
            if (response != null) {
                AboutBean aboutCfg = response.getAboutCfg();
                if (aboutCfg != null) {
                    showWebViewActivity(aboutCfg.getSecurityCenter(), "安全中心");
                }
            }
        } else if (i == ViewResourceIds.rv_setting_help) {
            UmsAgent.reportEvent(mContext, "helpAnswerClick");
            GetConfigInfoResponse response = TrinkApplication.getInstance().getConfigInfo();
            if (response != null) {
                AboutBean aboutCfg = response.getAboutCfg();
                if (aboutCfg != null) {
                    showWebViewActivity(aboutCfg.getHelpAnswer(), getString(StringRes.setting_help_feedback) + "");
                }
            }

        } else if (i == ViewResourceIds.rv_setting_online_service) {
            // Builds the page name from the device language code, e.g. helpUrl followed by
            // "en.html" for an English locale; unlike the other rows this one sends no analytics
            // event.
            String language = Locale.getDefault().getLanguage();
            Intent intent = new Intent(getApplicationContext(),HelpFeedbackActivity.class);
            intent.putExtra("url",ServerUrls.helpUrl+language+".html");
            startActivity(intent);

        } else if (i == ViewResourceIds.rv_setting_about) {
            Intent intent = new Intent(getApplicationContext(), AboutActivity.class);
            startActivity(intent);

        } else if (i == ViewResourceIds.rv_setting_switch_user) {
            // Logout is not sent directly: changeUser first asks for confirmation.
            changeUser();
        }
    }

    /**
     * Checks the action again even though the filter already limits it, then closes the screen
     * through onBackPressed.
     */
    private final BroadcastReceiver closeActivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.trinkulite.CLOSE_ACTIVITY".equals(action)) {
                onBackPressed();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first; the try keeps an exception from either unregister, such as
        // unregisterReceiver throwing for a receiver that is not registered, from escaping
        // onDestroy.
        try {
            EventBusHelper.getInstance().unregister(this);
            unregisterReceiver(closeActivityReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes directly, so unlike onBackPressed it leaves the stored version response untouched.
     */
    public void onEventMainThread(SpareHolderO event) {
        finish();
    }

    /**
     * Binds the six rows and routes all their clicks to onClick; a row id missing from the layout
     * would make the matching setOnClickListener call throw.
     */
    private void initView() {

        mlMe = (RelativeLayout) findViewById(ViewResourceIds.rv_setting_userinfo);
        mSettingSafety = (RelativeLayout) findViewById(ViewResourceIds.rv_setting_safety);
        mlHelp = (RelativeLayout) findViewById(ViewResourceIds.rv_setting_help);
        mlOnlineService = (RelativeLayout) findViewById(ViewResourceIds.rv_setting_online_service);
        mlAbout = (RelativeLayout) findViewById(ViewResourceIds.rv_setting_about);
        mSettingSwitchUser = (RelativeLayout) findViewById(ViewResourceIds.rv_setting_switch_user);

        mlMe.setOnClickListener(this);
        mSettingSafety.setOnClickListener(this);
        mlHelp.setOnClickListener(this);
        mlOnlineService.setOnClickListener(this);
        mlAbout.setOnClickListener(this);
        mSettingSwitchUser.setOnClickListener(this);
    }

    private void changeUser() {
        // The first argument matches the five strings passed. Only the OK path reports the event
        // and calls logout, whose result arrives in onSuccess under the logout path; cancel does
        // nothing.
        ChoiceDialog dialog = ChoiceDialog.create(5, new String[] {
                getString(StringRes.str_logout_describe), getString(StringRes.str_notification_message),
                getString(StringRes.str_notification_desc), getString(StringRes.str_ok), getString(StringRes.str_cancel)
        }, new ChoiceDialog.ConfirmListener() {
            @Override
            public void onClickOk() {
                    UmsAgent.reportEvent(mContext, "changeUserBtnClick");
                    ApiClient.getInstance().logout(ReturnMsgResponse.class, SettingActivity.this);
            }

            @Override
            public void onClickCancal() {

            }
        });

        dialog.show(getSupportFragmentManager(), "dialog");
    }

    //--------------------------------------------------------------------------------------------------------

    @Override
    public void onFailure(String url, Throwable exception, int errorCode, String msg) {
        // Handles every request that names this activity as its callback: closes the loading
        // dialog and shows the server message as a toast.
        dismissLoadingDialog();
        AppUtils.showToast(msg);
    }

    @Override
    public void onLoading(String url, long bytesWritten, long totalSize) {
    }

    @Override
    public void onResponeStart(String url) {
        // The loading dialog is shown only for the logout request; other urls reuse whatever
        // loading dialog already exists.
        if ("/headsetuser/headsetlogout".equals(url)) {
            showLoadingDialog("");
        }

        // If a loading dialog exists, cancelling it cancels the request for this url through
        // ApiClient.
        LoadingDialog dialog = getLoadingDialog();
        if (dialog != null) {
            dialog.setCancelListener(dialog1 -> ApiClient.getInstance().cancelRequest(SettingActivity.this, url));
        }
    }

    @Override
    public void onSuccess(String url, Object object) {
        // Closed before the result is inspected, so it goes away for every response type.
        dismissLoadingDialog();

        // A version check result with isUpdate 1 is stored on the application and
        // onNetworkChanged(true) is called; any other value leaves both untouched. This branch is
        // chosen by response type, not by url.
        if (object instanceof CheckVersionResponse) {
            CheckVersionResponse response = (CheckVersionResponse) object;
            if (response.getIsUpdate() == 1) {
                TrinkApplication application = TrinkApplication.getInstance();
                application.setVersionResponse(response);

                if (response.getIsUpdate() == 1) {
                    application.onNetworkChanged(true);
                }
            }
        } else if ("/headsetuser/headsetlogout".equals(url)) {
            if (object instanceof ReturnMsgResponse) {
                ReturnMsgResponse response = (ReturnMsgResponse) object;
                int result = response.getIsSucceed();
                AppUtils.showToast(response.getMsg());
                if (result == 1) {
                    restartLogin();
                }
            } else {
                AppUtils.showToast(getString(StringRes.str_network_b) + "");
            }
        }
    }
}
