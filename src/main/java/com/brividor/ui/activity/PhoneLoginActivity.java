/*
 * Runs login by phone number and SMS code. The phone field decides whether the get-code link can
 * be tapped. Taps on the link or the login button send requests through ApiClient with this
 * activity as the HttpCallback, and onResponeStart, onSuccess and onFailure open and close the
 * loading dialog and act on each result. A successful code request starts a 60-second countdown on
 * the link, driven by a Handler that onDestroy clears. A successful login opens MainTabActivity
 * and broadcasts the close action this screen also listens for, while return code -116 passes the
 * entered phone and code to UserCreateActivity. On create, a location permission check runs; once
 * it is granted, and if phone-state permission is also held, app initialization starts.
 */
package com.brividor.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brividor.ColorRes;
import com.brividor.DrawableIds;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.LayoutRes;
import com.brividor.baseBaseUi.base.BaseApplication;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.ui.fragment.ActionBarFragment;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.widget.LoadingDialog;
import com.brividor.analytics2.UmsAgent;
import com.brividor.model.bean.LocationInfoBean;
import com.brividor.model.bean.UserBean;
import com.brividor.model.request.SmsCodeGetRequest;
import com.brividor.model.request.UserMobileLoginRequest;
import com.brividor.model.response.InitAppResponse;
import com.brividor.model.response.ReturnMsgResponse;
import com.brividor.model.response.UserReturnResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.EventBusHelper;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * Marks the class for permission handling: PhoneLoginActivityPermissionsDispatcher checks the
 * location permissions and calls needs, showRationale, denied or neverAskAgain on it.
 */
@RuntimePermissions
public class PhoneLoginActivity extends TrinkBaseActivity implements HttpCallback, View.OnClickListener {

    private EditText et_look_login_phone, et_look_login_code;
    private TextView tv_look_login_getcode;
    private Button btn_login;

    /**
     * Login stores these when the button is tapped, so a -116 reply can forward the same values to
     * UserCreateActivity.
     */
    private String phone;
    private String code;

    /**
     * Finishes this activity when the close action arrives. It is registered in onCreate and
     * unregistered in onDestroy, and this activity itself sends the action after a successful
     * login.
     */
    private final BroadcastReceiver closeActivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.trinkulite.CLOSE_ACTIVITY".equals(action)) {
                finish();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onRestoreInstanceState(savedInstanceState);
        setContentView(LayoutRes.phone_login_layout);
        EventBusHelper.getInstance().register(this);

        // The action bar fragment comes from the layout set above, so this lookup must follow
        // setContentView; a layout without that fragment would make the next call throw.
        ActionBarFragment titleFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(ViewResourceIds.action_bar_fragment);
        titleFragment.setLeftIcon(DrawableIds.btn_back_selector, new ActionBarFragment.LeftClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.reportEvent(mContext, "btnBack");
                onBackPressed();
            }
        });

        titleFragment.setTitleText("" + getString(StringRes.str_mobile_phone_login));


        initView();
        registCloseActivityReceiver();
        // The permission check runs last, after views and the receiver exist, because needs() can
        // run at once when the permissions are already held, and its initApp request reports back
        // to this activity.
        PhoneLoginActivityPermissionsDispatcher.needsWithPermissionCheck(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        et_look_login_phone = findViewById(ViewResourceIds.et_phone_login_phone);
        btn_login = findViewById(ViewResourceIds.btn_phone_login);
        et_look_login_code = findViewById(ViewResourceIds.et_phone_login_code);
        tv_look_login_getcode = findViewById(ViewResourceIds.tv_phone_login_getcode);
        tv_look_login_getcode.setOnClickListener(this);
        tv_look_login_getcode.setTextColor(getResources().getColor(ColorRes.color_3d3d3d));
        // The link starts unclickable and becomes tappable only once the phone field holds 11
        // characters.
        tv_look_login_getcode.setClickable(false);
        btn_login.setOnClickListener(this);
        et_look_login_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a length of exactly 11 makes the link clickable: typing the 11th digit
                // enables it, and deleting one digit disables it again. Clickability is separate
                // from the enabled flag that countDown clears, so editing the number during a
                // countdown does not reactivate the link.
                if (s.length() == 11) {
                    tv_look_login_getcode.setTextColor(getResources().getColor(ColorRes.color_3d3d3d));
                    tv_look_login_getcode.setClickable(true);
                } else {
                    tv_look_login_getcode.setTextColor(getResources().getColor(ColorRes.color_3d3d3d));
                    tv_look_login_getcode.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_look_login_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                s.length();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, and the catch absorbs it.
        try {
            unregisterReceiver(closeActivityReceiver);
        } catch (Exception e) {
            // 接收器可能未注册
        }

        // Removing pending callbacks stops the countdown runnable from touching views after the
        // activity is destroyed. Nulling the handler means any later countDown call creates a new
        // one.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

    }

    /**
     * 注册关闭Activity的广播接收器
     */
    private void registCloseActivityReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.trinkulite.CLOSE_ACTIVITY");
        AppUtils.registerAppReceiver(this, closeActivityReceiver, filter);
    }


    /**
     * Closes the dialog that onResponeStart opened for either request. It then shows the server
     * message if there is one, otherwise a generic network string.
     */
    @Override
    public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
        dismissLoadingDialog();
        if (!StringUtils.isEmpty(strMsg)) {
            AppUtils.showToast(strMsg);
        } else {
            AppUtils.showToast("" + getString(StringRes.str_network_b));
        }

    }

    @Override
    public void onLoading(String apiName, long count, long current) {

    }

    /**
     * Branches on the API path. A code request shows the server message and starts the countdown
     * only when isSucceed is 1; a login request branches on its return code.
     */
    @Override
    public void onSuccess(String apiName, Object object) {
        dismissLoadingDialog();
        if ("/headsetsms/headsetsendMobileLoginSmsCode".equals(apiName)) {
            if (object != null && object instanceof ReturnMsgResponse) {
                ReturnMsgResponse response = (ReturnMsgResponse) object;
                if (response != null) {
                    int returnType = response.getIsSucceed();
                    AppUtils.showToast(response.getMsg());
                    if (returnType == 1) {
                        //点击了获取验证码，界面上有倒计时
                        countDown();
                    }
                }
            }

        } else if ("/headsetuser/headsetmobileLogin".equals(apiName)) {
            if (object instanceof UserReturnResponse) {
                UserReturnResponse response = (UserReturnResponse) object;
                if (response != null) {
                    int returnType = response.getIsSucceed();//登录返回码
                    UserBean userBean = response.getUser();
                    // Login counts as done only when isSucceed is 1 and a user object is present;
                    // the extras of the intent that launched this screen are copied on to
                    // MainTabActivity.
                    if (returnType == 1 && userBean != null) {
                        Intent intent = new Intent(mContext, MainTabActivity.class);
                        intent.putExtras(getIntent());
                        startActivity(intent);
                        this.finish();
                        // Any receiver registered for this action, this screen's own included,
                        // finishes its activity.
                        this.sendBroadcast(new Intent("com.trinkulite.CLOSE_ACTIVITY"));//验证码登录成功 关闭界面
                    } else if (returnType == -116) {
                        Intent intent = new Intent(mContext, UserCreateActivity.class);
                        intent.putExtra("mobile", phone);
                        intent.putExtra("smsCode", code);
                        startActivity(intent);

                    } else {
                        AppUtils.showToast(response.getMsg());
                    }


                } else {
                    AppUtils.showToast("" + getString(StringRes.str_network_b));
                }
            } else {
                AppUtils.showToast("" + getString(StringRes.str_network_b));
            }
        }
    }

    /**
     * 获取验证码
     */
    private void getSmsCode(String phone) {

        // The reply comes back through onResponeStart, then onSuccess or onFailure, tagged with
        // the SMS API path.
        SmsCodeGetRequest request = new SmsCodeGetRequest(phone);
        ApiClient.getInstance().execute(request, ReturnMsgResponse.class, this);
    }

    private void loginMobile(String phone, String smsCode) {
        // The login request carries the location TrinkApplication currently holds, along with the
        // phone and code.
        LocationInfoBean locationInfoBean = TrinkApplication.getInstance().getLocation();
        UserMobileLoginRequest request = new UserMobileLoginRequest(phone, smsCode, locationInfoBean);
        ApiClient.getInstance().execute(request, UserReturnResponse.class, this);
    }

    /**
     * Countdown length in seconds. mCountDown is reset to this value when a countdown ends, so the
     * next code request starts again from 60.
     */
    private int DEFAULT_COUNT_DOWN = 60;
    private int mCountDown = DEFAULT_COUNT_DOWN;
    private Handler mHandler = null;


    /**
     * Shows "60s" at once, then each tick decrements the counter and reposts itself a second
     * later, showing 59s down to 1s. When the decrement reaches 0, the link is re-enabled, its
     * text and color are restored and the counter is reset to 60. Disabling the link keeps a
     * second countdown from starting while one is running.
     */
    private void countDown() {
        if (tv_look_login_getcode != null) {
            tv_look_login_getcode.setEnabled(false);
            tv_look_login_getcode.setTextColor(getColor(ColorRes.title_bg));
            tv_look_login_getcode.setText(mCountDown + "s");
            if (mHandler == null) {
                mHandler = new Handler();
            }

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCountDown--;
                    if (mCountDown > 0) {
                        tv_look_login_getcode.setText(mCountDown + "s");
                        tv_look_login_getcode.setTextColor(getColor(ColorRes.title_bg));
                        // Reposting this same runnable keeps a single one-second chain going.
                        mHandler.postDelayed(this, 1000);
                    } else {
                        tv_look_login_getcode.setEnabled(true);
                        mCountDown = DEFAULT_COUNT_DOWN;
                        tv_look_login_getcode.setTextColor(getColor(ColorRes.color_3d3d3d));
                        tv_look_login_getcode.setText("" + getString(StringRes.str_get_code));
                        mHandler.removeCallbacks(this);
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (ViewResourceIds.tv_phone_login_getcode == id) {
            //点击了获取验证码
            String phoneNum = et_look_login_phone.getText().toString().trim();
            // The code request needs only a non-empty number here; the 11-character rule is
            // enforced through the link's clickability.
            if (StringUtils.isEmpty(phoneNum)) {
                AppUtils.showToast(getString(StringRes.setting_identity_please_input_number));
                return;
            }
            getSmsCode(phoneNum);

        } else if (ViewResourceIds.btn_phone_login == id) {
            //点击了登录按钮
            phone = et_look_login_phone.getText().toString().trim();
            code = et_look_login_code.getText().toString().trim();
            // Both fields must be non-empty after trimming; no other check is made before the
            // request is sent.
            if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(code)) {
                AppUtils.showToast("" + getString(StringRes.str_please_phone_code));
            } else {
                loginMobile(phone, code);//手机验证码登录
            }

        }
    }


    @Override
    public void onResponeStart(final String apiName) {
        // Both known APIs open the same loading dialog. Other paths, such as the initApp call from
        // needs(), open none here but still reach the cancel wiring below.
        if ("/headsetuser/headsetmobileLogin".equals(apiName)) {
            showLoadingDialog("");
        } else if ("/headsetsms/headsetsendMobileLoginSmsCode".equals(apiName)) {
            showLoadingDialog("");
        }
        // If a dialog exists, pressing back on it cancels this activity's request under that API
        // name.
        LoadingDialog dialog = getLoadingDialog();
        if (dialog != null) {
            dialog.setCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    ApiClient.getInstance().cancelRequest(PhoneLoginActivity.this, apiName);
                }
            });
        }
    }

    @Override
    @NeedsPermission({"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})
    public void needs() {
        // Even with location granted, initialization goes ahead only if the phone-state permission
        // is already held; this method never requests it.
        if (AppUtils.hasPermission(BaseApplication.getInstance(), "android.permission.READ_PHONE_STATE")) {
            TrinkApplication.getInstance().initPlatformInfo();
            UmsAgent.activate(mContext, "jihuo");
            ApiClient.getInstance().initApp(InitAppResponse.class, this);
        }
    }

    @Override
    @OnShowRationale({"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})
    public void showRationale(final PermissionRequest request) {
        // Shows no explanation and asks for the permissions again right away.
        request.proceed();
    }

    @Override
    @OnPermissionDenied({"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})
    public void denied() {
        AppUtils.showToast("" + getString(StringRes.str_you_have_disabled_the_permissions));
    }

    @Override
    @OnNeverAskAgain({"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})
    public void neverAskAgain() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the result on to the dispatcher, which calls needs, denied or neverAskAgain
        // depending on its request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // NOTE: delegate the permission handling to generated function
        PhoneLoginActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
